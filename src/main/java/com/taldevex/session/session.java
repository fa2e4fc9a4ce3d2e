package com.taldevex.session;

import com.taldevex.database.database;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.transxn.transxnBase;

/**
 * session is one connection's work on a database: its database, its JDBC
 * connection and its current transaction.
 */
public class session
{
  /**
   * Package-private, so sessions are made through sessionManager.openSession.
   */
  session(database db, jdbcConnection conn)
  {
    m_database = db;
    m_connection = conn;
    // Every session starts with a fresh transaction with no top action open.
    m_currentTransaction = new transxnBase();
  }

  public database getDatabase()
  {
    return m_database;
  }

  public jdbcConnection getJDBCConnection()
  {
    return m_connection;
  }

  public transxnBase getCurrentTransaction()
  {
    return m_currentTransaction;
  }

  private database m_database;
  private jdbcConnection m_connection;
  private transxnBase m_currentTransaction;
}
