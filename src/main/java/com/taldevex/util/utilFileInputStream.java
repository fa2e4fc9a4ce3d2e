package com.taldevex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * utilFileInputStream reads a file of the database.
 */
public class utilFileInputStream extends FileInputStream
{
  public utilFileInputStream(File file) throws IOException
  {
    // Opens the file for reading only, and throws when the file cannot be opened.
    super(file);
  }
}
