package com.taldevex.database;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileIdMapManager;

import java.util.Hashtable;
import java.util.Properties;

/**
 * database is an open database: its properties, its file id map manager,
 * its shutdown state and the rows of its system catalog, which are held in
 * memory for as long as it is open.
 */
public class database
{
  /**
   * Opens the database of the given name with the properties given at
   * connect.
   */
  public database(String name, Properties props)
  {
    m_name = name;
    // Given properties lie over the defaults of dbgaProperties; null props leaves only the
    // defaults.
    m_dbProps = new dbgaProperties(props);
    m_fileIdMapManager = new fileIdMapManager();
  }

  public String getName()
  {
    return m_name;
  }

  public dbgaProperties getDbProps()
  {
    return m_dbProps;
  }

  public fileIdMapManager getFileIdMapManager()
  {
    return m_fileIdMapManager;
  }

  public boolean isShutdownCalled()
  {
    return m_shutdownCalled;
  }

  public void setShutdownCalled(boolean b)
  {
    m_shutdownCalled = b;
  }

  /**
   * Gets the rows of the given system catalog class, an empty vector for a
   * catalog with no rows yet.
   */
  public synchronized collxnVector getCatalogRows(Class catalog)
  {
    // Keyed by catalog class. The first call for a class stores an empty vector, so later calls
    // give that same vector to add rows to.
    collxnVector rows = (collxnVector)m_catalogRows.get(catalog);
    if (rows == null)
    {
      rows = new collxnVector();
      m_catalogRows.put(catalog, rows);
    }
    return rows;
  }

  private String m_name;
  private dbgaProperties m_dbProps;
  private fileIdMapManager m_fileIdMapManager;
  /**
   * Volatile, so a shutdown set on one thread is seen at once by isClosed on others.
   */
  private volatile boolean m_shutdownCalled = false;
  private Hashtable m_catalogRows = new Hashtable();
}
