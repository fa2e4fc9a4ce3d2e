/*
 * Compiles its SQL once, in the constructor, on its own apiStatement and runs that compiled
 * command on each execute call. run checks the caller's need for a result set against the compiled
 * command before executing, then hands the outcome to processResults. All supported setters pass a
 * boxed value through bind to apiStatement.setParameter. Setters that take an SQL type or scale
 * ignore it. The SQL-taking execute forms, batching, streams, LOBs and Calendar setters are
 * refused with 86009.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A statement whose command is compiled once, when it is prepared; its
 * parameters are bound through the apiStatement as values.
 */
public class jdbcPreparedStatement extends jdbcStatement implements PreparedStatement {

    /**
     * The jdbcStatement constructor supplies m_apiConnection, m_queryTimeout and
     * m_EscapeProcessing. They are read here only, so changing them later does not recompile the
     * command.
     */
    public jdbcPreparedStatement(jdbcConnection jdbcConn, String sql) throws SQLException {
        super(jdbcConn);
        try {
            m_sql = sql;
            m_apiStatement = m_apiConnection.createStatement();
            m_apiStatement.setQueryTimeout(m_queryTimeout);
            // A bad escape throws SQLException straight from jdbcParser (86037), before the catch
            // below, which converts only dbexcpException.
            m_apiStatement.compile(m_EscapeProcessing ? jdbcParser.parseEscapeSyntax(sql) : sql);
        }
        catch (dbexcpException dbex) {
            throw dbex.getSQLException();
        }
    }

    /**
     * Runs the compiled command as jdbcStatement runs its SQL; bQuery: 0 no
     * check, 1 a result set is required, 2 no result set is allowed.
     */
    private boolean run(int bQuery) throws SQLException {
        // A result-set mismatch is refused before execute is called, so nothing runs. For example,
        // executeQuery on a compiled UPDATE gives 86034, and executeUpdate on a SELECT gives
        // 86006.
        try {
            validate();
            m_apiConnection.clearWarnings();
            // Result sets from an earlier run of this statement are closed before the new run.
            closeResultSets();
            boolean rsExists = m_apiStatement.isResultSetExist();
            if (bQuery == 1 && !rsExists)
                throw new dbexcpException(86034);
            if (bQuery == 2 && rsExists)
                throw new dbexcpException(86006);
            // Generated keys are switched off on every run, because no prepared form here asks for
            // them.
            m_apiStatement.setReturnGeneratedKeys(jdbcStatement.NO_GENERATED_KEYS);
            // The middle argument is true only when m_FetchDirection is 2.
            m_apiStatement.execute(m_CursorType, (m_FetchDirection == 2), m_max_rows);
            // If the command shut down the current database, the statement marks itself closed and
            // returns false without reading results.
            if (sessionManager.getCurrentDatabase().isShutdownCalled()) {
                m_bClosed = true;
                return false;
            }
            // execute returns this value. The two other callers ignore it and read the statement's
            // state instead.
            return processResults();
        }
        catch (dbexcpException dbex) {
            throw dbex.getSQLException();
        }
    }

    public ResultSet executeQuery() throws SQLException {
        run(1);
        // The result set is taken from the statement after run(1) has confirmed that one exists.
        return getResultSet();
    }

    public int executeUpdate() throws SQLException {
        run(2);
        // Returns the count that the statement's m_rowCount holds once run(2) has finished.
        return m_rowCount;
    }

    public boolean execute() throws SQLException {
        return run(0);
    }

    /**
     * The index is passed unchanged, so its base and range are checked by the apiStatement.
     * validate runs first, so a closed statement throws before any binding.
     */
    private void bind(int i, Object value) throws SQLException {
        try {
            validate();
            m_apiStatement.setParameter(i, value);
        }
        catch (dbexcpException dbex) {
            throw dbex.getSQLException();
        }
    }

    /**
     * Clears the bound values through the apiStatement. The compiled command stays, so the
     * statement can be bound and run again.
     */
    public void clearParameters() throws SQLException {
        try {
            validate();
            m_apiStatement.clearParameters();
        }
        catch (dbexcpException dbex) {
            throw dbex.getSQLException();
        }
    }

    /**
     * The SQL type is ignored; Java null is bound as it is.
     */
    public void setNull(int i, int sqlType) throws SQLException { bind(i, null); }
    public void setNull(int i, int sqlType, String typeName) throws SQLException { bind(i, null); }
    /**
     * Primitive values are boxed before binding, for example setInt(1, 5) binds Integer 5 at index
     * 1.
     */
    public void setBoolean(int i, boolean x) throws SQLException { bind(i, Boolean.valueOf(x)); }
    public void setByte(int i, byte x) throws SQLException { bind(i, Byte.valueOf(x)); }
    public void setShort(int i, short x) throws SQLException { bind(i, Short.valueOf(x)); }
    public void setInt(int i, int x) throws SQLException { bind(i, Integer.valueOf(x)); }
    public void setLong(int i, long x) throws SQLException { bind(i, Long.valueOf(x)); }
    public void setFloat(int i, float x) throws SQLException { bind(i, Float.valueOf(x)); }
    public void setDouble(int i, double x) throws SQLException { bind(i, Double.valueOf(x)); }
    public void setBigDecimal(int i, BigDecimal x) throws SQLException { bind(i, x); }
    public void setString(int i, String x) throws SQLException { bind(i, x); }
    public void setBytes(int i, byte[] x) throws SQLException { bind(i, x); }
    public void setDate(int i, Date x) throws SQLException { bind(i, x); }
    public void setTime(int i, Time x) throws SQLException { bind(i, x); }
    public void setTimestamp(int i, Timestamp x) throws SQLException { bind(i, x); }
    public void setObject(int i, Object x) throws SQLException { bind(i, x); }
    /**
     * sqlType and scale are ignored, and the object is bound as given with no conversion.
     */
    public void setObject(int i, Object x, int sqlType) throws SQLException { bind(i, x); }
    public void setObject(int i, Object x, int sqlType, int scale) throws SQLException { bind(i, x); }

    //======================================================================
    // a prepared statement runs only its own command

    public ResultSet executeQuery(String sql) throws SQLException { return refuse("executeQuery(String)"); }
    /**
     * These refusals keep callers to the command compiled in the constructor. The values after
     * refuse are never reached, because refuse always throws.
     */
    public int executeUpdate(String sql) throws SQLException { refuse("executeUpdate(String)"); return 0; }
    public int executeUpdate(String sql, int keys) throws SQLException { refuse("executeUpdate(String, int)"); return 0; }
    public boolean execute(String sql) throws SQLException { refuse("execute(String)"); return false; }
    public boolean execute(String sql, int keys) throws SQLException { refuse("execute(String, int)"); return false; }
    public void addBatch(String sql) throws SQLException { refuse("addBatch(String)"); }

    //======================================================================
    // what the prepared statement does not support

    public void addBatch() throws SQLException { refuse("addBatch"); }
    /**
     * refuse is generic, so its null return fits any reference type, but it throws before
     * returning.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return refuse("getMetaData"); }
    public ParameterMetaData getParameterMetaData() throws SQLException { return refuse("getParameterMetaData"); }
    /**
     * The Calendar forms are refused, though the plain setDate, setTime and setTimestamp bind.
     */
    public void setDate(int i, Date x, Calendar cal) throws SQLException { refuse("setDate"); }
    public void setTime(int i, Time x, Calendar cal) throws SQLException { refuse("setTime"); }
    public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException { refuse("setTimestamp"); }
    /**
     * Every stream setter, with or without a length, is refused.
     */
    public void setAsciiStream(int i, InputStream x, int n) throws SQLException { refuse("setAsciiStream"); }
    public void setUnicodeStream(int i, InputStream x, int n) throws SQLException { refuse("setUnicodeStream"); }
    public void setBinaryStream(int i, InputStream x, int n) throws SQLException { refuse("setBinaryStream"); }
    public void setCharacterStream(int i, Reader x, int n) throws SQLException { refuse("setCharacterStream"); }
    public void setAsciiStream(int i, InputStream x, long n) throws SQLException { refuse("setAsciiStream"); }
    public void setBinaryStream(int i, InputStream x, long n) throws SQLException { refuse("setBinaryStream"); }
    public void setCharacterStream(int i, Reader x, long n) throws SQLException { refuse("setCharacterStream"); }
    public void setAsciiStream(int i, InputStream x) throws SQLException { refuse("setAsciiStream"); }
    public void setBinaryStream(int i, InputStream x) throws SQLException { refuse("setBinaryStream"); }
    public void setCharacterStream(int i, Reader x) throws SQLException { refuse("setCharacterStream"); }
    public void setNCharacterStream(int i, Reader x, long n) throws SQLException { refuse("setNCharacterStream"); }
    public void setNCharacterStream(int i, Reader x) throws SQLException { refuse("setNCharacterStream"); }
    public void setRef(int i, Ref x) throws SQLException { refuse("setRef"); }
    /**
     * Every LOB setter, including the stream and Reader forms, is refused.
     */
    public void setBlob(int i, Blob x) throws SQLException { refuse("setBlob"); }
    public void setBlob(int i, InputStream x, long n) throws SQLException { refuse("setBlob"); }
    public void setBlob(int i, InputStream x) throws SQLException { refuse("setBlob"); }
    public void setClob(int i, Clob x) throws SQLException { refuse("setClob"); }
    public void setClob(int i, Reader x, long n) throws SQLException { refuse("setClob"); }
    public void setClob(int i, Reader x) throws SQLException { refuse("setClob"); }
    public void setNClob(int i, NClob x) throws SQLException { refuse("setNClob"); }
    public void setNClob(int i, Reader x, long n) throws SQLException { refuse("setNClob"); }
    public void setNClob(int i, Reader x) throws SQLException { refuse("setNClob"); }
    public void setArray(int i, Array x) throws SQLException { refuse("setArray"); }
    public void setURL(int i, URL x) throws SQLException { refuse("setURL"); }
    public void setRowId(int i, RowId x) throws SQLException { refuse("setRowId"); }
    public void setNString(int i, String x) throws SQLException { refuse("setNString"); }
    /**
     * Also refused: setSQLXML, setNString, setRowId, setURL, setArray and setRef.
     */
    public void setSQLXML(int i, SQLXML x) throws SQLException { refuse("setSQLXML"); }
}
