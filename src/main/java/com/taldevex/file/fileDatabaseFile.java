package com.taldevex.file;

import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.crypto.cryptoJceCipher;
import com.taldevex.crypto.cryptoUtils;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exclude.excludeList;
import com.taldevex.session.sessionManager;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * fileDatabaseFile is defined as a file which is made up of a collection 
 * of pages. Pages are read into and written from the byte arrays of the 
 * passed cache page objects. It maintains no internal cache of pages.
 */

public class fileDatabaseFile extends fileGenericFile implements cacheConstants
{
  /**
   * Creates a new file database file.
   *
   * @param file the file to open
   * @param pageSizeInK size of the pages in K
   * @param mode mode in which the file should be opened
   * @param db the database the file belongs to
   * @exception IOException failure creating the file.
   */
  public fileDatabaseFile(File file,
                          int pageSizeInK,
                          String mode,
                          database db)
                          throws IOException
  {
    super(file, mode);

    // Encryption is on unless the class list excludes "encryption"; when excluded, no cipher is
    // ever created and pages are stored as plain bytes.
    this.encrypted = !excludeList.getExcludeList().isClassExcluded("encryption");
    if (encrypted)
    {
      // only use the cipher if database level encryption is enabled.
      if (db.getDbProps().getBooleanValue("crypto.databaseEnabled"))
      {
        String key = db.getDbProps().getStrValue("crypto.databaseKey");
        String alg = db.getDbProps().getStrValue("crypto.databaseAlgorithm");
        if (!alg.equalsIgnoreCase("<none>"))
        {
          try                                    
            {cipher = cryptoUtils.createDBFileCipher(alg, key);}
          catch (dbexcpException e)
          {
            // The file was already opened by the superclass constructor, so it is closed here
            // before the failure is rethrown.
            close();
            throw new IOException(e.getSQLMessage());
          }
        }
      }
  
      // determine whether the page size provides an even modulus for the cipher
      if (cipher != null && 
         (pageSizeInK * 1024) % cipher.getCipher().getBlockSize() != 0)
      {
        String err = "the page size is not an even multiple of the cipher block size";
        sessionManager.getSessionManager().printErrorInfo(db, err);
        close();
        throw new IOException(err);
      }
    }
  }

  /**
   * Writes the bytes of the page to the file
   * at the location corresponding to the pageId of the page.
   *
   * @param page The page which has to be written into the file
   * @exception IOException failure writing to the file
   */
  public synchronized void writePage(cacheCorePage page)
      throws IOException, dbexcpException
  {
    // The page data block is synchronized before its bytes are taken, so the bytes written reflect
    // the current page contents.
    page.synchronizeDataBlock(TO_BYTES);
    long filesize = length();
    // Only the low 20 bits of the page id give the page number inside this file; the higher bits
    // select the file.
    long page_fileloc = page.getPageId() & 0xfffff;
    long diff = (page_fileloc * page.getPageSize()) - filesize;
    if (diff > 0)
    {
      // nothing is done when the page lies beyond the current end of file
    }
    // The page is written at its computed offset even when that lies past the end of file, which
    // extends the file.
    seekPage(page);

    byte[] plaintext, ciphertext;
    if (cipher != null)
    {
      plaintext = page.getBytes();
      try
      {
        // The ciphertext is written in place of the page bytes, so its length must equal the page
        // size for later reads to line up.
        ciphertext = cipher.encrypt(plaintext);
      }
      catch (dbexcpException e)
      {
        throw new IOException(e.toString());
      }
      write(ciphertext);
    }
    else
    {
      write(page.getBytes());
    }
  }
  
  /**
   * Reads the bytes of the given page from the file into the page
   * @param page the cache page whose byte array is filled from the file
   * @exception EOFException if the file could not read more data
   * @exception IOException error reading the file
   */
  synchronized public void readPage(cacheCorePage page)
    throws IOException, EOFException, dbexcpException
  {
    // must seek to the page requested.
    seekPage(page);
    
    // read plain or decrypt
    byte[] plaintext, ciphertext;
    // readFully throws EOFException if the file ends before a whole page is read.
    if (cipher == null) readFully(page.getBytes());
    else
    {
      plaintext = page.getBytes();
      // Encrypted bytes are read into a separate buffer of page length and decrypted into the
      // page's own array.
      ciphertext = new byte[plaintext.length];
      readFully(ciphertext);
      try
        {cipher.decrypt(ciphertext, plaintext);}
      catch (dbexcpException e)
      {
        throw new IOException(e.toString());
      }
    }
    // The data block is synchronized only after the page bytes are filled in, plain or decrypted.
    page.synchronizeDataBlock(FROM_BYTES);
  }
  
  /**
   * Translates the cache pageid to the page location in the file
   */
  protected void seekPage(cacheCorePage page) throws IOException
  {
    // The page number is the low 20 bits of the page id, so the byte offset is page number times
    // page size; page 3 of 4096-byte pages starts at 12288.
    long page_fileloc = page.getPageId() & 0xfffff;
    long seekpos = page_fileloc * page.m_pageSize;
    long filepos = getFilePointer(); // get actual pos of file pointer
    // The seek is skipped when the file pointer is already at the page, as after reading the page
    // just before it.
    if (filepos != seekpos)
      seek(seekpos);
  }

  /**
   * Makes the file name for a database file
   */
  static public File constructDatabaseFile(String filename, String location)
  {
    return constructFile(filename, ".dbn", location);
  }


  /**
   * Makes the file name for database file based on the file id.
   */
  static public File constructDatabaseFile(String filename, 
                                           int fileId, 
                                           String location)
  {
    // For example name "db" with file id 2 becomes "db$2.dbn", lower-cased by constructFile.
    filename = filename + "$" + 
               Integer.toString(fileId);
    return constructDatabaseFile(filename, location);
  }

  /**
   * Force the data to be sync'ed to disk.
   */
  public void sync() throws dbexcpException
  {
    // Any failure to sync, including a closed file, is reported as database error 60000.
    try
      {getFD().sync();}
    catch (Exception e)
      {throw new dbexcpException(60000, e.toString());}
  }

  private cryptoJceCipher cipher = null;
  private boolean encrypted = true;
}
