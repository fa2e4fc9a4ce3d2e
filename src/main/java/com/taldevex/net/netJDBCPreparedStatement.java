/*
 * Queues parameter bindings on the client and sends them to a remote server together with each
 * execute or addBatch request, using the connection's shared data streams. Each setter only
 * records a BindEntry (remote method id plus arguments) in bindEntries. executeQuery, execute,
 * executeUpdate and addBatch write their request header without flushing, then flushBindEntries
 * appends the entry count and every entry, flushes, and empties the queue. Every network exchange
 * holds the connection monitor, and the execute methods report completion or error back to the
 * connection. A bulk session defers completion reports until setBulk(false) runs its closing
 * executeQuery.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcClob;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

public class netJDBCPreparedStatement extends netJDBCStatement implements PreparedStatement {
    /*
     * Strings longer than this are bound as character streams.
     */
    private static final int maxBindStringLength = 20000;
    /**
     * Last metadata object built by getMetaData; it is kept when a later call gets no object from
     * the server.
     */
    private netJDBCResultSetMetaData metaData;
    /**
     * Counts every bind entry sent by sendBindEntry across all flushes; nothing in this class
     * resets it.
     */
    private int bindCount = 0;
    private int fetchBlockSize = m_fetchBlockSize;
    /**
     * True from setBulk(true) until the closing executeQuery of setBulk(false) returns; while set,
     * getUpdateCount answers 1 without asking the server.
     */
    private boolean bulk = false;
    private int bindIndex = -1;
    /**
     * Set only while setBulk(false) runs its closing executeQuery, so isCompletionDeferred returns
     * false and that execute reports completion.
     */
    private boolean bulkExecuting;

    /**
    * this is a vector of all bind request so far.
    */
    private Vector bindEntries = new Vector();

    public netJDBCPreparedStatement(netJDBCConnection c, DataOutputStream dos, DataInputStream dis, int statementId) throws SQLException {
        super(c, dos, dis, statementId);
    }

    public netJDBCPreparedStatement(netJDBCConnection c, DataOutputStream dos, DataInputStream dis, int statementId,
                                    String sqlText) throws SQLException {
        super(c, dos, dis, statementId);
        // Only this constructor records the SQL text; the other one leaves m_sql to the
        // superclass.
        m_sql = sqlText;
    }

    public ResultSet executeQuery() throws SQLException {
        // Cleared first, as in execute(), so a no-result reply leaves no earlier result behind.
        m_result = null;

        // Checked before waiting for the monitor and again after acquiring it, since another
        // thread may close the statement while this one waits.
        checkClosed();
        synchronized (m_Cnx.getMonitor()) {
            checkClosed();
            try {
                // The header is left unflushed so that the queued bind entries follow it in the
                // same message; flushBindEntries does the flush.
                sendMethodRequestByIDNoFlush(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_ExecuteQuery, null);
                flushBindEntries();
                int objectId = handleJDBCObjectResponse(m_Cnx, m_dis);

                // An object id of -10 means the server returned no result set; only then is
                // completion reported here, and only outside a bulk session.
                if (objectId != -10) {
                    // The inherited isUnisyncNewCommand check decides which of the two result
                    // classes wraps the server object id.
                    if (isUnisyncNewCommand()) {
                        m_result = new netJDBCNewRowSet(m_Cnx, this, m_dos, m_dis, objectId);
                    } else {
                        m_result = new netJDBCResultSet(m_Cnx, this, m_dos, m_dis, objectId);
                    }
                    return m_result;
                }
                if (!isCompletionDeferred()) {
                    m_Cnx.onStatementComplete();
                }
                return null;
            } catch (SQLException e) {
                // The connection is told about the error before the exception is rethrown; the
                // completion hook is not called on this path.
                m_Cnx.onStatementError();
                throw e;
            }
        }
    }

    public boolean execute() throws SQLException {
        boolean ret = false;
        m_result = null;

        checkClosed();
        synchronized (m_Cnx.getMonitor()) {
            checkClosed();
            try {
                sendMethodRequestByIDNoFlush(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_Execute, null);
                flushBindEntries();
                Object retVal = handlePrimitiveResponse(m_Cnx, m_dis);

                // Only a Boolean reply changes the result; any other reply type leaves ret false
                // and reports no completion.
                if (retVal instanceof Boolean) {
                    ret = ((Boolean) retVal).booleanValue();
                    // A true result (a result set exists) does not report completion here; false
                    // reports it unless a bulk session defers it.
                    if (!ret && !isCompletionDeferred()) {
                        m_Cnx.onStatementComplete();
                    }
                }
            } catch (SQLException e) {
                m_Cnx.onStatementError();
                throw e;
            }
        }
        return ret;
    }

    public int executeUpdate() throws SQLException {
        int count = 0;
        checkClosed();
        synchronized (m_Cnx.getMonitor()) {
            try {
                checkClosed();
                sendMethodRequestByIDNoFlush(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_ExecuteUpdate, null);
                flushBindEntries();

                // The reply must be the Integer update count; completion is then reported unless
                // deferred by a bulk session.
                count = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis)).intValue();
                if (!isCompletionDeferred()) {
                    m_Cnx.onStatementComplete();
                }
            } catch (SQLException e) {
                m_Cnx.onStatementError();
                throw e;
            }
        }
        return count;
    }

    public int[] executeBatch() throws SQLException, BatchUpdateException {
        int[] intArray = null;
        checkClosed();
        synchronized (m_Cnx.getMonitor()) {
            checkClosed();
            try {
                // Send the request
                sendMethodRequestByID(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_ExecuteBatch, null);
                // The reply is the per-command count array; unlike the other executes, no
                // completion hook is called on success.
                intArray = (int[]) handlePrimitiveResponse(m_Cnx, m_dis);
            } catch (SQLException e) {
                m_Cnx.onStatementError();
                throw e;
            }
        }
        return intArray;
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), new Integer(sqlType)};
        // Nothing is validated or sent here; the index is checked only by the server at the next
        // flush. Binding the same index twice queues both entries, sent in call order.
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetNull, arg));
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), new Boolean(x)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetBoolean, arg));
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), new Byte(x)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetByte, arg));
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), new Short(x)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetShort, arg));
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), new Integer(x)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetInt, arg));
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), new Long(x)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetLong, arg));
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), new Float(x)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetFloat, arg));
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), new Double(x)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetDouble, arg));
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), x};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetBigDecimal, arg));
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        checkClosed();
        // Handle very long strings as Reader's
        if ((x != null) && (x.length() > maxBindStringLength)) {
            setCharacterStream(parameterIndex, new StringReader(x), x.length());
        } else {
            Object[] arg = {new Integer(parameterIndex), x};
            bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetString, arg));
        }
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), x};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetBytes, arg));
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), x};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetDate, arg));
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), x};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetTime, arg));
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), x};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetTimeStamp, arg));
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        checkClosed();
        if (x == null) {
            // A null stream becomes a VARCHAR null and the length argument is ignored.
            setNull(parameterIndex, Types.VARCHAR);
        } else {
            // The stream is only queued here and is handed to the wire at the next flush, so it
            // must stay readable until then; the length is sent both inside the wrapper and as its
            // own argument.
            Object[] arg = {new Integer(parameterIndex),
                    new netLengthedInputStream(x, length),
                    new Integer(length)};
            bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetAsciiStream, arg));
        }
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        checkClosed();
        if (x == null) {
            setNull(parameterIndex, Types.VARCHAR);
        } else {
            Object[] arg = {new Integer(parameterIndex),
                    new netLengthedInputStream(x, length),
                    new Integer(length)};
            bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetUnicodeStream, arg));
        }
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        checkClosed();
        if (x == null) {
            setNull(parameterIndex, Types.VARBINARY);
        } else {
            Object[] arg = {new Integer(parameterIndex),
                    new netLengthedInputStream(x, length),
                    new Integer(length)};
            bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetBinaryStream, arg));
        }
    }

    public void clearParameters() throws SQLException {
        checkClosed();
        // Goes straight to the server and also drops any entries queued but not yet sent.
        clearServerParameters();
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), x, new Integer(targetSqlType), new Integer(scale)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetObject1, arg));
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), x, new Integer(targetSqlType)};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetObject2, arg));
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(parameterIndex), x};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetObject3, arg));
    }

    public void close() throws SQLException {
        if (!m_Closed) {
            // Ending an open bulk session runs its closing executeQuery, which requires the
            // statement to still be open, so it comes before super.close.
            if (getBulk()) {
                setBulk(false);
            }
            clearServerParameters();
            super.close();
        }
    }

    /**
     * setBulk(true) only resets the flags; setBulk(false) executes the queued work first and
     * clears bulk afterwards. If that executeQuery throws, both bulk and bulkExecuting stay true.
     */
    synchronized public void setBulk(boolean bulkSetting) throws SQLException {
        if (bulkSetting) {
            bulkExecuting = false;
            bulk = true;
        } else {
            bulkExecuting = true;

            // Do the execute before you mark the bulk session as done
            executeQuery();
            bulk = false;
        }
    }

    public boolean getBulk() {
        return bulk;
    }

    /**
     * While a bulk session runs, completion is reported by the execute that ends it.
     */
    private boolean isCompletionDeferred() {
        // Example: after setBulk(true), bulk is true and bulkExecuting false, so completion is
        // deferred; during the closing executeQuery bulkExecuting is true, so it is not.
        return bulk && !bulkExecuting;
    }

    synchronized public int getUpdateCount() throws SQLException {
        if (bulk == false) {
            return super.getUpdateCount();
        } else {
            // A fixed value during a bulk session, with no server round trip.
            return 1;
        }
    }

    public void setArray(int i, Array x) throws SQLException {
        try {
            // Always fails: the dbexcpException is raised only to be converted into an
            // SQLException, and no closed check is made first.
            throw new dbexcpException(86010, new Object[] {"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public void setBlob(int i, Blob x) throws SQLException {
        checkClosed();
        if (x == null) {
            setNull(i, Types.BLOB);
        } else {
            Object[] arg = {new Integer(i), x};
            bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetBlob, arg));
        }
    }

    public void setCharacterStream(int i, Reader reader, int length) throws SQLException {
        checkClosed();
        if (reader == null) {
            setNull(i, Types.VARCHAR);
        } else {
            // The reader is wrapped with its length and queued like the byte streams, so it is
            // read only at the next flush.
            Object[] arg = {new Integer(i), new netLengthedReader(reader, length), new Integer(length)};
            bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetCharacterStream, arg));
        }
    }

    public void setClob(int i, Clob x) throws SQLException {
        checkClosed();
        if (x == null) {
            setNull(i, Types.CLOB);
        } else {
            jdbcClob clob = null;

            // Any other Clob implementation is wrapped, so the queued argument is always a
            // jdbcClob.
            if (x instanceof jdbcClob) {
                clob = (jdbcClob) x;
            } else {
                clob = new jdbcClob(x);
            }
            Object[] arg = {new Integer(i), clob};
            bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetClob, arg));
        }
    }

    public void setDate(int i, Date x, Calendar c) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(i), x, c};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetDate2, arg));
    }

    public void setRef(int i, Ref x) throws SQLException {
        try {
            throw new dbexcpException(86010, new Object[] {"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public void setTime(int i, Time x, Calendar c) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(i), x, c};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetTime2, arg));
    }

    public void setTimestamp(int i, Timestamp x, Calendar c) throws SQLException {
        checkClosed();
        Object[] arg = {new Integer(i), x, c};
        bindEntries.addElement(new BindEntry(RemoteMethodIds.PreparedStatement_SetTimestamp2, arg));
    }

    public void addBatch() throws SQLException {
        checkClosed();
        synchronized (m_Cnx.getMonitor()) {
            checkClosed();
            // The header is left unflushed so that the entries set since the last flush travel
            // with this batch row; the queue is empty afterwards.
            sendMethodRequestByIDNoFlush(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_AddBatch, null);
            flushBindEntries();
            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    public void clearBatch() throws SQLException {
        checkClosed();
        synchronized (m_Cnx.getMonitor()) {
            checkClosed();
            // Clears only the server-side batch; bind entries queued on the client are left as
            // they are.
            sendMethodRequestByID(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_ClearBatch, null);
            handlePrimitiveResponse(m_Cnx, m_dis);
        }

    }

    public ResultSetMetaData getMetaData() throws SQLException {
        checkClosed();
        synchronized (m_Cnx.getMonitor()) {
            checkClosed();
            sendMethodRequestByID(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_GetMetaData, null);
            int objectId = handleJDBCObjectResponse(m_Cnx, m_dis);

            // keep the previously fetched metadata when the server has none
            if (objectId != -10) {
                metaData = new netJDBCResultSetMetaData(m_Cnx, m_dos, m_dis, objectId);
            }
            // Returns null if the very first call gets no object from the server.
            return metaData;
        }
    }

    public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
        try {
            throw new dbexcpException(86010, new Object[] {"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public void setURL(int i, URL x) throws SQLException {
        functionUnsupported("setURL");
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        checkClosed();
        synchronized (m_Cnx.getMonitor()) {
            checkClosed();
            sendMethodRequestByID(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_GetParameterMetaData, null);
            int objectId = handleJDBCObjectResponse(m_Cnx, m_dis);

            // A new wrapper is built on every call; unlike getMetaData, nothing is cached.
            if (objectId != -10) {
                return new netJDBCParameterMetaData(m_Cnx, m_dos, m_dis, objectId);
            } else {
                return null;
            }
        }
    }

    private void clearServerParameters() throws SQLException {
        // The closed state is checked before and after taking the monitor. When the connection is
        // closed, nothing is sent and the client queue is also left as it is.
        if (!m_Cnx.isClosed()) {
            synchronized (m_Cnx.getMonitor()) {
                if (!m_Cnx.isClosed()) {
                    // A flushing send is used because no bind entries follow this request.
                    sendMethodRequestByID(m_Cnx, m_dos, RemoteMethodIds.PreparedStatement_ClearParameters, null);
                    handlePrimitiveResponse(m_Cnx, m_dis);
                    bindEntries.removeAllElements();
                }
            }
        }
    }

    private void flushBindEntries() throws SQLException {
        try {
            // The count comes first so the server knows how many entries to read; a zero is
            // written when nothing is bound.
            m_dos.writeInt(bindEntries.size());
            Enumeration el = bindEntries.elements();

            while (el.hasMoreElements()) {
                sendBindEntry((BindEntry) el.nextElement());
            }
            flushOutput(m_dos);
            // The queue is emptied only after a successful flush; on an IOException the entries
            // remain.
            bindEntries.removeAllElements();
        } catch (IOException ex) {
            // The connection is closed because the stream may be left partway through a message;
            // the failure is reported as an SQLException with code 2006.
            m_Cnx.close();
            throw new dbexcpException(2006,
                                        "flushBindVariables(...) : " + ex.toString()).getSQLException();
        }
    }

    private void sendBindEntry(BindEntry be) throws java.io.IOException, SQLException {
        be.getMethod();

        sendBindByIDNoFlush(m_Cnx, m_dos, be.getMethodId(), be.getArgs());
        // Counted only after the entry has been written without an exception.
        bindCount++;
    }
}
