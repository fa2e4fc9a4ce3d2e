package com.taldevex.cache;

/**
 * cacheCorePage is a page of the cache: its page id, its size, the bytes
 * read from and written to its file, and its data block, the copy that the
 * cache works on.
 */
public class cacheCorePage implements cacheConstants
{
  /**
   * Constructs an empty page of the given page id and size in bytes.
   */
  public cacheCorePage(int pageId, int pageSize)
  {
    m_pageId = pageId;
    m_pageSize = pageSize;
    // Both arrays hold exactly pageSize bytes, so a copy moves a whole page.
    m_bytes = new byte[pageSize];
    m_dataBlock = new byte[pageSize];
  }

  public int getPageId()
  {
    return m_pageId;
  }

  public int getPageSize()
  {
    return m_pageSize;
  }

  /**
   * Gets the bytes of the page as its file holds them.
   */
  public byte[] getBytes()
  {
    // The array itself, not a copy: writing into it changes the page.
    return m_bytes;
  }

  /**
   * Gets the data block, the copy of the page that the cache works on.
   */
  public byte[] getDataBlock()
  {
    return m_dataBlock;
  }

  /**
   * Brings the data block and the page bytes together: TO_BYTES copies the
   * data block into the bytes, FROM_BYTES the bytes into the data block.
   */
  public synchronized void synchronizeDataBlock(int direction)
  {
    // m_pageSize is public and must not exceed the arrays' length, fixed at construction, or
    // arraycopy throws. Synchronized, so two copies on one page never interleave.
    if (direction == TO_BYTES)
      System.arraycopy(m_dataBlock, 0, m_bytes, 0, m_pageSize);
    else
      System.arraycopy(m_bytes, 0, m_dataBlock, 0, m_pageSize);
  }

  public int m_pageSize;
  private int m_pageId;
  private byte[] m_bytes;
  private byte[] m_dataBlock;
}
