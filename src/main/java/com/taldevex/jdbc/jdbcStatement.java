package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultHeader;
import com.taldevex.api.apiStatement;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.session.sessionManager;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Statement backed by an apiStatement, which is created on the first execute. m_CursorType packs
 * three nibbles: scroll type in bits 0-3 (0x1 forward only, 0x2 scroll insensitive, 0x4 scroll
 * sensitive), concurrency in bits 4-7 (0x10 read only, 0x20 updatable) and holdability in bits
 * 8-11 (0x100 close at commit, 0x200 hold over commit). The getters below decode these same masks.
 */
public class jdbcStatement extends jdbcObject implements Statement {
  public static final int RETURN_GENERATED_KEYS = Statement.RETURN_GENERATED_KEYS; // 1
  public static final int NO_GENERATED_KEYS = Statement.NO_GENERATED_KEYS; // 2

  protected apiStatement          m_apiStatement;
  protected apiConnection         m_apiConnection;
  protected jdbcConnection        m_jdbcConnection   ;
  protected ResultSet             []m_ResultSets = null;
  protected int                   m_ResultSetIndex = -1;
  protected boolean               m_bClosed = false;
  /**
   * Update count of the last execute; it is -1 while the current result is a result set, after
   * getMoreResults and after closeResultSets.
   */
  protected int                   m_rowCount;
  protected String                m_sql = null;
  protected boolean               m_EscapeProcessing = true;
  protected int                   m_CursorType;
  protected int                   m_FetchSize;
  protected int                   m_FetchDirection;
  protected int                   m_max_rows = 0;
  protected int                   m_queryTimeout = 0;

  private int                     maxFieldSize = 0;
  private int                     reserved = 0;
  private int                     statementId;
  private int                     resultSetCounter;
  private Vector batchSql;

  private static final int STATE_NEW  = 0;
  private static final int STATE_OPEN = 1;
  private static final int STATE_CLOSED = 2;

  public jdbcStatement(){
  }

  /**
   * This is the non-scrollable, read-only ctor.
   */
  public jdbcStatement(jdbcConnection jdbcConn) throws SQLException {
    try {
      m_rowCount = 0;
      m_apiStatement = null;

      m_apiConnection = jdbcConn.getApiConnection();

      // set default cursor properties: forward only, read only
      m_CursorType =      0x11;
      // Example: with hold across commit on this gives 0x11 | 0x200 = 0x211; with it off it gives
      // 0x111.
      m_CursorType |=     (m_apiConnection.getCursorHoldAcrossCommit()   ? 0x200 : 0x100);

      m_jdbcConnection = jdbcConn;
      resetResultSetIndex();

      // Id taken from the connection; printDebugInfo prefixes every debug line with it.
      statementId = m_jdbcConnection.nextStatementId();
      batchSql = new Vector();
      m_FetchSize = m_apiConnection.getFetchBlockSize();
      // internal fetch direction codes: 1 forward, 2 reverse, 4 unknown
      m_FetchDirection = 1;
    } catch (dbexcpException dbex) {
      throw dbex.getSQLException();
    }
  }

  /**
   * This is the constructor for scrollable cursor based statements.
   * The statements will produce ResultSets with the given type and concurrency.
   */

  public jdbcStatement(jdbcConnection jdbcConn, int resultSetType, int resultSetConcurrency)
      throws SQLException {

      // The holdability passed here is only a default; the database property below can switch it
      // to hold over commit.
      this(jdbcConn, resultSetType, resultSetConcurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT);

      boolean holdCursor = sessionManager.getCurrentDatabase().
          getDbProps().getBooleanValue("cursor.holdAcrossCommit");
      if (holdCursor) {
        // Masking with 0xff keeps the type and concurrency bits and drops the holdability bits, so
        // 0x100 and 0x200 are never both set. Example: 0x112 becomes 0x12, then 0x212.
        m_CursorType &= 0xff;
        m_CursorType |= 0x200;
      }
  }

  /** Constructor taking the result set type, concurrency and holdability. */
  public jdbcStatement(jdbcConnection jdbcConn, int resultSetType, int resultSetConcurrency,
		       int resultSetHoldability)
      throws SQLException {

      this(jdbcConn);
      // this(jdbcConn) has already set default cursor flags; clearing them lets the three switches
      // build the value only from the arguments. The fetch size, statement id and batch list set
      // there are kept.
      m_CursorType = 0;

      try {
	  // Each switch accepts only the JDBC constants, so a constructed statement has exactly one
	  // bit set in each nibble.
	  switch (resultSetType) {
	  case ResultSet.TYPE_FORWARD_ONLY:
	      m_CursorType |= 0x1;
	      break;
	  case ResultSet.TYPE_SCROLL_INSENSITIVE:
	      m_CursorType |= 0x2;
	      break;
	  case ResultSet.TYPE_SCROLL_SENSITIVE:
	      m_CursorType |= 0x4;
	      break;
	  default:
	      throw new dbexcpException(25017,
					new Integer(resultSetType).toString());
	  }
	  switch (resultSetConcurrency) {
	  case ResultSet.CONCUR_READ_ONLY:
	      m_CursorType |= 0x10;
	      break;
	  case ResultSet.CONCUR_UPDATABLE:
	      m_CursorType |= 0x20;
	      break;
	  default:
	      throw new dbexcpException(25018,
					new Integer(resultSetConcurrency).toString());
	  }
	  switch (resultSetHoldability) {
	  case ResultSet.HOLD_CURSORS_OVER_COMMIT:
	      m_CursorType |= 0x200;
	      break;
	  case ResultSet.CLOSE_CURSORS_AT_COMMIT:
	      m_CursorType |= 0x100;
	      break;
	  default:
	      throw new dbexcpException(25018,
					new Integer(resultSetHoldability).toString());
	  }
      } catch (dbexcpException dbex) {
	  throw dbex.getSQLException();
      }
  }

  /**
   * close() should free all resources immediately associated with this
   * Statement object.
   */
  public void close() throws SQLException  {
      try {
	  // A statement that was never executed has no apiStatement, so close() leaves m_bClosed
	  // false; a second close does nothing.
	  if (!m_bClosed && m_apiStatement != null) {
	      // Unregistering comes before the other close steps, so the connection drops this
	      // statement even if a later step throws.
	      unregisterStatement(); // remove from connection
	      if (!m_apiStatement.isClosed()) {
		  m_apiConnection.isConnectionValid();
		  if (isDebugLogEnabled()) {
		      printDebugInfo(" Close Statement. ");
		  }
                  closeResultSets(); // resultsets are closed before closing the statement.
		  m_apiStatement.close();
		  releaseState();
	      }
	      else {
		  // The apiStatement already reports closed; only the local result sets are closed, and
		  // the references are kept instead of going through releaseState.
		  closeResultSets();
		  m_bClosed = true;
	      }
	  }
      }
      catch (dbexcpException dbex) {
	  throw dbex.getSQLException();
      }
  }

  /**
   * <p>getMaxFieldSize() returns the current max column size limit; zero
   * means unlimited.
   *
   * @return the current max column size limit; zero means no limit
   * @exception SQLException if a database access error occurs
   */
  public int getMaxFieldSize() throws SQLException {
    return maxFieldSize;
  }

  /**
   * <p>getMaxRows() returns the current maximum number of rows a ResultSet
   * can contain. Zero means unlimited.
   *
   * @return the current maximum number of rows. Zero means unlimited.
   * @exception SQLException if a database access error occurs
   */
  public int getMaxRows() throws SQLException {
    return m_max_rows;
  }

  /**
   * <p>getMoreResults() moves resultSet index to the next entry.  It returns
   * true if the next result is a ResultSet; false if it is an Jdbc
   * update count or there are no more results.  After this method returns
   * false, then there are no more results.
   *
   * @return true if the next result is a ResultSet; false if it is an
   * Jdbc update count or there are no more results.
   * @exception SQLException if a database access error occurs
   */
  public boolean getMoreResults() throws SQLException {
    // Example with two result sets at index 0: the first call moves to 1, closes set 0 and returns
    // true; the second moves to 2, closes set 1 and returns false; later calls close nothing.
    boolean hasMoreResults = false;

    if (m_ResultSets != null) {
      m_ResultSetIndex++;

      // For multiple resultsets
      hasMoreResults = (m_ResultSetIndex < m_ResultSets.length);

      if (m_ResultSetIndex-1 < m_ResultSets.length) {
        // close the previous resultset
        m_ResultSets[m_ResultSetIndex-1].close();
        // rsNull and getMoreResults advance the apiStatement in step with the local index.
        m_apiStatement.rsNull();
        m_apiStatement.getMoreResults();

      }
    }
    // The update count is always -1 after this call, so getUpdateCount cannot report a stale count
    // for a later result.
    m_rowCount = -1;
    return hasMoreResults;
  }

  /**
   * <p>getResultSet() returns the current result as a ResultSet. It should
   * only be called once per result.
   *
   * @return the current result as a ResultSet.  null if the result is an
   * update count or there are no more results
   */
  public ResultSet getResultSet() {
    // null when the last execute produced only an update count, after closeResultSets, or once
    // getMoreResults has moved past the last result set.
    if (m_ResultSets == null || m_ResultSetIndex >= m_ResultSets.length) {
      return null;
    }

    return m_ResultSets[m_ResultSetIndex];
  }

  /**
   * <p>getUpdateCount() returns the current result as an update count; if
   * the result is a ResultSet or there are no more resultSets, -1 is
   * returned. It should only be called once per result.
   *
   * <p>The only way to tell for sure that the result is an update count is to
   * first test to see if is a ResultSet. If it * is not a ResultSet it is
   * either an update count or there are no more results.
   *
   * @return the current result as an update count; -1 if it is a ResultSet
   *  or there are no more results.
   * @exception SQLException if a database access error occurs
   */
  public int getUpdateCount() throws SQLException {
    return m_rowCount;
  }

  /**
   * <p>getWarnings() returns the first warning reported on the connection
   * of this Statement.
   *
   * <p>The warning chain is automatically cleared each time
   * a statement is (re)executed.
   *
   * @return the first SQLWarning or null.
   * @exception SQLException if a database access error occurs
   */
  public final SQLWarning getWarnings() throws SQLException {
      try {
	  return m_apiConnection.getWarnings();
      }
      catch (dbexcpException dbex) {
	  throw dbex.getSQLException();
      }
  }

  /**
   * <p>clearWarnings() clears all the warnings reported on the connection
   * of this Statement.
   *
   * <p>After a call to this method,
   * getWarnings will return null until a new warning is
   * reported for this Connection.
   *
   */
  public final void clearWarnings() throws SQLException    {
    m_apiConnection.clearWarnings();
  }

  /**
   * <p>setCursorName() is not supported and always throws.
   *
   * @param name the new cursor name.
   * @exception SQLException always
   */
  public void setCursorName(String name) throws SQLException {
      try {
	  validate();
	  throw new dbexcpException(86009,
				    new Object [] {"setCursorName"});
      }
      catch (dbexcpException dbex) {
	  throw dbex.getSQLException();
      }
  }

  /**
   * <p>setEscapeProcessing() determines whether the Jdbc driver will
   * do escape substitution before sending the
   * SQL to the database.
   *
   * <p>Note: By default escape processing is turned on.
   * @param enable true to enable or false to disable.
   * If enable is true, the driver does escape substitution.
   * If enable is false, there won't be escape substitution.
   * @exception SQLException if a database access error occurs

   */
  public void setEscapeProcessing(boolean enable) throws SQLException {
    m_EscapeProcessing = enable;
  }

  /**
   * <p>getQueryTimeout() retrieves the number of seconds the driver will
   * wait for a statement to execute.
   *
   *
   * @return the current query timeout limit in seconds; zero means there
   * is no limit.
   * @exception SQLException if a database access error occurs
   */
  public int getQueryTimeout() throws SQLException {
    return m_queryTimeout;
  }

  /**
   * <p>setMaxFieldSize() can be called to set the maximum number of byte limits for
   * the results of a SQL statement.
   *
   * @param max the new max column size limit; zero means unlimited
   * @exception SQLException if a database access error occurs
   */
  public void setMaxFieldSize(int max) throws SQLException {
      try {
	  validate();
	  if (max < 0)
	      throw new dbexcpException(86033,
					Integer.toString(max));
      }
      catch (dbexcpException dbex) {
	  throw dbex.getSQLException();
      }
      maxFieldSize = max;
  }

  /**
   * <p>setMaxRows() sets the limit for the maximum number of rows that
   * any ResultSet can contain to the given number.
   *
   * @param max the new max rows limit; zero means unlimited
   * @exception SQLException if a database access error occurs
   */
  public void setMaxRows(int max) throws SQLException {
      try {
	  validate();
	  if (max < 0)
	      throw new dbexcpException(86032,
					Integer.toString(max));
      }
      catch (dbexcpException dbex) {
	  throw dbex.getSQLException();
      }
      m_max_rows = max;
  }

  /**
   * <p>setQueryTimeout() sets the number of seconds the driver will
   * wait for a statement to execute.
   *
   *
   * @param seconds the new query timeout limit in seconds; zero means
   * there is no limit.
   * @exception SQLException if a database access error occurs
   */
  public void setQueryTimeout(int seconds)
      throws SQLException {
      try {
      	validate();
      	if (seconds < 0)
	    throw new dbexcpException(86035,
				      Integer.toString(seconds));
      	m_queryTimeout = seconds;
	if (m_apiStatement != null)
	    m_apiStatement.setQueryTimeout(seconds);
    }
    catch (dbexcpException dbex) {
	throw dbex.getSQLException();
    }
  }

  /**
   * <p>cancel() can be used by one thread to cancel a statement that
   * is being executed by another.
   *
   * @exception SQLException if a database access error occurs
   */
  public void cancel() throws SQLException
  {
      try {
	  validate();
	  if (m_apiStatement != null) {
	    if (isDebugLogEnabled())
	      printDebugInfo(" Cancel");

	    m_apiStatement.cancel();
          }
      }
      catch (dbexcpException dbex) {
	  throw dbex.getSQLException();
      }
  }

  //======================================================================
  // Methods for accessing results

  /**
   * execute() methods are used to execute Jdbc statements that may return
   * multiple results. Under some (uncommon) situations a single SQL statement may
   * return multiple result sets and/or update counts. Normally you can ignore
   * this, unless you're executing a stored procedure that you know may return
   * multiple results, or unless you're dynamically executing an unknown SQL string.
   *
   * <p>The execute method executes a SQL statement and indicates the
   * form of the first result.  You must then use methods getResultSet or
   * getUpdateCount to retrieve the result, and getMoreResults to
   * move to any subsequent result(s).
   *
   *
   * @param sql any Jdbc statement
   * @return true if the next result is a ResulSet; false if it is
   * an update count or there are no more results
   * @exception SQLException if a database access error occurs
   */
  public boolean execute( String sql) throws SQLException {
    // True exactly when the current result is a result set.
    executeStatement(sql, 0, NO_GENERATED_KEYS);
    ResultSet rs = getResultSet();
    return (rs != null);
  }
  
  
  /**
  * To execute execute() with auto increment feature 
  */
  public boolean execute( String sql, int autoIncrementGeneratedKeys) throws SQLException {
    executeStatement(sql, 0, autoIncrementGeneratedKeys);
    ResultSet rs = getResultSet();
    return (rs != null);
  }

  
  /**
   * queryMode: 0 no check, 1 a result set is required, 2 no result set is allowed.
   */
  private boolean executeStatement(String sql, int queryMode, int autoGeneratedKeys) throws SQLException {    
    // Order matters: the previous result sets are closed and the apiStatement's resources released
    // before compiling, so nothing from the prior execute survives into the new one.
    try {
      validate();
      m_apiConnection.clearWarnings();
      closeResultSets();
      m_sql = sql;

      if (m_apiStatement != null) {
	m_apiStatement.releaseResources();
      } 
      else {
	m_apiStatement = m_apiConnection.createStatement();
	// setQueryTimeout only forwards to an existing apiStatement, so a timeout set before the first
	// execute is applied here.
	m_apiStatement.setQueryTimeout(m_queryTimeout);
      }
      
      if (isDebugLogEnabled()) {
	printDebugInfo(new StringBuffer(" execute \" ").append(m_sql)
		       .append(" \" ").toString());
      }
      
      // The flag is read at each execute, so setEscapeProcessing affects the next execute only.
      if (m_EscapeProcessing) {
	String parsedSql = jdbcParser.parseEscapeSyntax(m_sql);
	m_apiStatement.compile(parsedSql);
      }
      else
	m_apiStatement.compile(m_sql);
      // The kind check runs after compile and before execute, so executeQuery on an update, or
      // executeUpdate on a query, fails without running the SQL.
      boolean rsExists = m_apiStatement.isResultSetExist();
      switch(queryMode){
      case 1:
    		 
	if(!rsExists) 
	  throw new dbexcpException(86034);
	break;
      case 2:
	if(rsExists) 
	  throw new dbexcpException(86006);
	break;
      default:
	break;
      }
      
      //Set Generated Keys Type
      
      m_apiStatement.setReturnGeneratedKeys(autoGeneratedKeys);
      
      // Only the reverse code 2 is passed on; forward and unknown both execute as forward.
      m_apiStatement.execute(m_CursorType, (m_FetchDirection == 2),
			     m_max_rows);

      boolean bRet=false;
     // While the database is shutting down, results are not processed: the statement is marked
     // closed and false is returned, with m_rowCount left at -1 by closeResultSets.
     if (!sessionManager.getCurrentDatabase().isShutdownCalled()){
        bRet	= processResults();
      }
      else
	m_bClosed = true;
     
     // On a net server connection two negative row counts are raised as errors instead of being
     // returned: -1000 raises 90000 and -1001 raises 90001.
     if(sessionManager.getCurrentSession().getJDBCConnection().getIsNetServerConnection()){
   
    	  if(m_rowCount == -1000){
  		 throw new dbexcpException(90000);
   		}
    	  
    	  if(m_rowCount == -1001){
    	  	  throw new dbexcpException(90001);
      }
     
     }	  

      //query was executed successfully. if error occured, exception would
      //be thrown.

      return bRet;
    }
    catch (dbexcpException dbex) {
      throw dbex.getSQLException();
    }    
  }


  /**
   * executeUpdate() method should execute a SQL INSERT, UPDATE or DELETE statement. In
   * addition, SQL statements that return nothing, such as SQL DDL
   * statements, can be executed.
   *
   *
   * @param sql a Jdbc INSERT, UPDATE or DELETE statement or a Jdbc
   * statement that returns nothing
   * @return either the row count for INSERT, UPDATE or DELETE; or
   * 0 for Jdbc statements that return nothing
   * @exception SQLException if a database access error occurs
   */
  public int executeUpdate(String sql) throws SQLException {
    // Mode 2 rejects SQL that yields a result set, so m_rowCount holds the count set by
    // processResults.
    executeStatement(sql, 2, NO_GENERATED_KEYS);
    return m_rowCount;
  }

  /**
  * To execute executeUpdate() with auto increment feature 
  */
  public int executeUpdate(String sql, int autoIncrementGeneratedKeys) throws SQLException {
    executeStatement(sql, 2, autoIncrementGeneratedKeys);
    return m_rowCount;
  }


  /**
   * <p>executeQuery() method should execute a SQL statement that
   * returns a single ResultSet. When
   * multiple return values are plausible, you must use execute()
   * and the associated getUpdateCount and getMoreResults()
   * methods.
   *
   * @param sql typically this is a static Jdbc
   * SELECT statement
   * @return the ResulSet that contains the data produced by the
   * query; never null
   * @exception SQLException if a database access error occurs
   */
  public ResultSet executeQuery(String sql) throws SQLException {
      // Mode 1 rejects SQL that produces no result set before it runs.
      executeStatement(sql, 1, NO_GENERATED_KEYS);

      return getResultSet();
  }



  /**
   * executeBatch() method should submit a batch of commands to the
   * database for execution. The batch command will return an update
   * count that summarizes the batch execution and this method returns the individual update
   * counts; the order of elements in the array corresponds to the
   * order in which commands were added to the batch.
   * After the batch command is done, the batch is empty.
   * @exception BatchUpdateException Thrown if one of the commands
   * sent to the database fails to execute properly or
   * attempts to return a result set.
   * @see #addBatch
   */

  public int[] executeBatch() throws BatchUpdateException {
      // rowupdate stays null if validate fails; i counts the commands that finished and sizes the
      // partial count array.
      int [] rowupdate = null;
      int i = 0;
      try {
	  try {
	      validate();
	      rowupdate = new int [this.batchSql.size()];

	      // There is a chance of a Unknown Error coming
	      // because the SQL command will be checked only during
	      // execution
	      for (Enumeration e = this.batchSql.elements(); e.hasMoreElements();) {
		  String sql = (String) e.nextElement();
		  // The SELECT test is a prefix check on the upper-cased, trimmed text; any other
		  // result-producing SQL is still rejected by executeUpdate after compile.
		  if (sql.toUpperCase().trim().startsWith("SELECT"))
		      throw new dbexcpException(86006);

		  // Each command goes through executeUpdate, so it closes earlier results and reuses the
		  // same apiStatement.
		  rowupdate[i] = executeUpdate(sql);
		  i++;
	      }
	  }
	  catch (dbexcpException dbex) {
	      throw dbex.getSQLException();
	  }
      }
      catch (SQLException  sqlex) {
	  // Example: with three commands where the third fails, the BatchUpdateException carries the
	  // update counts of the first two.
	  int []array = new int[i];
	  for (int j = 0; j < array.length; j++)
	      array[j] = rowupdate[j];
	  throw new BatchUpdateException(sqlex.getMessage(),
					 sqlex.getSQLState(),
					 sqlex.getErrorCode(),
					 array);
      }
      finally {
	  // The batch is emptied on success and on failure alike, so a failed batch cannot be rerun by
	  // calling executeBatch again.
	  this.batchSql.removeAllElements();
      }
      return rowupdate;
  }

  public void addBatch(String sql) throws SQLException {
      // The SQL is stored unchecked; it is inspected only when executeBatch runs.
      batchSql.addElement(sql);
  }

  public void clearBatch() throws SQLException {
      batchSql.removeAllElements();
  }



  /**
   * getResultSetConcurrency method retrieves the concurrency mode of
   * the resultset.
   * @return the concurrency mode.
   * @see #CONCUR_READ_ONLY
   * @see #CONCUR_UPDATABLE
   */
    public int getResultSetConcurrency()
    throws SQLException {
	// Example: 0x221 & 0xf0 = 0x20, so updatable; any other value reads as read only.
	switch (m_CursorType & 0xf0) {
	case 0x20:
	    return ResultSet.CONCUR_UPDATABLE;
	default:
	    return ResultSet.CONCUR_READ_ONLY;
        }
    }



  /**
   * getResultSetType method retrieves the scroll mode of
   * the resultset.
   * @return the scroll mode.
   * @see #TYPE_FORWARD_ONLY
   * @see #TYPE_SCROLL_INSENSITIVE
   * @see #TYPE_SCROLL_SENSITIVE
   */
    public int getResultSetType()
    throws SQLException {
	// 0x1 or any unrecognised low nibble reads as forward only.
	switch (m_CursorType & 0xf) {
	case 0x2:
	    return ResultSet.TYPE_SCROLL_INSENSITIVE;
	case 0x4:
	    return ResultSet.TYPE_SCROLL_SENSITIVE;
	default:
	    return ResultSet.TYPE_FORWARD_ONLY;
        }
    }


  /**
   * Maps the internal codes 1, 2 and 4 to ResultSet.FETCH_FORWARD (1000), FETCH_REVERSE (1001) and
   * FETCH_UNKNOWN (1002).
   */
  public int getFetchDirection() throws SQLException {
      switch (m_FetchDirection) {
      case 2:
	  return (ResultSet.FETCH_REVERSE);
      case 4:
	  return (ResultSet.FETCH_UNKNOWN);
      default:
	  return (ResultSet.FETCH_FORWARD) ;
      }
  }

  public void setFetchDirection(int direction) throws SQLException {
      try {
    	  validate();
    	  switch (direction) {
    	  case ResultSet.FETCH_FORWARD : m_FetchDirection = 1;break;
    	  case ResultSet.FETCH_REVERSE :
              // Reverse fetching needs a scrollable cursor; a forward-only statement rejects it.
              if ((m_CursorType & 0xf) == 0x1)
                  throw new dbexcpException(25019);
              m_FetchDirection = 2;
              break;

	  case ResultSet.FETCH_UNKNOWN : m_FetchDirection = 4;break;

	  default  : throw new dbexcpException(25218);
    	  }
      }
      catch (dbexcpException dbex){
	  throw dbex.getSQLException();
      }
  }

  public int getFetchSize() throws SQLException {
      return m_FetchSize;
  }

  public void setFetchSize(int rows) throws SQLException {
      try {
    	  validate();
    	  if(rows < 0)
    	      throw new dbexcpException(86031,
                           new Object[] {new Integer(rows)});

    	  // Zero restores the connection's fetch block size instead of storing 0; negative values
    	  // were rejected above.
    	  if (rows > 0)
    	      m_FetchSize = rows;
    	  else
    	      m_FetchSize = m_apiConnection.getFetchBlockSize();
      }
      catch (dbexcpException dbex){
	  throw dbex.getSQLException();
      }
  }

  /**
   * This method is to Retrive Identity Column's Value
   * @return
   * @throws SQLException
   */
  public ResultSet getGeneratedKeys() throws SQLException {
    try{
      validate();
      collxnVector idData = m_apiStatement.getGeneratedKeys();
      jdbcTmpResultSet resultSet = new jdbcTmpResultSet();

      // With no generated keys an empty result set without metadata is returned instead of null.
      if (idData == null) return resultSet;
      collxnVector idMetaData = new collxnVector();
      idMetaData.addElement(m_apiStatement.getIdentityColumnMD());
      // The result has a single column described by the identity column's metadata.
      resultSet.setMetaData(new jdbcResultSetMetaData(new apiResultHeader(idMetaData)));

      for(collxnIEnumerator enumeration = (idData.elements());
                            enumeration.hasMoreElements(); ){
  	dtNumber identityValue = (dtNumber)enumeration.nextElement();
        // column value is the char version of the number
        resultSet.appendRow(new Object[] {identityValue.toString()});
      }
      return resultSet ;
    }
    catch (dbexcpException dbex) {
      throw dbex.getSQLException();
    }
  }

    public boolean getMoreResults(int current) throws SQLException {
	jdbcDatabaseMetaData.notSupported("getMoreResults");
	return false;
    }

    public int executeUpdate(String sql, int [] columns) throws SQLException {
	jdbcDatabaseMetaData.notSupported("executeUpdate");
	return (-1);
    }

    public int executeUpdate(String sql, String[] columns) throws SQLException {
	jdbcDatabaseMetaData.notSupported("executeUpdate");
	return (-1);
    }

  public boolean execute(String sql, int[] columns) throws SQLException {
      jdbcDatabaseMetaData.notSupported("execute");
      return false;
  }

    public boolean execute(String sql, String[] columns) throws SQLException {
	jdbcDatabaseMetaData.notSupported("execute");
	return false;
    }

    /**
     * Gets the result set holdability
     */
    public int getResultSetHoldability()
    throws SQLException {
	// Example: 0x211 & 0xf00 = 0x200, hold over commit; 0x100 and any other value read as close at
	// commit.
	switch (m_CursorType & 0xf00) {
	case 0x200:
	    return ResultSet.HOLD_CURSORS_OVER_COMMIT;

	default:
	    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
        }
    }

  //======================================================================
  // Statement relational methods

  /**
   * <p>getConnection() returns this Statement object's current connection.
   * @return Jdbc connection
   * @exception SQLException if a database access error occurs
   *
   */
  public Connection getConnection() throws SQLException {
      return m_jdbcConnection;
  }

  jdbcConnection getJdbcConnection() {
      return (m_jdbcConnection);
  }


    public apiStatement getApiStatement() {
	return (m_apiStatement);
    }

    public String getCommand() {
	return (m_sql);
    }



  public boolean fetchBlock(collxnVector rows, collxnVector blkPos)
    throws dbexcpException
  {
    return m_apiStatement.fetchBlock(rows, blkPos);
  }



  public apiResultHeader[] fetchMetaDataArray()
    throws dbexcpException
  {
    return m_apiStatement.fetchMetaDataArray();
  }


  jdbcResultSetMetaData getResultSetMetaData() {
      return null;
  }


  int getStatementId() {
      return statementId;
  }


  /**
   * Before the first execute there is no apiStatement and nothing is done.
   */
  void closeResultSet(int resultSetId)
    throws dbexcpException
  {
    if (m_apiStatement != null)
      m_apiStatement.closeResultSet(resultSetId);
  }

  int    getCursorFlags() {
      return m_CursorType;
  }

    protected int getResultSetIndex()
    {
	return m_ResultSetIndex;
    }


  /**
   * execute is called by all the execute variants. It should process all the
   * result objects. Returns true is any resultSet objects were created.
   */
  protected final boolean processResults()
    throws dbexcpException
  {
    // getResultHeader returns null in this class, so each header comes from fetchMetaData unless
    // an override supplies the first one.
    int numResults = m_apiStatement.getResultSetCount();
    if (numResults != 0) {
        // -1 marks the current result as a result set, as getUpdateCount documents.
        m_rowCount = (-1); //ResultSet was created
        m_ResultSets = new jdbcResultSet[numResults];
        for (int i = 0; i < numResults; i++) {
            apiResultHeader mthead = null;
            // Result sets for this command kind get no header; index i ties each wrapper to its
            // position in the apiStatement.
            if (m_apiStatement.isNewUnisyncCommand()) {
                m_ResultSets[i] = new jdbcNewRowSet(null,
                                                    this,
                                                    i);
            }
            else {
	            // the first result set may use a header that is already available
	            if (i == 0 && (mthead = getResultHeader()) != null)
	                m_ResultSets[i] = new jdbcResultSet(mthead, this, i);
	            else {
	                mthead = m_apiStatement.fetchMetaData(i);
	                m_ResultSets[i] = new jdbcResultSet(mthead, this, i);
	            }
            }
            if (isDebugLogEnabled()) {
                printDebugInfo(new StringBuffer()
                                   .append(" Created ResultSet ")
                                   .append("Rs" +
                                           Integer.toString(resultSetCounter))
                                   .toString());
            }
        } //end for

    } //end if
    else {

        // With no result set, the statement's row count becomes the update count and the array is
        // cleared, so getResultSet returns null.
        m_rowCount = m_apiStatement.getRowCount();
        m_ResultSets = null;
      //No resultSet created

    }

    return (m_ResultSets != null);
  }


    protected void resetResultSetIndex(){
	m_ResultSetIndex = 0;
    }

    /**
     * Writes at the current index; m_ResultSets must already be allocated and large enough.
     */
    protected void addResultSet(ResultSet rs){
	m_ResultSets[m_ResultSetIndex] = rs;
    }

    protected void closeResultSets()
    {
        // The update count is cleared even when there are no result sets.
        m_rowCount = -1;
        try {
            if (m_ResultSets != null) {
                // Null slots are skipped. If a close throws, the loop stops and the exception is
                // only printed, leaving the array and index unchanged.
                for (int i = 0; i < m_ResultSets.length; i++) {
                    if (m_ResultSets[i] != null)
                        m_ResultSets[i].close();
                }
            }
            //null the array so we cannot use it after it has been closed.
            m_ResultSets = null;
            resetResultSetIndex();
        }
        catch (SQLException sqlex) {
            sqlex.printStackTrace();
        }

    }


    protected int getCommandType() {
	return (m_apiStatement.getCommandId());
    }

    protected void printDebugInfo(String message) {
	StringBuffer buffer = new StringBuffer(message.length()+10);
	buffer.append(" Stmt");
	buffer.append(Integer.toString(statementId));
        buffer.append(message);
	sessionManager.printDebugInfo(buffer.toString());
    }



    /**
     * Pre-increment: the first number handed out is 1.
     */
    protected int getNextResultSetNum() {
	return (++resultSetCounter);
    }



    protected apiResultHeader getResultHeader()
    throws dbexcpException
    {
	return (null);
    }



    protected int getCursorType() {
	// A nonzero type from the apiStatement takes precedence over the flags requested at
	// construction; this needs an apiStatement, so it only works after an execute.
	int type = m_apiStatement.getCursorType();
	if (type == 0)
	    return (m_CursorType);
	else
	    return (type);
    }

    int getFetchBlockSize() throws dbexcpException {
	return (m_apiConnection.getFetchBlockSize());
    }

    boolean isDebugLogEnabled() throws dbexcpException {
      return (m_apiConnection.getDebugLogEnabled());
    }

    boolean isStreamCheck() throws dbexcpException {
	return (m_apiConnection.getStreamCheck());
    }

    boolean isStreamUseLength() throws dbexcpException {
	return (m_apiConnection.getStreamUseLength());
    }



  //*******************************************************************
  //private helpers
  //*******************************************************************
  private void initialize() {
  
  }

    protected void validate()
	throws dbexcpException
    {

	m_apiConnection.isConnectionValid();
	if (m_bClosed)
	    throw new dbexcpException(86005);
    }

  //release all member variable that are not recreated.
  private void releaseState() {
    // m_apiConnection is kept so validate can still check the connection and report the closed
    // state (86005) afterwards.
    m_bClosed = true;
    m_apiStatement = null;
    m_jdbcConnection = null;
    m_sql = null;
    m_ResultSets = null;
  }

    public ResultSet[] getAllResultSets()
    {
      return (m_ResultSets);
    }


    protected void finalize() throws Throwable {
	if (!m_bClosed && m_apiStatement != null) {
	    // Closing under the connection's command monitor keeps this close from running while
	    // another holder of the same monitor is active.
	    synchronized (m_apiConnection.getCommandMonitor()) {
		m_apiStatement.close();
	    }
	    releaseState();
	}
    }


    public boolean isClosed() throws SQLException { refuse("isClosed"); return false; }
    public void setPoolable(boolean poolable) throws SQLException { refuse("setPoolable"); }
    public boolean isPoolable() throws SQLException { refuse("isPoolable"); return false; }
    public void closeOnCompletion() throws SQLException { refuse("closeOnCompletion"); }
    public boolean isCloseOnCompletion() throws SQLException { refuse("isCloseOnCompletion"); return false; }

    private void unregisterStatement() {
	// Uses m_jdbcConnection, which releaseState clears, so this must run before releaseState.
	m_jdbcConnection.removeStatement(this);
    }

}
