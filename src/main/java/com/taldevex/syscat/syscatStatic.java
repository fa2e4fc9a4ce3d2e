package com.taldevex.syscat;

/**
 * syscatStatic holds the static helpers of the system catalog.
 */
public class syscatStatic
{
  /**
   * Sets whether the column of the columns catalog row takes nulls.
   */
  public static void putNullByteInSysCol(syscatColumns column, boolean nullable)
  {
    // Gives other packages access to the package-private setter.
    column.putNullable(nullable);
  }
}
