package com.taldevex.cache;

/**
 * cacheConstants holds the constants shared by the cache and its files.
 */
public interface cacheConstants
{
  /**
   * Directions of cacheCorePage.synchronizeDataBlock: the data block is
   * taken from the page bytes after a read, put into them before a write.
   */
  public static final int FROM_BYTES = 0;
  /**
   * Any value other than TO_BYTES acts as FROM_BYTES in synchronizeDataBlock.
   */
  public static final int TO_BYTES = 1;
}
