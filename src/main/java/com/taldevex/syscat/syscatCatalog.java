package com.taldevex.syscat;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

/**
 * syscatCatalog is a row of a system catalog. The rows of each catalog are
 * held by the current database; a row is found by its key values.
 */
public abstract class syscatCatalog implements Cloneable
{
  /**
   * Gets the key values of this row, most significant first.
   */
  protected abstract int[] getKey();

  /**
   * Adds a copy of this row to its catalog in the current database.
   */
  public void insertRow() throws dbexcpException
  {
    // The rows are looked up on each call, in the calling thread's current database.
    collxnVector rows = getRows();
    synchronized (rows)
    {
      // Stores a copy, so later changes to this object leave the stored row as it was.
      rows.addElement(copy());
    }
  }

  /**
   * Replaces the row that has the key of this row with a copy of this row;
   * nothing changes when no row has that key.
   */
  public void updateRow() throws dbexcpException
  {
    collxnVector rows = getRows();
    int[] key = getKey();
    synchronized (rows)
    {
      // Does not stop at the first match: every row with this key is replaced.
      for (int i = 0; i < rows.size(); i++)
      {
        if (((syscatCatalog)rows.elementAt(i)).keyMatches(key, key.length))
          rows.setElementAt(copy(), i);
      }
    }
  }

  /**
   * Selects the rows of this catalog whose first keyColumns key values
   * are those of this row; 0 selects every row.
   */
  public collxnVector selectRowArray(int keyColumns) throws dbexcpException
  {
    collxnVector rows = getRows();
    collxnVector result = new collxnVector();
    int[] key = getKey();
    synchronized (rows)
    {
      for (int i = 0; i < rows.size(); i++)
      {
        syscatCatalog row = (syscatCatalog)rows.elementAt(i);
        // The stored rows themselves are returned, so changing one changes the catalog. keyColumns
        // must not exceed the key length.
        if (row.keyMatches(key, keyColumns))
          result.addElement(row);
      }
    }
    return result;
  }

  private boolean keyMatches(int[] key, int keyColumns)
  {
    int[] own = getKey();
    for (int i = 0; i < keyColumns; i++)
    {
      if (own[i] != key[i])
        return false;
    }
    return true;
  }

  private collxnVector getRows()
  {
    // There is one row list per concrete catalog class.
    return sessionManager.getCurrentDatabase().getCatalogRows(getClass());
  }

  private syscatCatalog copy()
  {
    try
    {
      // This class is Cloneable, so the catch is not expected to run. The copy is shallow.
      return (syscatCatalog)clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }
}
