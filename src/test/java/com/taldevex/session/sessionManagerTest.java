/*
 * Checks how the session manager ties sessions to threads and databases. Two threads open the same
 * database name and share one database object, while each thread gets its own current session and
 * transaction. Closing the database drops it, so a later open builds a new database from the
 * properties given then.
 */
package com.taldevex.session;

import static org.junit.Assert.*;

import com.taldevex.database.database;
import com.taldevex.dbga.dbgaProperties;

import java.util.Properties;

import org.junit.Test;

public class sessionManagerTest
{
  @Test
  public void databasesAndCurrentSessions() throws Exception
  {
    sessionManager sm = sessionManager.getSessionManager();
    Properties props = new Properties();
    // The property given at the first open ends up in the database's properties, as the assertion
    // at 26 checks.
    props.setProperty("cursor.holdAcrossCommit", "TRUE");
    session first = sm.openSession("smtest", props, null);
    assertSame(first, sessionManager.getCurrentSession());
    database db = sessionManager.getCurrentDatabase();
    assertSame(db, sm.getDatabase("smtest"));
    dbgaProperties dbProps = db.getDbProps();
    assertTrue(dbProps.getBooleanValue("cursor.holdAcrossCommit"));
    assertFalse(dbProps.getBooleanValue("crypto.databaseEnabled"));
    assertEquals("<none>", dbProps.getStrValue("crypto.databaseAlgorithm"));
    assertEquals("", dbProps.getStrValue("crypto.databaseKey"));

    // another thread opens the same database and has its own current session
    session[] seen = new session[2];
    // The worker writes into seen, and the main thread reads it only after join, which makes those
    // writes visible.
    Thread t = new Thread(() -> {
      try
      {
        seen[0] = sm.openSession("smtest", null, null);
        seen[1] = sessionManager.getCurrentSession();
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    t.start();
    t.join();
    assertSame(seen[0], seen[1]);
    assertSame(db, seen[0].getDatabase());
    assertNotSame(first, seen[0]);
    // The worker's open leaves this thread's current session unchanged.
    assertSame(first, sessionManager.getCurrentSession());
    assertNotSame(first.getCurrentTransaction(), seen[0].getCurrentTransaction());

    sm.closeSession(seen[0]);
    sm.closeSession(first);
    assertNull(sessionManager.getCurrentSession());
    sm.closeDatabase("smtest");
    assertNull(sm.getDatabase("smtest"));
    session reopened = sm.openSession("smtest", null, null);
    // The reopen passed null properties, so the new database reads hold-across-commit as false.
    assertNotSame(db, reopened.getDatabase());
    assertFalse(reopened.getDatabase().getDbProps().getBooleanValue("cursor.holdAcrossCommit"));
    sm.closeSession(reopened);
    sm.closeDatabase("smtest");
  }
}
