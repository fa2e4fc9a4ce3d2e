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
      // FILE_TEST_FILE selects the file test; the action runs with this class's own
      // permissions, not the caller's.
      AccessController.doPrivileged(
        new privilegedAccess(privilegedAccess.FILE_TEST_FILE, f));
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
      // FILE_DELETE selects delete; the boolean result comes back boxed.
      return ((Boolean)AccessController.doPrivileged(
        new privilegedAccess(privilegedAccess.FILE_DELETE, f)))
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
      // FILE_MKDIRS selects mkdirs.
      return ((Boolean)AccessController.doPrivileged(
        new privilegedAccess(privilegedAccess.FILE_MKDIRS, f)))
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
      // The same code serves both output stream factories; the argument types tell the two forms
      // apart.
      return (FileOutputStream)AccessController.doPrivileged(
        new privilegedAccess(privilegedAccess.FILE_CREATE_OUTPUTSTREAM, f));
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
        new privilegedAccess(privilegedAccess.FILE_CREATE_OUTPUTSTREAM, name, isAppend));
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
      // FILE_CREATE_INPUTSTREAM opens a FileInputStream on the file.
      return (FileInputStream)AccessController.doPrivileged(
        new privilegedAccess(privilegedAccess.FILE_CREATE_INPUTSTREAM, f));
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
      // FILE_CREATE_READER opens a FileReader on the file.
      return (FileReader)AccessController.doPrivileged(
        new privilegedAccess(privilegedAccess.FILE_CREATE_READER, f));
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
      // -1 stands where the database file takes a page size.
      res = (walLogFile) AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_CREATE_WALFILE, f, -1, mode));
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
      // The database file's constructor may also set up the cipher from the
      // database properties.
      res = (fileDatabaseFile) AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_CREATE_DATABASEFILE, f, pageSize, mode, db));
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
      // FILE_CREATE_RANDOMACCESSFILE creates a plain RandomAccessFile in the given mode.
      res = (RandomAccessFile) AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_CREATE_RANDOMACCESSFILE, f, -1, mode));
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
      // FILE_CREATE_TEMPFILE creates a temp file.
      res = (fileTempFile )AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_CREATE_TEMPFILE, f, -1, mode));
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
      // FILE_CANWRITE checks write access.
      return ((Boolean)AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_CANWRITE, f))).booleanValue();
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
      // FILE_LIST and FILE_LISTFILES list the directory through the filter, as names and as Files.
      return (String [])AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_LIST, f, ff));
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
      return (File [])AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_LISTFILES, f, ff));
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
      // FILE_RENAME renames from one file to the other; the boolean reports success.
      return ((Boolean)AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_RENAME, from, to)))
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
      // FILE_EXISTS selects exists.
      return ((Boolean)AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_EXISTS, f)))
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
          new privilegedAccess(privilegedAccess.FILE_ISDIRECTORY, f)))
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
      // Opening a stream on the temp file adds a reader to the file's count.
      return (fileTempFileInputStream)AccessController.doPrivileged(
        new privilegedAccess(
          privilegedAccess.FILE_CREATE_TEMPFILEINPUTSTREAM, ttf));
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
      // FILE_CREATE_UTILFILEINPUTSTREAM opens a utilFileInputStream.
      return (utilFileInputStream)AccessController.doPrivileged(
        new privilegedAccess(
          privilegedAccess.FILE_CREATE_UTILFILEINPUTSTREAM, f));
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
          new privilegedAccess(privilegedAccess.FILE_CREATE_NEWFILE, f)))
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
      // FILE_LENGTH gives the file length, boxed as a Long.
      return ((Long)AccessController.doPrivileged (
          new privilegedAccess(privilegedAccess.FILE_LENGTH, f))).longValue();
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
      // SYSTEM_SET_PROPERTY and SYSTEM_GET_PROPERTY set and read a system property.
      AccessController.doPrivileged(
        new privilegedAccess(privilegedAccess.SYSTEM_SET_PROPERTY, key, newValue));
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
        new privilegedAccess(privilegedAccess.SYSTEM_GET_PROPERTY, key, null));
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
      // The NET_ codes are the network operations: open socket, accept, local host, all addresses
      // and one address by name.
      return (Socket)AccessController.doPrivileged(
          new privilegedAccess(privilegedAccess.NET_NEWSOCKET, 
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
                     new privilegedAccess(privilegedAccess.NET_ACCEPT, s));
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
          new privilegedAccess(privilegedAccess.NET_GETLOCALHOST));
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
      return (InetAddress [])AccessController.doPrivileged(
          new privilegedAccess( 
              privilegedAccess.NET_GETALLBYNAME, host));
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
              privilegedAccess.NET_GETBYNAME, host));
    }
    catch (PrivilegedActionException e)
    {
      throw (UnknownHostException)e.getException();
    }
  }
}
