package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Statement for a networked connection. Every call is forwarded to the server as a request and
 * answer pair over the connection's shared streams, so each pair runs while holding the connection
 * monitor. This keeps answers from different statements from mixing.
 */
public class netJDBCStatement extends netJDBCPrimitives implements Statement {
    /**
     * These repeat the java.sql.Statement values 1 and 2, so callers of this class see the same
     * flags.
     */
    public static final int RETURN_GENERATED_KEYS = 1;
    public static final int NO_GENERATED_KEYS = 2;
    private int connectionId;

    protected DataOutputStream m_dos;

    protected DataInputStream m_dis;

    protected netJDBCConnection m_Cnx;

    protected boolean m_Closed = false;

    protected String m_sql = null;

    protected ResultSet m_result = null;

    /**
     * The session properties and connection id are copied from the connection once, here. Later
     * changes on the connection do not reach this statement.
     */
    public netJDBCStatement(netJDBCConnection paramnetJDBCConnection,
            DataOutputStream paramDataOutputStream,
            DataInputStream paramDataInputStream, int paramInt) {
        m_Cnx = paramnetJDBCConnection;
        m_dos = paramDataOutputStream;
        m_dis = paramDataInputStream;

        setObjectId(paramInt);

        m_SessionIniProps = m_Cnx.m_SessionIniProps;
        connectionId = m_Cnx.getConnectionId();
    }

    /**
     * Runs a query and keeps the result in m_result, so the next execute or close can close it
     * first.
     */
    public ResultSet executeQuery(String paramString) throws SQLException {
        // Checked before taking the monitor so a closed statement fails fast. It is checked again
        // inside because another thread may close it while this one waits. A failure here is
        // outside the try, so onStatementFailure is not called.
        checkOpen();

        try {
            rsClose();
            m_sql = paramString;
            synchronized (m_Cnx.getMonitor()) {
                checkOpen();

                m_result = null;

                m_Closed = false;

                Serializable[] arrayOfSerializable = { paramString };

                sendMethodRequestByID(m_Cnx, m_dos, (short) 41,
                        arrayOfSerializable);

                int i = handleJDBCObjectResponse(m_Cnx, m_dis);

                // -10 means the server sent back no result set
                if (i == -10) {
                    m_result = null;
                    return m_result;
                }

                // Only the UNISYNC commands get a row set instead of a plain result set.
                if (isUnisyncNewCommand()) {
                    m_result = new netJDBCNewRowSet(m_Cnx, this, m_dos, m_dis,
                            i);
                } else {
                    m_result = new netJDBCResultSet(m_Cnx, this, m_dos, m_dis,
                            i);
                }

                ResultSet localResultSet = m_result;

                return localResultSet;
            }
        } catch (SQLException e) {
            // The connection is told of every failure raised after the first open check, then the
            // same exception is passed on.
            m_Cnx.onStatementFailure();
            throw e;
        }
    }

    public int executeUpdate(String paramString) throws SQLException {
        checkOpen();

        int i = 0;

        m_sql = paramString;
        try {
            rsClose();

            synchronized (m_Cnx.getMonitor()) {
                checkOpen();

                Serializable[] arrayOfSerializable = { paramString };

                sendMethodRequestByID(m_Cnx, m_dos, (short) 42,
                        arrayOfSerializable);

                i = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                        .intValue();

                // This call also ends the connection's transaction for COMMIT or ROLLBACK. It must
                // run only after the server has accepted the statement, and only once per
                // execution.
                if (!isCommitOrRollback()) {
                    m_Cnx.markPendingChanges();
                }

                // After a shutdown command the statement is marked closed. Later calls then fail
                // in checkOpen, and close() returns early.
                if (isServerShutdown()) {
                    m_Closed = true;
                }

                return i;
            }
        } catch (SQLException e) {
            m_Cnx.onStatementFailure();
            throw e;
        }
    }

    public int executeUpdate(String paramString, int paramInt)
            throws SQLException {
        checkOpen();

        int i = 0;

        m_sql = paramString;
        try {
            rsClose();

            synchronized (m_Cnx.getMonitor()) {
                checkOpen();

                Serializable[] arrayOfSerializable = { paramString,
                        new Integer(paramInt) };

                sendMethodRequestByID(m_Cnx, m_dos,
                        (short) 43,
                        arrayOfSerializable);

                i = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                        .intValue();

                if (!isCommitOrRollback()) {
                    m_Cnx.markPendingChanges();
                }

                if (isServerShutdown()) {
                    m_Closed = true;
                }

                return i;
            }
        } catch (SQLException e) {
            m_Cnx.onStatementFailure();
            throw e;
        }
    }

    public boolean execute(String paramString) throws SQLException {
        checkOpen();
        try {
            m_sql = paramString;
            rsClose();

            synchronized (m_Cnx.getMonitor()) {
                checkOpen();

                int i = 0;

                // Clears the cached result so a later getResultSet asks the server for this
                // execution's result.
                m_result = null;

                Serializable[] arrayOfSerializable = { paramString };

                sendMethodRequestByID(m_Cnx, m_dos, (short) 38,
                        arrayOfSerializable);

                boolean bool = ((Boolean) handlePrimitiveResponse(m_Cnx, m_dis))
                        .booleanValue();

                if (isServerShutdown()) {
                    m_Closed = true;
                }

                // Pending changes are marked only when the statement produced an update count
                // (false) and did not end the transaction.
                if ((!bool) && (!isCommitOrRollback())) {
                    m_Cnx.markPendingChanges();
                }

                return bool;
            }
        } catch (SQLException e) {
            m_Cnx.onStatementFailure();
            throw e;
        }
    }

    public boolean execute(String paramString, int paramInt)
            throws SQLException {
        checkOpen();
        try {
            m_sql = paramString;
            rsClose();

            synchronized (m_Cnx.getMonitor()) {
                checkOpen();

                int i = 0;

                m_result = null;

                Serializable[] arrayOfSerializable = { paramString,
                        new Integer(paramInt) };

                sendMethodRequestByID(m_Cnx, m_dos,
                        (short) 39, arrayOfSerializable);

                boolean bool = ((Boolean) handlePrimitiveResponse(m_Cnx, m_dis))
                        .booleanValue();

                if (isServerShutdown()) {
                    m_Closed = true;
                }

                if ((!bool) && (!isCommitOrRollback())) {
                    m_Cnx.markPendingChanges();
                }

                return bool;
            }
        } catch (SQLException e) {
            m_Cnx.onStatementFailure();
            throw e;
        }
    }

    /**
     * The batch lives on the server. addBatch and clearBatch send each change at once, so this
     * request carries no arguments.
     */
    public int[] executeBatch() throws SQLException {
        checkOpen();

        try {
            rsClose();

            int[] arrayOfInt = (int[]) null;

            synchronized (m_Cnx.getMonitor()) {
                checkOpen();

                sendMethodRequestByID(m_Cnx, m_dos, (short) 40,
                        null);

                arrayOfInt = (int[]) (int[]) handlePrimitiveResponse(m_Cnx,
                        m_dis);

                return arrayOfInt;
            }
        } catch (SQLException e) {
            m_Cnx.onStatementFailure();
            throw e;
        }
    }

    /**
     * The server is asked to close the statement only while the connection is still open.
     * Otherwise the statement is only marked closed here. Either way it is first removed from the
     * connection.
     */
    public void close() throws SQLException {
        if ((isServerShutdown()) || (m_Closed)) {
            return;
        }

        unregister();

        if (!m_Cnx.isClosed()) {
            rsClose();

            synchronized (m_Cnx.getMonitor()) {
                // Checked again under the monitor, since the connection or this statement may have
                // closed while waiting.
                if ((!m_Cnx.isClosed()) && (!m_Closed)) {
                    sendMethodRequestByID(m_Cnx, m_dos, (short) 37, null);

                    handlePrimitiveResponse(m_Cnx, m_dis);
                }
            }
        }
        m_Closed = true;
    }

    /**
     * Returns the cached result without a round trip. The server is asked only when nothing is
     * cached, for example after execute or getMoreResults.
     */
    public ResultSet getResultSet() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            if (m_result != null) {
                return m_result;
            }

            int i = 0;

            // Same monitor as the enclosing block. Java monitors are reentrant, so this does not
            // block.
            synchronized (m_Cnx.getMonitor()) {
                sendMethodRequestByID(m_Cnx, m_dos, (short) 50,
                        null);

                i = handleJDBCObjectResponse(m_Cnx, m_dis);
            }

            if (i == -10) {
                m_result = null;
                return m_result;
            }

            if (isUnisyncNewCommand()) {
                m_result = new netJDBCNewRowSet(m_Cnx, this, m_dos, m_dis, i);
            } else {
                m_result = new netJDBCResultSet(m_Cnx, this, m_dos, m_dis, i);
            }

            return m_result;
        }
    }

    /**
     * The keys result set is not stored in m_result, so a later execute or close of this statement
     * does not close it.
     */
    public ResultSet getGeneratedKeys() throws SQLException {
        checkOpen();

        int i = 0;

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos,
                    (short) 46, null);

            i = handleJDBCObjectResponse(m_Cnx, m_dis);
        }

        if (i == -10) {
            return null;
        }

        return new netJDBCResultSet(m_Cnx, this, m_dos, m_dis, i,
                false, true);
    }

    public int getUpdateCount() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos, (short) 54,
                    null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    public boolean getMoreResults() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos,
                    (short) 49, null);

            // Drops the cached result so the next getResultSet fetches the current one from the
            // server.
            m_result = null;

            boolean bool = ((Boolean) handlePrimitiveResponse(m_Cnx, m_dis))
                    .booleanValue();

            return bool;
        }
    }

    public int getMaxFieldSize() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos, (short) 47,
                    null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    public void setMaxFieldSize(int paramInt) throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            Serializable[] arrayOfSerializable = { new Integer(paramInt) };

            sendMethodRequestByID(m_Cnx, m_dos, (short) 58,
                    arrayOfSerializable);

            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    public int getMaxRows() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos, (short) 48, null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    public void setMaxRows(int paramInt) throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            Serializable[] arrayOfSerializable = { new Integer(paramInt) };

            sendMethodRequestByID(m_Cnx, m_dos, (short) 59,
                    arrayOfSerializable);

            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    public void setEscapeProcessing(boolean paramBoolean) throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            Serializable[] arrayOfSerializable = { new Boolean(paramBoolean) };

            sendMethodRequestByID(m_Cnx, m_dos,
                    (short) 55, arrayOfSerializable);

            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    public int getQueryTimeout() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            // This request goes by method name, not by numeric id like the other calls.
            sendMethodRequest(m_Cnx, m_dos, "getQueryTimeout()", null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    public void setQueryTimeout(int paramInt) throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            Serializable[] arrayOfSerializable = { new Integer(paramInt) };

            sendMethodRequest(m_Cnx, m_dos, "setQueryTimeout( $int )",
                    arrayOfSerializable);

            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    /**
     * No connection monitor is taken here, unlike the other calls.
     */
    public void cancel() throws SQLException {
        checkOpen();

        invokeRemoteMethod(m_Cnx, this, "cancel", null);
    }

    /**
     * Warnings belong to the connection and no open check is made, so these also work after the
     * statement is closed.
     */
    public final SQLWarning getWarnings() throws SQLException {
        return m_Cnx.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        m_Cnx.clearWarnings();
    }

    /**
     * Always throws; cursor names are not supported.
     */
    public void setCursorName(String paramString) throws SQLException {
        try {
            throw new dbexcpException(86009, new Object[] { "setCursorName" });
        } catch (dbexcpException localdbexcpException) {
            throw localdbexcpException.getSQLException();
        }
    }

    public void addBatch(String paramString) throws SQLException {
        checkOpen();

        Serializable[] arrayOfSerializable = { paramString };

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos, (short) 34,
                    arrayOfSerializable);

            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    public void clearBatch() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos, (short) 36, null);

            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    public Connection getConnection() throws SQLException {
        return m_Cnx;
    }

    public int getResultSetConcurrency() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos,
                    (short) 51, null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    public int getResultSetType() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos,
                    (short) 53, null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    public int getFetchDirection() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos, (short) 44,
                    null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    public void setFetchDirection(int paramInt) throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            Serializable[] arrayOfSerializable = { new Integer(paramInt) };

            sendMethodRequestByID(m_Cnx, m_dos, (short) 56,
                    arrayOfSerializable);

            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    public int getFetchSize() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos, (short) 45, null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    public void setFetchSize(int paramInt) throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            Serializable[] arrayOfSerializable = { new Integer(paramInt) };

            sendMethodRequestByID(m_Cnx, m_dos, (short) 57,
                    arrayOfSerializable);

            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    public boolean getMoreResults(int paramInt) throws SQLException {
        functionUnsupported("getMoreResults");
        return false;
    }

    public int executeUpdate(String paramString, int[] paramArrayOfInt)
            throws SQLException {
        functionUnsupported("executeUpdate");
        return -1;
    }

    public int executeUpdate(String paramString, String[] paramArrayOfString)
            throws SQLException {
        functionUnsupported("executeUpdate");
        return -1;
    }

    public boolean execute(String paramString, int[] paramArrayOfInt)
            throws SQLException {
        functionUnsupported("execute");
        return false;
    }

    public boolean execute(String paramString, String[] paramArrayOfString)
            throws SQLException {
        functionUnsupported("execute");
        return false;
    }

    public int getResultSetHoldability() throws SQLException {
        checkOpen();

        synchronized (m_Cnx.getMonitor()) {
            checkOpen();

            sendMethodRequestByID(m_Cnx, m_dos,
                    (short) 52, null);

            int j = ((Integer) handlePrimitiveResponse(m_Cnx, m_dis))
                    .intValue();

            return j;
        }
    }

    int getConnectionId() {
        return connectionId;
    }

    /**
     * The connection is validated first, so a closed connection is reported before a closed
     * statement.
     */
    void checkOpen() throws SQLException {
        m_Cnx.validate();
        if (m_Closed) {
            throw new dbexcpException(86005).getSQLException();
        }
    }

    void checkClosed() throws SQLException {
        checkOpen();
    }

    /**
     * Has a side effect: ends the connection's transaction, committing on COMMIT and rolling back
     * on ROLLBACK. Leading spaces and letter case are ignored, so " commit" also matches. m_sql
     * must be non-null, which every caller here ensures by setting it first.
     */
    boolean isCommitOrRollback() {
        String str = m_sql.trim().toUpperCase();
        if (str.startsWith("COMMIT")) {
            m_Cnx.endTransaction(false);
            return true;
        }

        if (str.startsWith("ROLLBACK")) {
            m_Cnx.endTransaction(true);
            return true;
        }

        return false;
    }

    /**
     * Always throws SQLException with code 86009.
     */
    protected void functionUnsupported(String paramString) throws SQLException {
        try {
            throw new dbexcpException(86009, paramString);
        } catch (dbexcpException localdbexcpException) {
            throw localdbexcpException.getSQLException();
        }
    }

    /**
     * Unlike isCommitOrRollback, this match is case sensitive and does not trim. "unisync
     * newupdate" or a leading space therefore gets a plain result set.
     */
    protected boolean isUnisyncNewCommand() {
        if (m_sql.startsWith("UNISYNC NEWUPDATE"))
            return true;
        if ((m_sql.startsWith("UNISYNC NEWSNAPSHOT"))
                || (m_sql.startsWith("UNISYNC JOINSNAPSHOT")))
            return true;
        return false;
    }

    /**
     * Closes only the result set this statement stored. Results from getGeneratedKeys are not
     * tracked here.
     */
    protected void rsClose() throws SQLException {
        if (m_result != null)
            m_result.close();
    }

    /**
     * Releases the server-side statement when it is garbage-collected without close(). This uses
     * its own request id, and it does not remove the statement from the connection or close its
     * result set.
     */
    protected void finalize() throws Throwable {
        if ((!m_Cnx.isClosed()) && (!m_Closed)) {
            synchronized (m_Cnx.getMonitor()) {
                if ((!m_Cnx.isClosed()) && (!m_Closed)) {
                    sendMethodRequestByID(m_Cnx, m_dos, (short) 178,
                            null);
                    handlePrimitiveResponse(m_Cnx, m_dis);
                }
            }
            m_Closed = true;
        }
    }

    private void unregister() {
        m_Cnx.removeStatement(this);
    }
}
