package com.taldevex.file;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatCatalog;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatPageSizeMap;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.util.utilUpgrade;

/**
 * fileIdMapManager manages every physical file for a database.
 * It is responsible for mapping the cache pageids to the
 * logical file id and pagesize id ordinals.
 */
public class fileIdMapManager
{
  /**
   * The page size table has 16 slots, so at most 16 page sizes can be registered; the slot index
   * is the page size id.
   */
  private static int PAGE_SIZE_SLOTS = 16;
  public boolean m_RecoveryInProgress;

  /**
   * Constructs fileIdMapManager. Creates an empty page size table.
   */
  public fileIdMapManager()
  {
    m_RecoveryInProgress = false;
    pageSizeTable = null;
    allocatePageSizeTable();
  }

  /**
   * Gets the fileIdMapManager for the database.
   */
  static public fileIdMapManager getFileIdMapManager()
  {
    return sessionManager.getCurrentDatabase().getFileIdMapManager();
  }

  /**
   * Adds a default page size to a new database.
   */
  public final void addDefaultPageSize(int defaultPagesize)
  {
    pageSizeTable[0] = defaultPagesize;
    maxPageSize = defaultPagesize;
  }

  /**
   * Records the row for the default page size in the page size catalog.
   */
  public final synchronized void addDefaultPageSizeToCatalog() throws dbexcpException 
  {
    // Slot 0 holds the default page size, which starts with max file id 0.
    insertPageSizeRow(0, pageSizeTable[0], 0);
  }


  public void addPageSizeToCatalog(int pageSize) throws dbexcpException 
  {
    addPageSizeToCatalog(pageSize, true);
  }

  /**
   * Adds a non-default page size to this fileIdMapManager. The catalog
   * row is added only when isCommandLevel is set.
   */
  public final synchronized void addPageSizeToCatalog(int pageSize, boolean isCommandLevel) 
                                                     throws dbexcpException 
  {
    int index = -1;

    // A page size of 0 marks an empty slot in the table, so it is never registered.
    if (pageSize == 0)
      return;

   /**
    * For pagesize=0, table slot zero should always be used, because
    * find free slot will treat slot zero as having no entry in the table.
    */
    if (((index = indexOfPageSize(pageSize)) >= 0))
    {
      return;
    }
    else
    {
      if (index == 0)
      {
      }
      else
      {
        // An unregistered size takes the first slot holding 0, so slot 0 is reused if the default
        // was never set.
        index = findFreeSlot();
      }
    }

    if (index < 0)
    {
      String args[] = new String[2];
      args[0] = Integer.toString(pageSize);
      args[1] = Integer.toString(PAGE_SIZE_SLOTS);

      // Error 10029 reports the page size and the slot limit when all slots are taken.
      throw new dbexcpException(10029,args);
    }

    if (isCommandLevel)
      insertPageSizeRow(index, pageSize, 0);

    // The table entry is set even when isCommandLevel is false, so the table can hold sizes with
    // no catalog row.
    pageSizeTable[index] = pageSize;

    // Only page sizes up to 32K can become the maximum page size; larger ones are stored but not
    // counted.
    if ((pageSize > maxPageSize) && (pageSize <= maxPageSizeInK))
    {
      maxPageSize = pageSize;
    }
  }

  /**
   * Gets the page id at the given offset in the first file of the
   * given page size.
   */
  public int constructPSGroupPageIdFor(int pagesize, int pgId)
  {
    // Relative file 0 is used, so the page id lies in the first file of that page size; an unknown
    // size gives index -1 here.
    return new fileIdMap(indexOfPageSize(pagesize), 0).
               constructPSGroupPageIdFor(pgId);
  }

  /**
   * Gets the pagesize in K for the give pagesize id. During recovery the
   * page size table is reloaded from the catalog when the slot is empty.
   */
  public final int getPageSizeInK(int id)
  {
    try
    {
      // During recovery an empty slot triggers a reload from the catalog; if reloading fails, 0 is
      // returned.
      if (m_RecoveryInProgress && pageSizeTable[id] == 0)
      {
        initialize();
      }
    }
    catch(dbexcpException dbe)
    {
      System.out.println(" Exception during recovery "+dbe);
      return 0 ;
    }

    return pageSizeTable[id];
  }

  /**
   * Gets the maximum page size for this fileIdMapManager.
   */
  public final int getMaxPageSize()
  {
    return maxPageSize;
  }

  /**
   * Returns if the recovery state is being invoked
   */
  public final boolean getRecovery()
  {
    return m_RecoveryInProgress;
  }

  /**
   * Set the recovery bit 
   * @param isRecovery boolean setback when recovery ends
   */
  public final void setRecovery(boolean isRecovery)
  {
    this.m_RecoveryInProgress = isRecovery;
  }

  /***
   * Loads the page size table from the page size catalog; only page
   * sizes up to 32K are taken as the maximum page size.
   */
  synchronized public void initialize() throws dbexcpException
  {
    syscatCatalog insCat = new syscatPageSizeMap();

    collxnIEnumerator rowenum = insCat.selectRowArray(0).elements();
    
    // load the page size table from the catalog rows
    while (rowenum.hasMoreElements())
    {
      syscatPageSizeMap map = (syscatPageSizeMap)rowenum.nextElement();
      int pageSize = map.getPageSize();
      // The catalog page size id is used directly as the table index, so it must be below 16.
      pageSizeTable [map.getPageSizeId()] = pageSize;

      if ((pageSize > maxPageSize) && (pageSize <= maxPageSizeInK))
        maxPageSize = pageSize;
    }
  }

  /**
   * Creates a collxnVector of fileIdMaps for all database files
   */
  public collxnIEnumerator getAllFileIdMapsEnum(boolean includeAllFiles) throws dbexcpException
  {
    collxnVector list = new collxnVector();

    syscatCatalog insCat = new syscatPageSizeMap();

    collxnIEnumerator rowenum = insCat.selectRowArray(0).elements();
    
    // load the vector with rows from the select for system catalog   
    while (rowenum.hasMoreElements())
    {
      syscatPageSizeMap map = (syscatPageSizeMap)rowenum.nextElement();

      // get the eligible file id for this page size id
      int pagesizeid = map.getPageSizeId();
      int maxRelFileId = 0;
      int startRelfileId = 0;

      // Without includeAllFiles only relative file 0 of each page size is returned.
      if (includeAllFiles == true)
        maxRelFileId = map.getMaxFileId();

      // Relative file ids run from 0 up to the max file id inclusive; max file id 2 gives three
      // files.
      for (int j = startRelfileId; j <= maxRelFileId; j++)
      {
        // construct the fileIdMap to the vector
        list.addElement(new fileIdMap(pagesizeid, j));
      }
    }

    // return the enumeration back for files
    return list.elements();
 }
  
  /**
   * Get the number of files for this database.
   */
  public int getNumberOfDatabaseFiles() throws dbexcpException
  {
    int fileCount = 0;
    syscatCatalog insCat = new syscatPageSizeMap();

    collxnIEnumerator rowenum = insCat.selectRowArray(0).elements();
    
    while (rowenum.hasMoreElements())
    {
      syscatPageSizeMap map = (syscatPageSizeMap)rowenum.nextElement();
      // Each page size contributes max file id plus one files; max file id 0 still counts one
      // file.
      int maxFileId = map.getMaxFileId();
      // count every relative file id from 0 up to the max file id
      for (int j = 0; j <= maxFileId; j++)
      {
        fileCount++;
      }
    }
    return fileCount;
  }

  /**
   * This will upgrade the Syscat from 4.0 to 4.1
   * by adding the MAXFILEID column to the page size syscat table.
   */
  public void upgradeTo4_1(String name) throws dbexcpException
  {
    utilUpgrade fUpgrade = new utilUpgrade(name);

    fUpgrade.start();

    syscatColumns newcol = new syscatColumns();
    // The column is added to catalog table 26 as its column 2; type 4 with length 10 and scale 0
    // is set for it.
    newcol.putTableId(26);
    newcol.putColumnName("MAXFILEID");
    newcol.putColumnId(2);
    newcol.putPosition(2);
    newcol.putColumnType(4);
    newcol.putColumnLength(10);
    newcol.putColumnScale(0);


    syscatStatic.putNullByteInSysCol(newcol, true);

    // the new column defaults to 0
    newcol.putDefValue("0");
    newcol.insertRow();

    // The catalog changes are made between start and end of the upgrade object.
    fUpgrade.end();
  }


  /**
   * Get the index in the fileIdMapManager that a pagesize
   * maps to in the allocated region.
   */
  private synchronized int indexOfPageSize(int pageSize)
  {
    // Page size 0 always maps to slot 0, even though that slot may hold a real page size.
    if (pageSize == 0)
    {
      return 0;
    }

    for (int i = 0; i < PAGE_SIZE_SLOTS; i++)
    {
      if (pageSizeTable[i] == pageSize) 
      {
        return i;
      }
    }

    return -1;
  }

  /**
   * Returns the free slot in the fileIdMapManager
   */
  private synchronized int findFreeSlot()
  {
    for (int i = 0; i < PAGE_SIZE_SLOTS; i++)
    {
      if (pageSizeTable[i] == 0)
        return i;
    }

    return -1;
  }

   /**
    *  Inserts a row to the page size syscat catalog for the specified 
    *  pagesizeid, pageSize
    */
  private synchronized void insertPageSizeRow( int index, 
                                               int pageSize, 
                                               int maxfileId)
                                               throws dbexcpException 
  {
    syscatPageSizeMap map = new syscatPageSizeMap();
    map.putPageSizeId(index);
    map.putPageSize(pageSize);
    map.putMaxFileId(maxfileId);
    
    sessionManager mgr = sessionManager.getSessionManager();
    transxnBase trans = mgr.getCurrentSession().getCurrentTransaction();
    
    // The row insert is wrapped in a top action of the current transaction, so a current session
    // and transaction must exist.
    trans.setTopAction();
    // insert the new row using the insertRow api and active session and trans
    map.insertRow();
    trans.endTopAction();
  }


  /**
   * Updates the row of the page size map table for the given page size id
   * with the page size and max file id.
   */ 

  private synchronized void updatePageSizeRow( int index, 
                                               int pageSize, 
                                               int maxfileId)
                                               throws dbexcpException 
  {
    syscatPageSizeMap map = new syscatPageSizeMap();
    map.putPageSizeId(index);
    map.putPageSize(pageSize);
    map.putMaxFileId(maxfileId);
    // update the row using this map using updateRow
    map.updateRow();
  }



  /**
   * Adds a new database file after the file of the given page id to its
   * page size group and returns the first page id of the new file.
   */
   public final synchronized int addNewFileToPageSize(int pageId)
                               throws dbexcpException
  {
    // The argument is a page id, split into page size id and relative file id from its high bits.
    fileIdMap map = new fileIdMap(pageId);
    // get the pagesize id
    int pageSizeId = map.getPageSizeId();
    // get the page size
    int pagesizeK = getPageSizeInK(pageSizeId);
    // get the max file id for this
    int maxfileId = map.getRelativeFileId();
    // increment the max file id
    maxfileId++;
    // update pageSize syscatalog row
    updatePageSizeRow(pageSizeId, pagesizeK, maxfileId);

    // The returned id is page 0 of the new file, for example page size id 1 and new relative file
    // 2 gives (130<<20).
    return (new fileIdMap(pageSizeId, maxfileId).constructPSGroupPageIdFor(0));
  }

  private void allocatePageSizeTable()
  {
    pageSizeTable = new int[PAGE_SIZE_SLOTS];

    for (int i = 0; i < PAGE_SIZE_SLOTS; i++)
    {
      pageSizeTable[i] = 0;
    }
  }

  private int[] pageSizeTable;
  private int maxPageSize;
  private final int maxPageSizeInK = 32;
}
