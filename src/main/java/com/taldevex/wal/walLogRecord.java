package com.taldevex.wal;

/**
 * walLogRecord is a record of the write-ahead log: its log manager, its log
 * type and the class type that tells its kind.
 */
public abstract class walLogRecord
{
  public walLogRecord(walManager log)
  {
    // The log manager is fixed at construction and has no setter.
    m_log = log;
  }

  public walManager getLog()
  {
    return m_log;
  }

  public byte getLogType()
  {
    return m_logType;
  }

  public void setLogType(byte logType)
  {
    m_logType = logType;
  }

  /**
   * Gets the class type that tells the kind of record.
   */
  public abstract byte getClassType();

  private walManager m_log;
  /**
   * Zero until setLogType is called.
   */
  private byte m_logType;
}
