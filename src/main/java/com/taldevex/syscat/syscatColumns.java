/*
 * A columns catalog row describes one column of a table; the insertRow, updateRow and
 * selectRowArray methods of syscatCatalog store and find such rows in the current database by the
 * key this class gives.
 */
package com.taldevex.syscat;

/**
 * syscatColumns is a row of the columns catalog: one column of a table,
 * keyed by table id and column id.
 */
public class syscatColumns extends syscatCatalog
{
  /**
   * Table id comes first, so selectRowArray(1) on a row with only its table id set gives every
   * column of that table; a new array each call keeps callers from changing the key.
   */
  protected int[] getKey()
  {
    return new int[] {m_tableId, m_columnId};
  }

  public void putTableId(int tableId)
  {
    m_tableId = tableId;
  }

  public int getTableId()
  {
    return m_tableId;
  }

  public void putColumnName(String columnName)
  {
    m_columnName = columnName;
  }

  public String getColumnName()
  {
    return m_columnName;
  }

  public void putColumnId(int columnId)
  {
    m_columnId = columnId;
  }

  public void putPosition(int position)
  {
    m_position = position;
  }

  public void putColumnType(int columnType)
  {
    m_columnType = columnType;
  }

  public void putColumnLength(int columnLength)
  {
    m_columnLength = columnLength;
  }

  public void putColumnScale(int columnScale)
  {
    m_columnScale = columnScale;
  }

  public void putDefValue(String defValue)
  {
    m_defValue = defValue;
  }

  public String getDefValue()
  {
    return m_defValue;
  }

  /**
   * Package-private, so code outside the package sets it through syscatStatic.putNullByteInSysCol.
   */
  void putNullable(boolean nullable)
  {
    m_nullable = nullable;
  }

  public boolean isNullable()
  {
    return m_nullable;
  }

  private int m_tableId;
  private String m_columnName;
  private int m_columnId;
  private int m_position;
  private int m_columnType;
  private int m_columnLength;
  private int m_columnScale;
  private String m_defValue;
  private boolean m_nullable;
}
