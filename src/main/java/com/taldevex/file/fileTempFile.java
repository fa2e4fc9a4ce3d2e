package com.taldevex.file;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaDefaults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * fileTempFile is defined as a file to write the temporary data.
 */

public class fileTempFile extends fileGenericFile
{
  /**
   * Creates a new temp database file.
   *
   * @param file the temp file
   * @param mode mode in which the file should be opened
   * @exception IOException failure creating the file.
   */
  public fileTempFile(File file, String mode)
           throws IOException
  {
    super(file, mode);
    this.file = file;
  }

  public synchronized void incrementCount()
  {
    m_count++;
  }

  public synchronized void decrementCount()
  {
    m_count--;
  }
  
  /**
   * Gets the file from fileTempFile
   */
  public File getFile()
  {
    return file;
  }

  /**
   * Deletes this file once no reader uses it any more
   */
  public synchronized void delete()
  {
    // Each reader stream closing counts down; the file is closed and deleted only when no reader
    // remains.
    decrementCount();

    if (m_count <= 0)
    {
      // Close IO resources
      
      try
      {
        // Close and delete failures are ignored, so delete never reports an error and the file may
        // remain on disk.
        close();
      }
      catch (IOException e)
      {
      }

      try
      {
        filePrivilegedAccess.delete(file);
      }
      catch (IOException ioException)
      {
      }
    }
  }
  
  /**
   * Gets a FileOutputStream for the given file
   */
  static public FileOutputStream createFileOutputStream(File file)
         throws IOException
  {
    return filePrivilegedAccess.createOutputStream(file);
  }

  /**
   * Makes the file name for a temporary file
   */
  static public File constructTempFile(String filename, String location)
              throws dbexcpException
  {
    File result = null;

    // A null location falls back to the default database home.
    String newlocation = (location == null 
                          ? dbgaDefaults.cacheDatabaseHomeDefault
                          : location);

    // first try the database directory
    if (newlocation != null)
    {
      if (isUsableDirectory(newlocation))
      {
        result = createTempFileIn(newlocation, filename);
        if (result != null) return result;
      }
    }

    // next try the temp directory
    if (isUsableDirectory(tempDir))
    {
      result = createTempFileIn(tempDir, filename);
      if (result != null) return result;
    }

    // last two tries, the current directory and "\"
    if (isUsableDirectory(currentDir))
    {
      result = createTempFileIn(currentDir, filename);
      if (result != null) return result;
    }

    // Last try is the root given by a backslash.
    result =  createTempFileIn(separator, filename);
    if (result != null) return result;

    String tried = 
      "Can not open temporary files, directories tried: " +
      location + ", " +
      tempDir + ", " +
      currentDir + ", " +
      separator;

    String args[] = { tried };

    // Error 75000 lists every directory tried.
    throw new dbexcpException(75000, args);
  }

  private static boolean isUsableDirectory(String directory)
  {
    File tempDirectory = new File(directory);

    try
    {
      // A directory is used if it exists; any error checking it counts as unusable.
      if (filePrivilegedAccess.exists(tempDirectory) == false) return false;

      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  private static File createTempFileIn(String directory, String filename)
  {
    // A random number in the name keeps temp files with the same base name apart; it may be
    // negative, giving a minus sign in the name.
    File tempFile = new File(
                          directory,
                          filename + 
                          Integer.toString(random.nextInt()) + 
                          ".tmp");

    try
    {
      filePrivilegedAccess.testFile(tempFile);
      // The name is returned only after testFile confirms the file can be created there.
      return tempFile;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  private File file;
  private static Random random = new Random(System.currentTimeMillis());
  private static String tempDir;
  private static String currentDir = ".";
  private static String separator = "\\";

  static
  {
    // The "file.tmpdir" property takes precedence over the standard java.io.tmpdir.
    if ((tempDir = System.getProperty("file.tmpdir")) == null)
    {
      tempDir = System.getProperty("java.io.tmpdir");
    }
  }

  /**
   * Starts at 0, so a temp file with no reader is deleted on its first delete call.
   */
  public int m_count = 0;
}
