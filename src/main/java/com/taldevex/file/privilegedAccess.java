/*
 * Runs one file, system-property or network operation as a PrivilegedExceptionAction, an object
 * that can be passed to AccessController.doPrivileged. A constructor stores an operation code plus
 * the arguments that operation needs in fields. run() later switches on the code and calls a
 * private helper that reads those fields and returns its result, with booleans and lengths boxed.
 * Operations with no result, and any code that matches no case, make run() return null.
 */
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
import java.security.PrivilegedExceptionAction;

/**
 * The class which enables a privileged action to be taken.
 */
class privilegedAccess implements PrivilegedExceptionAction
{

	/**
	 * Starts at -1, which matches no case in run(), but every constructor overwrites it.
	 */
	private int        operation  = -1;
	private File       file;
	/**
	 * Passed unchanged to the RandomAccessFile, walLogFile, fileTempFile and fileDatabaseFile
	 * constructors.
	 */
	private String  	 mode;
	private database   database;
	/**
	 * Read only by openDatabaseFile; the other file-opening helpers ignore it.
	 */
	private int        pageSize;
	/**
	 * Used with append only by openOutputStream, and only when file is null.
	 */
	private String     fileName;
	private boolean    append;










/**
 * File.list and File.listFiles treat a null filter as accepting every entry.
 */
private FilenameFilter filter;
private File            renameTarget;
private fileTempFile    tempFile;
/**
 * Read by both getSystemProperty and setSystemProperty; propertyValue is read only by the setter.
 */
private String       propertyKey;
private String       propertyValue;
private ServerSocket 	 serverSocket;
private InetAddress    address;
/**
 * Shared by NET_GETBYNAME and NET_GETALLBYNAME.
 */
private String         hostName;
private int            port;


	/*Possible values for "operation"*/
	public static final int FILE_CREATE_RANDOMACCESSFILE 			= 1;
	/**
	 * Codes must stay distinct, because two equal values would give duplicate case labels in run()
	 * and fail to compile.
	 */
	public static final int FILE_CREATE_WALFILE             		= 2;
	public static final int FILE_CREATE_DATABASEFILE       		= 3;
	public static final int FILE_TEST_FILE									    = 4;
	public static final int FILE_CREATE_OUTPUTSTREAM 				  = 5;
	public static final int FILE_CREATE_INPUTSTREAM  				  = 6;
	public static final int FILE_CREATE_READER       				  = 7;
	public static final int FILE_CREATE_TEMPFILEINPUTSTREAM 		= 8;
	public static final int FILE_DELETE      										= 9;
	public static final int FILE_MKDIRS                 				= 10;
	public static final int FILE_CANWRITE 											  = 11;
	public static final int FILE_LIST             				      = 12;
	public static final int FILE_LISTFILES                       		= 13;
	public static final int FILE_RENAME                          	  = 14;
	public static final int FILE_EXISTS                          	  = 15;
	public static final int FILE_ISDIRECTORY                     	  = 16;
	public static final int FILE_CREATE_NEWFILE                  	  = 17;
	public static final int FILE_CREATE_UTILFILEINPUTSTREAM   	  = 18;
	public static final int FILE_LENGTH		                            = 19;
	public static final int FILE_CREATE_TEMPFILE                 	  = 20;

	/**
	 * System-property codes start at 31 and network codes at 41, separate from the file codes 1 to
	 * 20.
	 */
	public static final int SYSTEM_SET_PROPERTY                  	  = 31;
	public static final int SYSTEM_GET_PROPERTY                  	  = 32;

	public static final int NET_NEWSOCKET                        	  = 41;
  public static final int NET_ACCEPT                           	  = 42;
  public static final int NET_GETLOCALHOST                           = 43;
  public static final int NET_GETALLBYNAME                           = 44;
  public static final int NET_GETBYNAME                              = 45;
  




	/*Constructor for non-parameter actions.*/
	public privilegedAccess(int operation)
	{
		// Suits NET_GETLOCALHOST, the only operation that reads no field.
		this.operation 	= operation;
	}

	/*Constructor for actions which take one File as a parameter.*/
	public privilegedAccess(int operation, File file)
	{
		// Suits the single-file operations. A code paired with the wrong constructor leaves the
		// fields its helper reads null or zero.
		this.operation 	= operation;
		this.file				= file;
	}

	/*Constructor for open output stream requests.*/
	public privilegedAccess(int operation, String fileName, boolean append)
	{
		this.operation = operation;
		// file stays null, so openOutputStream takes the name-and-append branch.
		this.fileName = fileName;
		this.append = append;
	}

	/*Constructor for certain types of data file requests.*/
	public privilegedAccess(
			int operation, File file, int pageSize, String mode)
	{
		// Suits FILE_CREATE_RANDOMACCESSFILE, FILE_CREATE_WALFILE and FILE_CREATE_TEMPFILE, which
		// read only file and mode.
		this.operation 	= operation;
		this.file				= file;
		this.pageSize			= pageSize;
		this.mode				= mode;
	}






	/*Constructor for certain types of data file requests.*/
	public privilegedAccess(
			int operation, File file, int pageSize, String mode, database database)
	{
		this.operation 	= operation;
		this.file				= file;
		this.pageSize			= pageSize;
		this.mode				= mode;
		this.database		= database;
	}




	/*Constructor for FILE_LIST and FILE_LISTFILES.*/
	public privilegedAccess(
			int operation, File file, FilenameFilter filter)
	{
		this.operation 	= operation;
		this.file				= file;
		this.filter				= filter;
	}

	/*Constructor for FILE_RENAME.*/
	public privilegedAccess(
			int operation, File file, File target)
	{
		this.operation 	= operation;
		this.file				   = file;
		this.renameTarget    = target;
	}

  /*Constructor for opening a fileTempFileInputStream*/
  public privilegedAccess(
      int operation, fileTempFile tempFile)
  {
    this.operation 		  = operation;
    this.tempFile       = tempFile;
  }

	/*Constructor for SYSTEM_SET_PROPERTY*/
	public privilegedAccess(int operation, String key, String value)
	{
		// SYSTEM_GET_PROPERTY must also use this constructor, since the (int, String) constructor
		// sets hostName rather than propertyKey.
		this.operation 			= operation;
		this.propertyKey 		= key;
		this.propertyValue	= value;
	}

  /*Constructor for Net ACCEPT*/
  public privilegedAccess(int operation, ServerSocket commSocket)
  {
    this.operation    = operation;
    this.serverSocket = commSocket;
  }

  /*Constructor for Net NEWSOCKET*/
  public privilegedAccess(int operation, InetAddress address, int port)
  {
    this.operation 	  = operation;
    this.address        = address;
    this.port           = port;
  }

  /*Constructor for Net GETBYNAME*/
  public privilegedAccess(int operation, String hostName)
  {
    // With a null hostName, InetAddress.getByName returns the loopback address.
    this.operation 	  = operation;
    this.hostName       = hostName;
  }





	/*Each action is compiled into this one "run" routine.*/
	public Object run() throws IOException
	{
		// Stays null for FILE_TEST_FILE, SYSTEM_SET_PROPERTY and any code with no case.
		Object out = null;

		switch(operation)
		{
			case FILE_CREATE_RANDOMACCESSFILE:
				out = openRandomAccessFile();
				break;

			case FILE_CREATE_WALFILE:
				out = openWalLogFile();
				break;

			case FILE_CREATE_DATABASEFILE:
				out = openDatabaseFile();
				break;

			case FILE_TEST_FILE:
				touchFile();
				break;

			case FILE_CREATE_OUTPUTSTREAM:
				out = openOutputStream();
				break;

			case FILE_CREATE_INPUTSTREAM:
				out = openInputStream();
				break;

			case FILE_CREATE_READER:
				out = openReader();
				break;

			case FILE_CREATE_TEMPFILEINPUTSTREAM:
			  out = openTempFileInputStream();
			  break;

			case FILE_DELETE:
				out = deleteFile();
				break;

			case FILE_MKDIRS:
				out = makeDirectories();
				break;

			case FILE_CANWRITE:
				out = isWritable();
				break;

			case FILE_LIST:
				out = listNames();
				break;

			case FILE_LISTFILES:
				out = listFiles();
				break;

			case FILE_RENAME:
				out = renameFile();
				break;

			case FILE_EXISTS:
				out = fileExists();
				break;

			case FILE_ISDIRECTORY:
				out = isDirectory();
				break;

			case FILE_CREATE_NEWFILE:
				out = createNewFile();
				break;

			case FILE_CREATE_UTILFILEINPUTSTREAM:
			  out = openUtilFileInputStream();
			  break;

      case FILE_LENGTH:
        out = fileLength();
        break;

      case FILE_CREATE_TEMPFILE:
        out = createTempFile();
        break;

      case SYSTEM_SET_PROPERTY:
      	setSystemProperty();
      	break;

      case SYSTEM_GET_PROPERTY:
      	out = getSystemProperty();
      	break;
      	
      case NET_NEWSOCKET:
        out = newSocket();
        break;
      
      case NET_ACCEPT:
        out = acceptSocket();
        break;

      case NET_GETLOCALHOST:
      	out = getLocalHost();
      	break;
      	
      case NET_GETALLBYNAME:
      	// Unlike the other helpers, the address lookups receive hostName as an argument instead of
      	// reading the field.
      	out = resolveAllAddresses(hostName);
      	break;
      	
      case NET_GETBYNAME:
      	out = resolveAddress(hostName);
      	break;

    }
		return out;
	}

	/*Create the file, truncating it if it already exists.*/
	private void touchFile() throws IOException
	{
		(new FileOutputStream(file)).close();
	}

	/*Open a FileOutputStream*/
	private Object openOutputStream() throws IOException
	{
		// A file set through the one-file constructor takes precedence and is always truncated.
		// With a fileName, append true adds to the end of the file.
		if (file!=null){
		  return new FileOutputStream(file);
		}
		else{
		  return new FileOutputStream(fileName,append);
		}
	}

	/*Open a FileinputStream*/
	private Object openInputStream() throws IOException
	{
		return new FileInputStream(file);
	}

	/*Delete a file*/
	private Boolean deleteFile()
	{
		// File.delete reports failure as false instead of throwing.
		return new Boolean(file.delete());
	}

	/*Make directories*/
	private Boolean makeDirectories()
	{
		// mkdirs returns false when the directory already exists as well as when creation fails.
		return new Boolean(file.mkdirs());
	}

	/*Open a WAL log file.*/
	private walLogFile openWalLogFile() throws IOException
	{
		return new walLogFile(file, mode);
	}

	/*Open a database file.*/
	private fileDatabaseFile openDatabaseFile() throws IOException
	{
		return new fileDatabaseFile(file, pageSize, mode, database);






	}

	/**
	 * mode must be "r", "rw", "rws" or "rwd", otherwise RandomAccessFile throws
	 * IllegalArgumentException.
	 */
	private RandomAccessFile openRandomAccessFile() throws IOException
	{
		return new RandomAccessFile(file, mode);
	}

	private fileTempFile createTempFile() throws IOException
	{
		return new fileTempFile(file, mode);
	}

	/*Determine if a file is writable.*/
	private Boolean isWritable()
	{
		return new Boolean(file.canWrite());
	}

	/*List the names of the files accepted by the filter.*/
	private String[] listNames()
	{
		// File.list returns null if file is not a directory or cannot be read.
		return file.list(filter);
	}

	/*List the files accepted by the filter.*/
	private File[] listFiles()
	{
		// Returns null in the same cases as listNames.
		return file.listFiles(filter);
	}

	/*Rename the file.*/
	private Boolean renameFile()
	{
		// Whether File.renameTo can move across file systems or replace an existing target depends
		// on the platform; failure comes back as false.
		return new Boolean(file.renameTo(renameTarget));
	}
	
	/*Determine if the file exists.*/
	private Boolean fileExists()
	{
		return new Boolean(file.exists());
	}

	/*Determine if the file is a directory.*/
	private Boolean isDirectory()
	{
		return new Boolean(file.isDirectory());
	}
	
	/*Open FileReader.*/
	private Object openReader() throws IOException
	{
		// FileReader decodes with the platform default charset.
		return new FileReader(file);
	}

  /* Open a fileTempFileInputStream */
  private Object openTempFileInputStream() throws IOException
  {
    return new fileTempFileInputStream(tempFile);
  }

  /* Open a utilFileInputStream */
  private Object openUtilFileInputStream() throws IOException
  {
    return new utilFileInputStream(file);
  }

	/*Create a new File.*/
	private Object createNewFile() throws IOException
	{
		// Checking and creating is one atomic step, so the result is true only for the caller that
		// actually created the file.
		return new Boolean(file.createNewFile());
	}

  /*get length of the file*/
  private Object fileLength() throws IOException
  {
    // File.length returns 0 for a missing file rather than throwing.
    return new Long(file.length());
  }

	/*SYSTEM_SET_PROPERTY*/
	private void setSystemProperty()
	{
		System.setProperty(propertyKey,propertyValue);
	}

	/*SYSTEM_GET_PROPERTY*/
	private String getSystemProperty()
	{
		return System.getProperty(propertyKey);
	}

  /*NET_NEWSOCKET*/
  private Socket newSocket() throws IOException
  {
    // The constructor connects at once and blocks until the connection succeeds or throws.
    return new Socket(address, port);
  }

  /*NET_ACCEPT*/
  private Socket acceptSocket() throws IOException
  {
    // Blocks until a client connects, or throws SocketTimeoutException if the server socket has a
    // timeout set.
    return serverSocket.accept();
  }

  /*NET_GETLOCALHOST*/
  private InetAddress getLocalHost() throws UnknownHostException
  {
  	return InetAddress.getLocalHost();
  }

  /*NET_GETALLBYNAME*/
  private InetAddress[] resolveAllAddresses(String hostName) 
  	throws UnknownHostException
  {
  	return InetAddress.getAllByName(hostName);
  }

  /*NET_GETBYNAME*/
  private InetAddress resolveAddress(String hostName) 
  	throws UnknownHostException
  {
  	return InetAddress.getByName(hostName);
  }

}
