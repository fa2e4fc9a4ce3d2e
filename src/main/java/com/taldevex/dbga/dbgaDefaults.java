package com.taldevex.dbga;

/**
 * dbgaDefaults holds the defaults that the database takes when nothing
 * else is given.
 */
public class dbgaDefaults
{
  /**
   * The database home folder: the system property "database.home", else
   * the current user folder.
   */
  public static String cacheDatabaseHomeDefault =
    System.getProperty("database.home", System.getProperty("user.dir"));
}
