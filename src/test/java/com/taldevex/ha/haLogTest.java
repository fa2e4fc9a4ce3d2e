/*
 * Checks that haLog keeps the log and type it is given, that the one-argument form gives type 0,
 * and that an HA_LOB record reports class type 8.
 */
package com.taldevex.ha;

import static org.junit.Assert.*;

import com.taldevex.wal.walManager;

import org.junit.Test;

public class haLogTest
{
  @Test
  public void logTypeAndClassType()
  {
    walManager log = new walManager();
    haLog record = new haLog(log, haConstants.HA_LOB);
    assertEquals(haConstants.HA_LOB, record.getLogType());
    assertEquals(8, record.getClassType());
    assertSame(log, record.getLog());
    assertEquals(0, new haLog(log).getLogType());
  }
}
