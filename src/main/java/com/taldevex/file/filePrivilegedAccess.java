package com.taldevex.file;

import com.taldevex.database.database;
import com.taldevex.util.utilFileInputStream;
import com.taldevex.wal.walLogFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedActionException;

/**
 * Provide privileged access to File System related classes.
 * The first argument of each privilegedAccess selects the operation.
 */

public class filePrivilegedAccess
{
  /**
   * Tests to see if a file can be created.
   * @param f the physical file.
   * @exception IOException failure to create the file.
   */
  public static void testFile(File f) throws IOException
  {
    try
    {
      // The operation code 4 selects the file test; the action runs with this class's own
      // permissions, not the caller's.
      AccessController.doPrivileged(
        new privilegedAccess(4, f));
    }
    catch (PrivilegedActionException e)
    {
      // Failures come back wrapped; the cause is cast to IOException, so the action must throw
      // only IOException for this cast to hold.
      throw (IOException)e.getException();
    }
  } 
  public static boolean delete(File f) throws IOException
  {
    try
    {
      // Code 9 selects delete; the boolean result comes back boxed.
      return ((Boolean)AccessController.doPrivileged(
        new privilegedAccess(9, f)))
          .booleanValue();
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }
  public static boolean mkdirs(File f) throws IOException
  {
    try
    {
      // Code 10 selects mkdirs.
      return ((Boolean)AccessController.doPrivileged(
        new privilegedAccess(10, f)))
          .booleanValue();

    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }
  public static FileOutputStream createOutputStream(File f)
       throws IOException
  {
    try
    {
      // Code 5 is shared by both output stream factories; the argument types tell the two forms
      // apart.
      return (FileOutputStream)AccessController.doPrivileged(
        new privilegedAccess(5, f));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }
  public static FileOutputStream createOutputStream(String name, boolean isAppend)
       throws IOException
  {
    try
    {
      // The isAppend flag decides whether writes go to the end of an existing file.
      return (FileOutputStream)AccessController.doPrivileged(
        new privilegedAccess(5, name, isAppend));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }
  public static FileInputStream createInputStream(File f)
       throws IOException
  {
    try
    {
      // Code 6 opens a FileInputStream on the file.
      return (FileInputStream)AccessController.doPrivileged(
        new privilegedAccess(6, f));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }
  public static FileReader createReader(File f)
       throws IOException
  {
    try
    {
      // Code 7 opens a FileReader on the file.
      return (FileReader)AccessController.doPrivileged(
        new privilegedAccess(7, f));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }

  /**
   * Create a new files for wal log file
   */  
  public static walLogFile createWalFile (File f, String mode)
       throws IOException
  {
    walLogFile res = null;

    try
    {
      // Code 2 creates a wal log file; -1 stands where the database file takes a page size.
      res = (walLogFile) AccessController.doPrivileged (
          new privilegedAccess(2, f, -1, mode));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }

    return res;
  }

  /**
   * Create a new files for database file
   */  
  public static fileDatabaseFile createDatabaseFile (File f, 
                                                     int pageSize, 
                                                     String mode,
                                                     database db)
                                   throws IOException
  {
    fileDatabaseFile res = null;

    try
    {
      // Code 3 creates a database file, whose constructor may also set up the cipher from the
      // database properties.
      res = (fileDatabaseFile) AccessController.doPrivileged (
          new privilegedAccess(3, f, pageSize, mode, db));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }

    return res;
  }

  /**
   * Create a new random access file
   */  
  public static RandomAccessFile createRandomAccessFile (File f, String mode)
                                 throws IOException
  {
    RandomAccessFile res = null;

    try
    {
      // Code 1 creates a plain RandomAccessFile in the given mode.
      res = (RandomAccessFile) AccessController.doPrivileged (
          new privilegedAccess(1, f, -1, mode));
     }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }

    return res;
  }

  /**
   * Create a new files for temporary file
   */  
  public static fileTempFile createTempFile (File f, String mode)
                             throws IOException
  {
    fileTempFile res = null;

    try
    {
      // Code 20 creates a temp file.
      res = (fileTempFile )AccessController.doPrivileged (
          new privilegedAccess(20, f, -1, mode));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }

    return res;
  }


  public static boolean canWrite (File f) throws IOException
  {
    try
    {
      // Code 11 checks write access.
      return ((Boolean)AccessController.doPrivileged (
          new privilegedAccess(11, f))).booleanValue();
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }

  public static String [] list (File f, FilenameFilter ff) throws IOException
  {
    try
    {
      // Codes 12 and 13 list the directory through the filter, as names and as File objects.
      return (String [])(String [])AccessController.doPrivileged (
          new privilegedAccess(12, f, ff));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }

  public static File [] listFiles (File f, FilenameFilter ff) throws IOException
  {
    try
    {
      return (File [])(File [])AccessController.doPrivileged (
          new privilegedAccess(13, f, ff));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }

  public static boolean renameTo (File from, File to) throws IOException
  {
    try
    {
      // Code 14 renames from one file to the other; the boolean reports success.
      return ((Boolean)AccessController.doPrivileged (
          new privilegedAccess(14, from, to)))
              .booleanValue();
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }
  public static boolean exists (File f) throws IOException
  {
    try
    {
      // Codes 15, 16 and 17 select exists, isDirectory and createNewFile.
      return ((Boolean)AccessController.doPrivileged (
          new privilegedAccess(15, f)))
              .booleanValue();
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }
  public static boolean isDirectory (File f) throws IOException
  {
    try
    {
      return ((Boolean)AccessController.doPrivileged (
          new privilegedAccess(16, f)))
              .booleanValue();
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }

  public static fileTempFileInputStream createTempFileInputStream(fileTempFile ttf)
         throws IOException
  {
    try
    {
      // Code 8 opens a stream on the temp file, which adds a reader to the file's count.
      return (fileTempFileInputStream)AccessController.doPrivileged(
        new privilegedAccess(
          8, ttf));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }

  public static utilFileInputStream createUtilFileInputStream(File f)
         throws IOException
  {
    try
    {
      // Code 18 opens a utilFileInputStream.
      return (utilFileInputStream)AccessController.doPrivileged(
        new privilegedAccess(
          18, f));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }

  public static boolean createNewFile (File f) throws IOException
  {
    try
    {
      return ((Boolean)AccessController.doPrivileged (
          new privilegedAccess(17, f)))
              .booleanValue();
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }

  public static long length (File f) throws IOException
  {
    try
    {
      // Code 19 gives the file length, boxed as a Long.
      return ((Long)AccessController.doPrivileged (
          new privilegedAccess(19, f))).longValue();
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }

  public static void setProperty(String key, String newValue)
    throws IOException
  {
    try
    {
      // Codes 31 and 32 set and read a system property.
      AccessController.doPrivileged(
        new privilegedAccess(31, key, newValue));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }

  public static String getProperty(String key)
    throws IOException
  {
    try
    {
      return (String)AccessController.doPrivileged(
        new privilegedAccess(32, key, null));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException) e.getException();
    }
  }

  public static Socket netNewSocket(InetAddress host, int port)
                              throws IOException
  {
    try
    {
      // Codes 41 to 45 are the network operations: open socket, accept, local host, all addresses
      // and one address by name.
      return (Socket)AccessController.doPrivileged(
          new privilegedAccess(41, 
                                                host, port));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }

  public static Socket netAccept(ServerSocket s) throws IOException
  {
    try
    {
      return (Socket)AccessController.doPrivileged(
                     new privilegedAccess(42, s));
    }
    catch (PrivilegedActionException e)
    {
      throw (IOException)e.getException();
    }
  }

  public static InetAddress netGetLocalHost() throws UnknownHostException
  {
    try
    {
      return (InetAddress)AccessController.doPrivileged(
          new privilegedAccess(43));
    }
    catch (PrivilegedActionException e)
    {
      // Lookups cast the wrapped cause to UnknownHostException, so the action must throw only that
      // type.
      throw (UnknownHostException)e.getException();
    }
  }

  public static InetAddress [] netGetAllByName(String host)
                                   throws UnknownHostException
  {
    try
    {
      return (InetAddress [])(InetAddress [])AccessController.doPrivileged(
          new privilegedAccess( 
              44, host));
    }
    catch (PrivilegedActionException e)
    {
      throw (UnknownHostException)e.getException();
    }
  }

  public static InetAddress netGetByName(String host)
                            throws UnknownHostException
  {
    try
    {
      return (InetAddress)AccessController.doPrivileged(
          new privilegedAccess( 
              45, host));
    }
    catch (PrivilegedActionException e)
    {
      throw (UnknownHostException)e.getException();
    }
  }
}
