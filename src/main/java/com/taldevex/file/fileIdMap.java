package com.taldevex.file;

/**
 * fileIdMap maps logical database file ids to external physical files.
 * A page id keeps the page number in its low 20 bits and the file id above
 * them; a file id keeps the relative file id in its low 7 bits and the
 * page size id above them.
 */
public class fileIdMap
{

  /**
   * Constructs a fileIdMap for the file of an existing page id.
   */
  public fileIdMap(int pageId)
  {
    // The argument is shifted right by 20, so it is expected to be a page id whose high bits hold
    // the file id.
    this.fileId = extractFileId (pageId);  
    splitFileId();
  }

  /**
   * Constructs a fileIdMap when a new database file needs to be inserted 
   * for a page size.
   */
  fileIdMap(int pageSizeId, int relativeFileId)
  {
    this.pageSizeId = pageSizeId;
    this.relativeFileId = relativeFileId;
    computeFileId();
  }

  /**
   * Gets the page id by adding the offset to the file's base page id.
   */
  public int constructPSGroupPageIdFor(int offset)
  {
    return getPageIdBase() + offset;
  }

  /**
   * Gets the file id for this fileIdMap.
   */
  public int getFileId()
  {
    return fileId;
  }

  /**
   * Gets the file extension name for this file id
   */
  public final String getFileExtName()
  {
    // Default page size and first file give an empty extension; page size id 2, relative file 3
    // gives "$2$$3".
    return ((pageSizeId == 0) ? "" : "$" +
                               pageSizeId) +
           ((relativeFileId == 0) ? "" : "$$" +
                                 relativeFileId);
  }

  /**
   * Gets the pagesizeid for this file id map.
   */
  public final int getPageSizeId()
  {
    return pageSizeId;
  }

  /**
   * Gets the relative file id for this map.
   */
  public int getRelativeFileId()
  {
    return relativeFileId;
  }

  /**
   * Checks whether the page number of the page id has reached the maximum
   * number of pages in a file.
   */
  static public boolean checkForMaxPageNumber(int pageId)
  {
    // 1048575 is 0xfffff, the largest page number that fits in 20 bits, so reaching it means the
    // file is full.
    if ((pageId & 0xfffff) >= 1048575)
      return true;
    else
      return false;
  }

  /**
   * Checks whether the relative file id of the page id has reached the
   * maximum number of files for its page size.
   */
  static public boolean checkForMaxFileId(int pageId)
  {
    // The 7 bits above the page number hold the relative file id; 127 means no further file can be
    // added for that page size.
    if (((pageId >> 20) & FILE_ID_MASK) ==
         FILE_ID_MASK)
    {
      return true;
    }
    return false;
  }

  /**
   * Gets the file id for the given page id.
   */
  static public int getFileId(int pageId)
  {
    return extractFileId(pageId);
  }

  /**
   * Gets the first page id of the file holding the given page id.
   */
  static public int getPageZeroId(int pageId)
  {
    // Shifting the file id back by 20 clears the page number, giving page 0 of the same file.
    return extractFileId(pageId) << 20;
  }

  static public int getFileZeroPageZeroId(int pageId)
  {
    /**
     * Keep only the pagesizeid bits, clearing relative file id and page number
     */
    return (pageId >> 27) << 27;
  }

  /**
   * Calculates the logical file id for a page size and relative file id.
   */
  private void computeFileId()
  {
    // The relative file id is added without masking, so it must stay below 128 or it spills into
    // the page size id.
    fileId = pageSizeId << 7;
    fileId += relativeFileId;
  }

  /**
   * Gets the base page id for the file.
   */
  private int getPageIdBase ()
  {
    return fileId << 20;
  }

  /**
   * Splits the file id into page size id and relative file id
   */
  private void splitFileId ()
  {
    pageSizeId = fileId >> 7;
    // The low 7 bits are the relative file id; file id 0x103 gives page size id 2 and relative
    // file 3.
    relativeFileId = fileId & FILE_ID_MASK;
  }

  /**
   * Extracts the file id from a page id
   */
  static private int extractFileId (int pageId)
  {
    return pageId >> 20;
  }

  private int fileId;
  private int pageSizeId;
  private int relativeFileId;
  private static final int FILE_ID_MASK = 127;
}
