/*
 * Each JDBC call on this connection is handed to its apiConnection through api(), which turns an
 * engine dbexcpException into a SQLException carrying the same error number. Statements are
 * recorded in m_statements when created and taken out by removeStatement, so close() can close any
 * still open before it closes the engine connection and session. Whether the connection is closed
 * is never stored here: it is read from the apiConnection, which also counts a database that was
 * shut down. Features the engine side lacks hand their own name to refuse, or raise error 86009
 * for client info.
 */
package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * The embedded connection: a session on the database through sessionManager,
 * and an apiConnection that runs its commands. It keeps the statements it
 * made until they close.
 */
public class jdbcConnection extends jdbcObject implements Connection {

    /**
     * Set once by the constructor, never replaced; all engine work and the closed state live in
     * it.
     */
    private apiConnection m_apiConnection;
    /**
     * Statements made by this connection and not yet removed; register adds them and
     * removeStatement takes them out again.
     */
    private Vector m_statements = new Vector();
    /**
     * Last id handed out; with the pre-increment below the first statement gets 1, the next 2.
     */
    private int m_lastStatementId = 0;

    /**
     * If openSession throws, s is still null and there is nothing to undo; if the apiConnection
     * fails instead, the session already opened is closed so it is not left behind. Either way the
     * caller gets the engine error as a SQLException whose code is the error number.
     */
    public jdbcConnection(String dbName, Properties info) throws SQLException {
        session s = null;
        try {
            s = sessionManager.getSessionManager().openSession(dbName, info, this);
            m_apiConnection = new apiConnection(s, info);
        }
        catch (dbexcpException dbex) {
            if (s != null)
                sessionManager.getSessionManager().closeSession(s);
            throw dbex.getSQLException();
        }
    }

    public apiConnection getApiConnection() {
        return m_apiConnection;
    }

    /**
     * True only for the connections that a network server makes for its
     * clients; an application's embedded connection is not one.
     */
    public boolean getIsNetServerConnection() {
        return false;
    }

    /**
     * Synchronized so two threads creating statements at once never get the same id.
     */
    synchronized int nextStatementId() {
        return ++m_lastStatementId;
    }

    /**
     * Vector.removeElement drops the first match only and does nothing for a statement that is not
     * in the list.
     */
    void removeStatement(jdbcStatement stmt) {
        m_statements.removeElement(stmt);
    }

    /**
     * Lets the lambdas below call apiConnection methods that throw the checked dbexcpException.
     */
    private interface apiCall {
        Object call(apiConnection api) throws dbexcpException;
    }

    /**
     * Runs a call on the apiConnection, its error as a SQLException.
     */
    private Object api(apiCall call) throws SQLException {
        // Only dbexcpException is converted; getSQLException keeps the error number as the vendor
        // code and the engine exception as the cause.
        try {
            return call.call(m_apiConnection);
        }
        catch (dbexcpException dbex) {
            throw dbex.getSQLException();
        }
    }

    /**
     * isConnectionValid makes this connection's session current for the calling thread and fails
     * with 86005 when the connection is closed or its database was shut down, so no statement is
     * made on a dead connection.
     */
    private void validate() throws SQLException {
        api(a -> { a.isConnectionValid(); return null; });
    }

    /**
     * Returns its argument so that creating and recording a statement fit in one return
     * expression.
     */
    private Statement register(jdbcStatement stmt) {
        m_statements.addElement(stmt);
        return stmt;
    }

    public Statement createStatement() throws SQLException {
        validate();
        return register(new jdbcStatement(this));
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency)
        throws SQLException {
        validate();
        return register(new jdbcStatement(this, resultSetType, resultSetConcurrency));
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency,
                                     int resultSetHoldability) throws SQLException {
        validate();
        return register(new jdbcStatement(this, resultSetType, resultSetConcurrency,
                                          resultSetHoldability));
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        validate();
        return (PreparedStatement) register(new jdbcPreparedStatement(this, sql));
    }

    /**
     * Only rewrites escape syntax through jdbcParser and never goes through apiConnection.
     */
    public String nativeSQL(String sql) throws SQLException {
        return jdbcParser.parseEscapeSyntax(sql);
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        api(a -> { a.setAutoCommit(autoCommit); return null; });
    }

    public boolean getAutoCommit() throws SQLException {
        return ((Boolean) api(a -> a.getAutoCommit())).booleanValue();
    }

    public void commit() throws SQLException {
        api(a -> { a.commit(); return null; });
    }

    public void rollback() throws SQLException {
        api(a -> { a.rollback(); return null; });
    }

    /**
     * TRANSACTION_NONE, which jdbcRowSet passes when no level was set, keeps
     * the current level: the engine always has transactions.
     */
    public void setTransactionIsolation(int level) throws SQLException {
        if (level != TRANSACTION_NONE)
            api(a -> { a.setTransactionIsolation(level); return null; });
    }

    public int getTransactionIsolation() throws SQLException {
        return ((Integer) api(a -> a.getTransactionIsolation())).intValue();
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        api(a -> { a.setReadOnly(readOnly); return null; });
    }

    public boolean isReadOnly() throws SQLException {
        return ((Boolean) api(a -> a.isReadOnly())).booleanValue();
    }

    /**
     * Taken from the database property cursor.holdAcrossCommit; with its default of "false" the
     * answer is CLOSE_CURSORS_AT_COMMIT.
     */
    public int getHoldability() throws SQLException {
        return ((Boolean) api(a -> a.getCursorHoldAcrossCommit())).booleanValue()
            ? ResultSet.HOLD_CURSORS_OVER_COMMIT : ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public SQLWarning getWarnings() throws SQLException {
        return (SQLWarning) api(a -> a.getWarnings());
    }

    /**
     * Bypasses api() because apiConnection.clearWarnings checks for closure itself and swallows H2
     * errors, so this never throws.
     */
    public void clearWarnings() throws SQLException {
        m_apiConnection.clearWarnings();
    }

    /**
     * Closes the statements still open, then the engine connection and the
     * session. After a SHUTDOWN the statements are gone with the database.
     */
    public void close() throws SQLException {
        // After a shutdown the database is gone, so the statements are not closed one by one, only
        // forgotten below.
        if (!m_apiConnection.isClosed()) {
            // A copy is walked so the loop still holds if closing a statement takes it out of
            // m_statements.
            Object[] open = m_statements.toArray();
            for (int i = 0; i < open.length; i++)
                ((Statement) open[i]).close();
        }
        // Runs on both paths, so no statement stays referenced after close.
        m_statements.removeAllElements();
        // apiConnection.close returns at once when already closed, so calling close twice does no
        // harm.
        api(a -> { a.close(); return null; });
    }

    /**
     * Also true when another connection ran SHUTDOWN on the same database, since apiConnection
     * checks the database's shutdown flag.
     */
    public boolean isClosed() throws SQLException {
        return m_apiConnection.isClosed();
    }

    //======================================================================
    // what the embedded connection does not support

    public DatabaseMetaData getMetaData() throws SQLException { return refuse("getMetaData"); }
    /**
     * Each method here passes its own name to refuse and does nothing else.
     */
    public void setCatalog(String catalog) throws SQLException { refuse("setCatalog"); }
    public String getCatalog() throws SQLException { return refuse("getCatalog"); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return refuse("getTypeMap"); }
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { refuse("setTypeMap"); }
    public void setHoldability(int holdability) throws SQLException { refuse("setHoldability"); }
    public Savepoint setSavepoint() throws SQLException { return refuse("setSavepoint"); }
    public Savepoint setSavepoint(String name) throws SQLException { return refuse("setSavepoint"); }
    public void rollback(Savepoint savepoint) throws SQLException { refuse("rollback"); }
    public void releaseSavepoint(Savepoint savepoint) throws SQLException { refuse("releaseSavepoint"); }
    public CallableStatement prepareCall(String sql) throws SQLException { return refuse("prepareCall"); }
    public CallableStatement prepareCall(String sql, int t, int c) throws SQLException { return refuse("prepareCall"); }
    public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { return refuse("prepareCall"); }
    public PreparedStatement prepareStatement(String sql, int t, int c) throws SQLException { return refuse("prepareStatement"); }
    public PreparedStatement prepareStatement(String sql, int t, int c, int h) throws SQLException { return refuse("prepareStatement"); }
    public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { return refuse("prepareStatement"); }
    public PreparedStatement prepareStatement(String sql, int[] columns) throws SQLException { return refuse("prepareStatement"); }
    public PreparedStatement prepareStatement(String sql, String[] columns) throws SQLException { return refuse("prepareStatement"); }
    public Clob createClob() throws SQLException { return refuse("createClob"); }
    public Blob createBlob() throws SQLException { return refuse("createBlob"); }
    public NClob createNClob() throws SQLException { return refuse("createNClob"); }
    public SQLXML createSQLXML() throws SQLException { return refuse("createSQLXML"); }
    public boolean isValid(int timeout) throws SQLException { refuse("isValid"); return false; }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return refuse("createArrayOf"); }
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return refuse("createStruct"); }
    public void setSchema(String schema) throws SQLException { refuse("setSchema"); }
    public String getSchema() throws SQLException { return refuse("getSchema"); }
    public void abort(Executor executor) throws SQLException { refuse("abort"); }
    public void setNetworkTimeout(Executor executor, int ms) throws SQLException { refuse("setNetworkTimeout"); }
    public int getNetworkTimeout() throws SQLException { refuse("getNetworkTimeout"); return 0; }
    public String getClientInfo(String name) throws SQLException { return refuse("getClientInfo"); }
    public Properties getClientInfo() throws SQLException { return refuse("getClientInfo"); }

    /**
     * Delegates with null; the Properties version ignores its argument.
     */
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        setClientInfo(null);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        // The text comes from dbexcpException, so it reads "Error 86009: setClientInfo" and the
        // vendor code is 86009.
        throw new SQLClientInfoException(new dbexcpException(86009, "setClientInfo").getSQLMessage(),
                                         null, 86009, null);
    }
}
