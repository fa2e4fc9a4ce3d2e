package com.taldevex.session;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcConnection;

import java.util.Hashtable;
import java.util.Properties;

/**
 * sessionManager is one per process: it keeps the open databases by name
 * and the current session of each thread.
 */
public class sessionManager
{
  private sessionManager()
  {
  }

  /**
   * Gets the session manager of this process.
   */
  public static sessionManager getSessionManager()
  {
    return m_sessionManager;
  }

  /**
   * Opens a session on the database of the given name, opening the
   * database first when it is not open, and makes it the calling thread's
   * current session.
   */
  public synchronized session openSession(String dbName,
                                          Properties props,
                                          jdbcConnection conn)
                                          throws dbexcpException
  {
    // The lookup and the add run under the manager's lock, so two threads opening one name share
    // one database.
    database db = getDatabase(dbName);
    if (db == null)
    {
      // props only matter here, when the database is first opened.
      db = new database(dbName, props);
      m_databases.put(dbName, db);
    }
    session s = new session(db, conn);
    setCurrentSession(s);
    return s;
  }

  /**
   * Drops the session: no thread keeps it as its current session.
   */
  public synchronized void closeSession(session s)
  {
    // Compares by identity and clears the session from every thread that holds it, not only the
    // caller.
    m_currentSessions.values().removeIf(current -> current == s);
  }

  /**
   * Makes the session the calling thread's current session; null clears it.
   */
  public static void setCurrentSession(session s)
  {
    // Hashtable takes no null values, so null becomes a removal. No lock is needed here because
    // Hashtable locks itself.
    if (s == null)
      m_currentSessions.remove(Thread.currentThread());
    else
      m_currentSessions.put(Thread.currentThread(), s);
  }

  /**
   * Gets the calling thread's current session, or null.
   */
  public static session getCurrentSession()
  {
    return (session)m_currentSessions.get(Thread.currentThread());
  }

  /**
   * Gets the database of the calling thread's current session.
   */
  public static database getCurrentDatabase()
  {
    // Throws NullPointerException when the calling thread has no current session.
    return getCurrentSession().getDatabase();
  }

  /**
   * Gets the open database of that name, or null.
   */
  public synchronized database getDatabase(String name)
  {
    return (database)m_databases.get(name);
  }

  /**
   * Forgets the open database of that name.
   */
  public synchronized void closeDatabase(String name)
  {
    m_databases.remove(name);
  }

  public void printErrorInfo(database db, String message)
  {
    System.err.println("Database " + db.getName() + ": " + message);
  }

  public static void printDebugInfo(String message)
  {
    System.out.println(message);
  }

  /**
   * Built with the class, so getSessionManager never returns null.
   */
  private static final sessionManager m_sessionManager = new sessionManager();
  /**
   * Keyed by Thread and static, so it is shared across the process.
   */
  private static final Hashtable m_currentSessions = new Hashtable();
  private Hashtable m_databases = new Hashtable();
}
