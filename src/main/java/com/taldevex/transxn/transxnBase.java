package com.taldevex.transxn;

import com.taldevex.dbexcp.dbexcpException;

/**
 * transxnBase is the current transaction of a session. A top action is a
 * part of it that is set and ended around changes that stand on their own,
 * such as catalog rows; top actions may nest.
 */
public class transxnBase
{
  /**
   * Begins a top action inside this transaction.
   */
  public synchronized void setTopAction()
  {
    // Only the nesting depth is counted, so each set needs exactly one end.
    m_topActionLevel++;
  }

  /**
   * Ends the innermost top action; error 60000 when none is open.
   */
  public synchronized void endTopAction() throws dbexcpException
  {
    // The depth never goes below zero; an unmatched end fails and leaves it at zero.
    if (m_topActionLevel == 0)
    {
      throw new dbexcpException(60000, "no top action to end");
    }
    m_topActionLevel--;
  }

  private int m_topActionLevel = 0;
}
