/*
 * Checks where constructTempFile puts a new file: in the directory it is given, else in the
 * database home from dbgaDefaults, else in the system temp folder when that home does not exist.
 * It also checks that a temp file opened through filePrivilegedAccess is deleted only when the
 * last of its readers closes. The test changes the shared static home default, so restoreHome puts
 * back the value the field captured when the test instance was built.
 */
package com.taldevex.file;

import static org.junit.Assert.*;

import com.taldevex.dbga.dbgaDefaults;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class fileTempFileTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String home = dbgaDefaults.cacheDatabaseHomeDefault;

  @After
  public void restoreHome()
  {
    dbgaDefaults.cacheDatabaseHomeDefault = home;
  }

  @Test
  public void tempFilesAndTheirReaders() throws Exception
  {
    File given = folder.newFolder("given");
    File dbHome = folder.newFolder("home");
    dbgaDefaults.cacheDatabaseHomeDefault = dbHome.getPath();

    File inGiven = fileTempFile.constructTempFile("sort", given.getPath());
    assertEquals(given, inGiven.getParentFile());
    assertTrue(inGiven.getName().startsWith("sort") && inGiven.getName().endsWith(".tmp"));
    assertTrue(inGiven.exists());
    // With a null directory the file goes to the database home set just above.
    assertEquals(dbHome, fileTempFile.constructTempFile("sort", null).getParentFile());

    // no usable home: the temp folder
    dbgaDefaults.cacheDatabaseHomeDefault = new File(folder.getRoot(), "missing").getPath();
    // The home now names a folder that was never created, so the file falls back to the temp
    // folder.
    File inTemp = fileTempFile.constructTempFile("sort", null);
    // The expected folder is the file.tmpdir property when it is set, otherwise java.io.tmpdir.
    String tmp = System.getProperty("file.tmpdir", System.getProperty("java.io.tmpdir"));
    assertEquals(new File(tmp), inTemp.getParentFile());
    assertTrue(inTemp.delete());

    fileTempFile temp = filePrivilegedAccess.createTempFile(inGiven, "rw");
    temp.write(new byte[] {1, 2, 3});
    fileTempFileInputStream first = filePrivilegedAccess.createTempFileInputStream(temp);
    fileTempFileInputStream second = filePrivilegedAccess.createTempFileInputStream(temp);
    assertSame(temp, first.getFile());
    assertEquals(1, first.read());
    assertEquals(3, second.read(new byte[5]));
    // Two readers share one file: closing the first leaves it on disk, and closing the second
    // deletes it.
    first.close();
    assertTrue(inGiven.exists());
    second.close();
    assertFalse(inGiven.exists());
  }
}
