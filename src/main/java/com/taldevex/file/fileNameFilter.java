package com.taldevex.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * fileNameFilter is an implementation of the <CODE>FilenameFilter</CODE>
 * interface.  An instance of this class can be passed as the parameter of 
 * the <CODE>File.list(FilenameFilter)</CODE> 
 *
 * <P>This class is used for checking if the file name starts with the specified 
 * prefix string and ends with specified suffix string, 
 * if the suffix is not null.
 *
 */

public class fileNameFilter extends Object implements FilenameFilter
{
  /**
   * Constructs a file name filter to check a given file name.
   *
   * @param prefix, a prefix string
   */
  public fileNameFilter(String prefix)
  {
    // With only a prefix, suffix stays null and any name with the prefix is accepted.
    this.prefix = prefix;
  }
  
  /**
   * Constructs a file name filter to check a given file name.
   *
   * @param prefix a prefix string
   * @param suffix a suffix string, or null
   */
  public fileNameFilter(String prefix, String suffix)
  {
    this.prefix = prefix;
    this.suffix = suffix;
  }
  
  /**
   * Checks if the file name starts with the given prefix string and 
   * ends with a given suffix string (if any)  
   *
   * @param dir directory
   * @param name file name
   *
   * @return <CODE>true</CODE> if this file has the given prefix or
   * if the file matches the prefix and the given suffix
   *       otherwise <CODE>false</CODE>
   */
  public boolean accept (File dir, String name)
  {
    // Matching is case-sensitive; a null prefix would throw NullPointerException here.
    if (name.startsWith(prefix))
    {
      // A null suffix means any ending matches.
      if (suffix != null)
      {
        if (name.endsWith(suffix))
          return true;
        else
          return false;
      }
      // Reached only when the prefix matches and there is no suffix.
      return true;
    }
    return false;
  }
  
  private String prefix   =    null;
  private String suffix   =    null;
}
