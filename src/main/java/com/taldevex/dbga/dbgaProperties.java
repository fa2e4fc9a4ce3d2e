package com.taldevex.dbga;

import java.util.Properties;

/**
 * dbgaProperties holds the properties of a database: the values given
 * when it opens, over the plain defaults.
 */
public class dbgaProperties
{
  /**
   * Constructs the properties of a database from the given values; a key
   * with no value given takes its default.
   */
  public dbgaProperties(Properties given)
  {
    // The defaults are a fallback layer, not copied: getProperty looks in them only when a key was
    // not given.
    m_props = new Properties(m_defaults);
    if (given != null)
    {
      // A given value that is not a String is passed over by getProperty, which then gives the
      // default.
      m_props.putAll(given);
    }
  }

  /**
   * Gets the value of a key as a String, null for an unknown key.
   */
  public String getStrValue(String key)
  {
    return m_props.getProperty(key);
  }

  /**
   * Gets the value of a key as a boolean: true only for "true" in any case.
   */
  public boolean getBooleanValue(String key)
  {
    // A key with neither a given value nor a default gives false.
    return Boolean.valueOf(getStrValue(key)).booleanValue();
  }

  private Properties m_props;
  private static final Properties m_defaults = new Properties();

  static
  {
    m_defaults.setProperty("crypto.databaseEnabled", "false");
    m_defaults.setProperty("crypto.databaseKey", "");
    m_defaults.setProperty("crypto.databaseAlgorithm", "<none>");
    m_defaults.setProperty("cursor.holdAcrossCommit", "false");
  }
}
