/*
 * Exercises filePrivilegedAccess on a temporary folder and on the loopback network. Each file
 * helper is checked against the state it should leave, such as a second mkdirs or createNewFile
 * returning false, followed by listing with fileNameFilter, renaming and deleting. The second test
 * sets and reads a property and sends one byte over a socket pair.
 */
package com.taldevex.file;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class filePrivilegedAccessTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void fileOperations() throws Exception
  {
    File dir = new File(folder.getRoot(), "a/b");
    assertFalse(filePrivilegedAccess.exists(dir));
    assertTrue(filePrivilegedAccess.mkdirs(dir));
    assertFalse(filePrivilegedAccess.mkdirs(dir));
    assertTrue(filePrivilegedAccess.isDirectory(dir));

    File db = new File(dir, "db.dbn");
    assertTrue(filePrivilegedAccess.createNewFile(db));
    assertFalse(filePrivilegedAccess.createNewFile(db));
    assertTrue(filePrivilegedAccess.canWrite(db));
    try (FileOutputStream out = filePrivilegedAccess.createOutputStream(db))
    {
      out.write("line\n".getBytes());
    }
    try (FileOutputStream out = filePrivilegedAccess.createOutputStream(db.getPath(), true))
    {
      out.write("more\n".getBytes());
    }
    // 5 bytes written, then 5 more: a length of 10 shows the second stream appended instead of
    // replacing.
    assertEquals(10, filePrivilegedAccess.length(db));
    try (BufferedReader in = new BufferedReader(filePrivilegedAccess.createReader(db)))
    {
      assertEquals("line", in.readLine());
      assertEquals("more", in.readLine());
    }
    try (FileInputStream in = filePrivilegedAccess.createInputStream(db);
         FileInputStream util = filePrivilegedAccess.createUtilFileInputStream(db))
    {
      // Two streams on the same file each start at its first byte.
      assertEquals('l', in.read());
      assertEquals('l', util.read());
    }

    try (RandomAccessFile raf = filePrivilegedAccess.createRandomAccessFile(new File(dir, "db$1.dbn"), "rw");
         RandomAccessFile wal = filePrivilegedAccess.createWalFile(new File(dir, "db.wal"), "rw"))
    {
      raf.writeInt(7);
      wal.writeInt(8);
    }
    File other = new File(dir, "other.txt");
    filePrivilegedAccess.testFile(other);
    assertEquals(0, filePrivilegedAccess.length(other));

    String[] names = filePrivilegedAccess.list(dir, new fileNameFilter("db", ".dbn"));
    // Sorted because the listing order is not fixed.
    java.util.Arrays.sort(names);
    assertArrayEquals(new String[] {"db$1.dbn", "db.dbn"}, names);
    // The prefix db alone matches db.dbn, db$1.dbn and db.wal.
    assertEquals(3, filePrivilegedAccess.listFiles(dir, new fileNameFilter("db")).length);
    // other.txt holds an x but is still not matched.
    assertEquals(0, filePrivilegedAccess.list(dir, new fileNameFilter("x")).length);

    File renamed = new File(dir, "renamed.dbn");
    assertTrue(filePrivilegedAccess.renameTo(db, renamed));
    assertFalse(filePrivilegedAccess.exists(db));
    assertTrue(filePrivilegedAccess.delete(renamed));
    assertFalse(filePrivilegedAccess.delete(renamed));
    // A missing file reports length 0.
    assertEquals(0, filePrivilegedAccess.length(renamed));
  }

  @Test
  public void propertiesAndSockets() throws Exception
  {
    filePrivilegedAccess.setProperty("storage.test.key", "value");
    assertEquals("value", filePrivilegedAccess.getProperty("storage.test.key"));
    assertNull(filePrivilegedAccess.getProperty("storage.test.unset"));

    InetAddress loopback = filePrivilegedAccess.netGetByName("127.0.0.1");
    assertEquals(loopback, filePrivilegedAccess.netGetAllByName("127.0.0.1")[0]);
    // Port 0 lets the system pick a free port; the backlog of one holds the client's connection
    // until netAccept takes it.
    try (ServerSocket server = new ServerSocket(0, 1, loopback);
         Socket client = filePrivilegedAccess.netNewSocket(loopback, server.getLocalPort());
         Socket accepted = filePrivilegedAccess.netAccept(server))
    {
      client.getOutputStream().write(42);
      // Resources close in reverse order: accepted, then client, then server.
      assertEquals(42, accepted.getInputStream().read());
    }
  }
}
