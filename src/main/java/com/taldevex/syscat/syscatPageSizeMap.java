package com.taldevex.syscat;

/**
 * syscatPageSizeMap is a row of the page size catalog: a page size id (its
 * key), the page size in K and the highest relative file id of that size.
 */
public class syscatPageSizeMap extends syscatCatalog
{
  /**
   * The key is the page size id alone, and a select with one key column matches on it.
   */
  protected int[] getKey()
  {
    return new int[] {m_pageSizeId};
  }

  public int getPageSizeId()
  {
    return m_pageSizeId;
  }

  public void putPageSizeId(int pageSizeId)
  {
    m_pageSizeId = pageSizeId;
  }

  public int getPageSize()
  {
    return m_pageSize;
  }

  public void putPageSize(int pageSize)
  {
    m_pageSize = pageSize;
  }

  public int getMaxFileId()
  {
    return m_maxFileId;
  }

  public void putMaxFileId(int maxFileId)
  {
    m_maxFileId = maxFileId;
  }

  private int m_pageSizeId;
  private int m_pageSize;
  private int m_maxFileId;
}
