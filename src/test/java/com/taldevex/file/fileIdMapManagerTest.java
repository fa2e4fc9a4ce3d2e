/*
 * Tests fileIdMapManager against the page size catalog of the current database: adding page sizes
 * up to 16 slots, adding a file to a page size, reloading a new manager from the catalog rows, and
 * the columns row that upgradeTo4_1 adds. assertNoTopActionOpen checks that catalog changes close
 * their top actions, and the last part shows that catalog rows are kept apart per database.
 */
package com.taldevex.file;

import static org.junit.Assert.*;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatPageSizeMap;

import org.junit.After;
import org.junit.Test;

public class fileIdMapManagerTest
{
  private sessionManager sm = sessionManager.getSessionManager();

  /**
   * The session and databases live in the per-process session manager, so they are dropped here
   * for the next test to start afresh.
   */
  @After
  public void close()
  {
    sm.closeSession(sessionManager.getCurrentSession());
    sm.closeDatabase("fimtest");
    sm.closeDatabase("fimother");
  }

  private static void assertNoTopActionOpen(session s)
  {
    try
    {
      // endTopAction throws 60000 only when no top action is open; if one were open, this call
      // would end it and the test would fail.
      s.getCurrentTransaction().endTopAction();
      fail("a top action was left open");
    }
    catch (dbexcpException e)
    {
      assertEquals(60000, e.getErrorNumber());
    }
  }

  private static int count(collxnIEnumerator e)
  {
    int n = 0;
    for (; e.hasMoreElements(); e.nextElement())
      n++;
    return n;
  }

  @Test
  public void pageSizesFilesAndCatalogRows() throws Exception
  {
    session s = sm.openSession("fimtest", null, null);
    fileIdMapManager mgr = fileIdMapManager.getFileIdMapManager();
    assertSame(s.getDatabase().getFileIdMapManager(), mgr);

    mgr.addDefaultPageSize(4);
    mgr.addDefaultPageSizeToCatalog();
    assertNoTopActionOpen(s);
    collxnVector rows = new syscatPageSizeMap().selectRowArray(0);
    assertEquals(1, rows.size());
    assertEquals(4, ((syscatPageSizeMap)rows.elementAt(0)).getPageSize());

    mgr.addPageSizeToCatalog(8);
    mgr.addPageSizeToCatalog(8);          // known size: no second slot
    mgr.addPageSizeToCatalog(64);         // over 32K: never the max page size
    mgr.addPageSizeToCatalog(2, false);   // a slot with no catalog row
    for (int size = 100; size < 112; size++)
      mgr.addPageSizeToCatalog(size);     // slots 4 to 15
    try
    {
      mgr.addPageSizeToCatalog(200);
      fail("17th page size taken");
    }
    catch (dbexcpException e)
    {
      assertEquals(10029, e.getErrorNumber());
    }
    // Sizes 64 and 100 to 111 are over 32K, so 8 is the largest size counted.
    assertEquals(8, mgr.getMaxPageSize());
    assertEquals(64, mgr.getPageSizeInK(2));
    // Page size id 2 shifted left 27 bits is page zero of file zero of that page size.
    assertEquals(2 << 27, mgr.constructPSGroupPageIdFor(64, 0));
    assertEquals(15, mgr.getNumberOfDatabaseFiles());

    // a second file for page size 8 (id 1), from a page of its first file
    int newPage = mgr.addNewFileToPageSize(mgr.constructPSGroupPageIdFor(8, 7));
    // Page size id 1 shifted left 7 bits, plus relative file 1, gives file id 129; shifted left 20
    // bits, that is the new file's page zero.
    assertEquals(((1 << 7) + 1) << 20, newPage);
    syscatPageSizeMap key = new syscatPageSizeMap();
    key.putPageSizeId(1);
    // Selecting on one key column matches on the page size id alone.
    rows = key.selectRowArray(1);
    assertEquals(1, rows.size());
    assertEquals(1, ((syscatPageSizeMap)rows.elementAt(0)).getMaxFileId());
    assertEquals(8, ((syscatPageSizeMap)rows.elementAt(0)).getPageSize());
    assertEquals(16, mgr.getNumberOfDatabaseFiles());
    assertEquals(16, count(mgr.getAllFileIdMapsEnum(true)));
    assertEquals(15, count(mgr.getAllFileIdMapsEnum(false)));

    // a new manager reloads the table from the catalog rows
    fileIdMapManager loaded = new fileIdMapManager();
    loaded.initialize();
    assertEquals(8, loaded.getPageSizeInK(1));
    // Slot 3 was added with no catalog row, so the reloaded manager knows no size for it.
    assertEquals(0, loaded.getPageSizeInK(3));
    assertEquals(111, loaded.getPageSizeInK(15));
    assertEquals(8, loaded.getMaxPageSize());
    fileIdMapManager recovering = new fileIdMapManager();
    // Without initialize being called, the recovering manager still answers for slot 2.
    recovering.setRecovery(true);
    assertEquals(64, recovering.getPageSizeInK(2));

    mgr.upgradeTo4_1("fimtest");
    assertNoTopActionOpen(s);
    rows = new syscatColumns().selectRowArray(0);
    assertEquals(1, rows.size());
    syscatColumns col = (syscatColumns)rows.elementAt(0);
    assertEquals("MAXFILEID", col.getColumnName());
    assertEquals(26, col.getTableId());
    assertEquals("0", col.getDefValue());
    assertTrue(col.isNullable());

    // the rows belong to the current database
    session other = sm.openSession("fimother", null, null);
    assertEquals(0, new syscatPageSizeMap().selectRowArray(0).size());
    sm.closeSession(other);
    sessionManager.setCurrentSession(s);
    // 15 rows: the default size 4, then 8, 64 and 100 to 111; size 2 has no row.
    assertEquals(15, new syscatPageSizeMap().selectRowArray(0).size());
  }
}
