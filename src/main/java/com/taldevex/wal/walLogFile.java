package com.taldevex.wal;

import com.taldevex.file.fileGenericFile;

import java.io.File;
import java.io.IOException;

/**
 * walLogFile is a file of the write-ahead log.
 */
public class walLogFile extends fileGenericFile
{
  public walLogFile(File file, String mode) throws IOException
  {
    // The mode is passed on to fileGenericFile as given.
    super(file, mode);
  }
}
