package com.taldevex.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * fileGenericFile;
 * Superclass to provide a facility file name mapping for the database file.
 */
public class fileGenericFile extends RandomAccessFile 
{
  /**
   * Creates a FileIO object based on needed parameters.
   * @param file the physical file.
   * @param mode String containing the access mode passed to RandomAccessFile
   * @exception IOException failure to create the file.
   */
  public fileGenericFile(File file, String mode) throws IOException
  {
    // The superclass opens the file, so construction fails with IOException if it cannot be opened
    // in the given mode.
    super(file, mode);
    this.file = file;
  }

  /**
   * Gets the file from fileGenericFile
   */
  public File getFile()
  {
    return file;
  }

  /**
   * Generates the lower-case file name for the given database file
   */
  static public File constructFile(String filename, 
                                   String extension, 
                                   String location)
  {
    // The whole name and extension are lower-cased, so "DB" and "db" map to the same file; the
    // location is kept as given.
    return new File(location, (filename + extension).toLowerCase());
  }

  /**
   * Constructs the home directory path
   */
  static public File getHomeDir (String location)
  {
    return new File (location);
  }

  private File file;
}
