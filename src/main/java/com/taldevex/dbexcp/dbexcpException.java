package com.taldevex.dbexcp;

import java.sql.SQLException;

/**
 * dbexcpException is the checked exception of the database. It carries an
 * error number and its arguments; no message catalogue exists, so the text
 * names the number and the arguments.
 */
public class dbexcpException extends Exception
{
  public dbexcpException(int errorNumber)
  {
    this(errorNumber, new Object[0]);
  }

  public dbexcpException(int errorNumber, String arg)
  {
    this(errorNumber, new Object[] {arg});
  }

  public dbexcpException(int errorNumber, String[] args)
  {
    // The cast picks the Object[] constructor; without it the call would name this same
    // constructor.
    this(errorNumber, (Object[])args);
  }

  public dbexcpException(int errorNumber, Object[] args)
  {
    super(makeMessage(errorNumber, args));
    m_errorNumber = errorNumber;
  }

  /**
   * Gets the error number.
   */
  public int getErrorNumber()
  {
    return m_errorNumber;
  }

  /**
   * Gets the text of the error: its number and its arguments.
   */
  public String getSQLMessage()
  {
    return getMessage();
  }

  /**
   * Gets a SQLException whose error code is the error number.
   */
  public SQLException getSQLException()
  {
    // Its SQLState is null and its cause is this exception.
    SQLException sqlex = new SQLException(getSQLMessage(), null, m_errorNumber);
    sqlex.initCause(this);
    return sqlex;
  }

  private static String makeMessage(int errorNumber, Object[] args)
  {
    // 86009 with "setClientInfo" gives "Error 86009: setClientInfo". More arguments are joined by
    // ", ", and no arguments give just "Error 86009".
    StringBuffer text = new StringBuffer("Error ").append(errorNumber);
    if (args != null && args.length > 0)
    {
      text.append(":");
      for (int i = 0; i < args.length; i++)
      {
        text.append(i == 0 ? " " : ", ").append(args[i]);
      }
    }
    return text.toString();
  }

  private int m_errorNumber;
}
