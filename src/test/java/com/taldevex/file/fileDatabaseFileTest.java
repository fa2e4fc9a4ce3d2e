/*
 * Tests that fileDatabaseFile writes and reads pages by page id, both plain and with the database
 * cipher set through properties, and how it names its files. roundTrip writes two pages, reads
 * them back and returns the raw bytes of page 3, so the test can compare what a plain and an
 * encrypted file hold on disk.
 */
package com.taldevex.file;

import static org.junit.Assert.*;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class fileDatabaseFileTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static final int PAGE = 4096;
  private static final int FILE_ID = 0x103;

  /**
   * Page id is the file id shifted left 20 bits plus the page number; byte 0 holds the page number
   * so no two pages are alike.
   */
  private static cacheCorePage page(int pageNumber, int fill)
  {
    cacheCorePage page = new cacheCorePage((FILE_ID << 20) + pageNumber, PAGE);
    Arrays.fill(page.getDataBlock(), (byte)fill);
    page.getDataBlock()[0] = (byte)pageNumber;
    return page;
  }

  /**
   * Writes pages 3 and 1, reads them back by page id and gives the bytes
   * that the file holds for page 3.
   */
  private byte[] roundTrip(File f, database db) throws Exception
  {
    // PAGE / 1024 = 4 is the page size in K.
    fileDatabaseFile file = filePrivilegedAccess.createDatabaseFile(f, PAGE / 1024, "rw", db);
    cacheCorePage three = page(3, 0x33);
    file.writePage(three);
    file.writePage(page(1, 0x11));
    // Page 3 ends at byte 4 * 4096 = 16384, so writing it first already sets the length, and page
    // 1 goes into the gap before it.
    assertEquals(4 * PAGE, file.length());
    file.sync();
    for (int n : new int[] {1, 3})
    {
      cacheCorePage read = new cacheCorePage((FILE_ID << 20) + n, PAGE);
      file.readPage(read);
      // Pages were filled with n * 0x11, so page 1 holds 0x11 and page 3 holds 0x33.
      assertArrayEquals(page(n, n * 0x11).getDataBlock(), read.getDataBlock());
    }
    try
    {
      file.readPage(new cacheCorePage((FILE_ID << 20) + 4, PAGE));
      fail("read past the end");
    }
    catch (EOFException e)
    {
    }
    file.close();
    byte[] onDisk = new byte[PAGE];
    try (RandomAccessFile raw = new RandomAccessFile(f, "r"))
    {
      raw.seek(3 * PAGE);
      raw.readFully(onDisk);
    }
    return onDisk;
  }

  @Test
  public void pagesPlainAndEncrypted() throws Exception
  {
    File home = folder.getRoot();
    File plainFile = fileDatabaseFile.constructDatabaseFile("PLAIN", FILE_ID, home.getPath());
    // File id 0x103 is 259, so the name is the lower-cased database name, a $, and the file id in
    // decimal.
    assertEquals(new File(home, "plain$259.dbn"), plainFile);
    assertEquals(new File(home, "db.dbn"), fileDatabaseFile.constructDatabaseFile("Db", home.getPath()));

    byte[] plain = roundTrip(plainFile, new database("plain", null));
    assertArrayEquals(page(3, 0x33).getDataBlock(), plain);

    Properties props = new Properties();
    props.setProperty("crypto.databaseEnabled", "true");
    props.setProperty("crypto.databaseKey", "secret");
    props.setProperty("crypto.databaseAlgorithm", "aes");
    database secret = new database("secret", props);
    byte[] encrypted = roundTrip(new File(home, "secret.dbn"), secret);
    assertEquals(PAGE, encrypted.length);
    assertFalse(Arrays.equals(plain, encrypted));

    // no padding: a page that is no multiple of the cipher block cannot be written
    fileDatabaseFile file = filePrivilegedAccess.createDatabaseFile(new File(home, "odd.dbn"), 4, "rw", secret);
    try
    {
      file.writePage(new cacheCorePage(0, 1000));
      fail("odd page written");
    }
    catch (IOException e)
    {
    }
    file.close();
    try
    {
      file.sync();
      fail("closed file synced");
    }
    catch (dbexcpException e)
    {
      assertEquals(60000, e.getErrorNumber());
    }

    // An unknown algorithm fails when the file is created, and the IOException message carries the
    // error number.
    props.setProperty("crypto.databaseAlgorithm", "rot13");
    try
    {
      filePrivilegedAccess.createDatabaseFile(new File(home, "bad.dbn"), 4, "rw", new database("bad", props));
      fail("unknown cipher taken");
    }
    catch (IOException e)
    {
      assertTrue(e.getMessage().contains("76001"));
    }
  }
}
