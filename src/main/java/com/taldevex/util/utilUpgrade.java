package com.taldevex.util;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;

/**
 * utilUpgrade brackets the catalog changes of an upgrade of a database:
 * they are made in one top action of the current transaction.
 */
public class utilUpgrade
{
  public utilUpgrade(String name)
  {
    m_name = name;
  }

  /**
   * Begins the upgrade.
   */
  public void start()
  {
    // The transaction is kept so that end closes the top action begun here, even if the thread's
    // session changes in between.
    m_trans = sessionManager.getCurrentSession().getCurrentTransaction();
    m_trans.setTopAction();
    sessionManager.printDebugInfo("Upgrading database " + m_name);
  }

  /**
   * Ends the upgrade begun by start.
   */
  public void end() throws dbexcpException
  {
    // Calling end before start throws NullPointerException.
    m_trans.endTopAction();
    sessionManager.printDebugInfo("Upgraded database " + m_name);
  }

  private String m_name;
  private transxnBase m_trans;
}
