/*
 * Streams a temp file's bytes, counting each open stream as one reader of that file.
 */
package com.taldevex.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * fileTempFileInputStream. A simple class to read from a temp file.
 */

public class fileTempFileInputStream extends FileInputStream implements Serializable
{
  public fileTempFileInputStream(fileTempFile file) throws IOException
  {
    super(file.getFile());
    tempFile = file;
    tempFile.incrementCount();
  }

  public void close() throws IOException
  {
    super.close();
    // Runs after the stream is closed; delete lowers the count and closes and removes the file
    // once the count reaches zero.
    tempFile.delete();
  }

  public fileTempFile getFile()
  {
    return tempFile;
  }

  private fileTempFile tempFile;
}
