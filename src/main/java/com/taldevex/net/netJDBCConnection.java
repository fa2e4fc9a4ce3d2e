/*
 * Implements a JDBC connection in which each remote operation is a request to a server over one
 * socket. The constructor parses the URL, opens the socket, sends the login arguments and adopts
 * the server's connection id as its own object id. From then on, each remote call sends a request
 * tagged with that id and reads the reply while holding m_monitor, so replies from different
 * threads cannot interleave. Statements are created on the server first, then wrapped locally
 * around the shared streams and kept in m_statements until the connection closes them. A local
 * flag tracks whether a manual-commit transaction has unfinished changes, so close can roll them
 * back.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.filePrivilegedAccess;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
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
 * Connection to a database server over the network. The URL names the host, the port (9092 when
 * none is given) and the database: jdbc:pointbase://host[:port]/database. All objects made from
 * the connection share its two streams; a request and its reply are sent and read while holding
 * the connection monitor.
 */
public class netJDBCConnection extends netJDBCPrimitives implements Connection {
    /**
     * Used when the host part of the URL has no colon.
     */
    public static final int DEFAULT_PORT = 9092;

    /**
     * Serializes request-reply pairs: a thread sends its request and reads the reply before
     * another thread may write. getMonitor hands the lock to the other objects that share these
     * streams.
     */
    private final Object m_monitor = new Object();

    private Socket m_socket;

    private DataOutputStream m_dos;

    private DataInputStream m_dis;

    private int m_connectionId;

    /**
     * Set only by closeSocket, whether that is reached from close, a failed login or a broken
     * stream. Once it is true, validate rejects calls.
     */
    private boolean m_Closed = false;

    /**
     * Local copy that changes only after the server accepts setAutoCommit. getAutoCommit asks the
     * server rather than reading this field.
     */
    private boolean m_autoCommit = true;

    /**
     * True while the transaction has changes that no commit or rollback has ended yet.
     */
    private boolean m_pendingChanges = false;

    /**
     * The open statements, closed with the connection.
     */
    private Vector m_statements = new Vector();

    /**
     * Opens the socket and logs in: the database name, user and password go as one argument
     * list, and the reply is the id of the connection on the server.
     */
    public netJDBCConnection(String url, String user, String password, Driver driver)
    throws SQLException {
        String rest = url.substring(url.indexOf("//") + 2);
        int slash = rest.indexOf('/');
        String host = (slash < 0) ? rest : rest.substring(0, slash);
        String database = (slash < 0) ? "" : rest.substring(slash + 1);
        int colon = host.indexOf(':');
        // The session properties hold the database and the user, never the password.
        Properties props = new Properties();
        props.put("database", database);
        if (user != null) {
            props.put("user", user);
        }
        initSessionProperties(props);
        try {
            // Parsed inside the try, so a non-numeric port such as "dbhost:abc" produces the same
            // error 2006 as a failed socket.
            int port = (colon < 0) ? DEFAULT_PORT : Integer.parseInt(host.substring(colon + 1));
            host = (colon < 0) ? host : host.substring(0, colon);
            m_socket = filePrivilegedAccess.netNewSocket(filePrivilegedAccess.netGetByName(host), port);
            m_dos = getOutputStream(m_socket);
            m_dis = getInputStream(m_socket);
            // The login is a bare argument list, not a request, because there is no object id yet
            // to put in front of it.
            writeArgs(m_dos, new Object[] {database, user, password});
            // The socket stream is buffered, so without this flush the login might not leave and
            // the read below would wait for a reply to it.
            flushOutput(m_dos);
        } catch (IOException | NumberFormatException e) {
            // m_socket may still be null here, for example after a bad port, and closeSocket
            // allows that.
            closeSocket();
            throw new dbexcpException(2006, url + ": " + e).getSQLException();
        }
        try {
            // A refused login comes back as an error reply and is thrown as SQLException, so the
            // socket is closed before rethrowing. A broken stream is already closed inside the
            // response handling.
            m_connectionId = handleJDBCObjectResponse(this, m_dis);
        } catch (SQLException e) {
            closeSocket();
            throw e;
        }
        // Every later request sent by this object carries the connection id as its object id.
        setObjectId(m_connectionId);
    }

    public Object getMonitor() {
        return m_monitor;
    }

    DataOutputStream getDataOutputStream() {
        return m_dos;
    }

    DataInputStream getDataInputStream() {
        return m_dis;
    }

    public int getConnectionId() {
        return m_connectionId;
    }

    /**
     * Any call made after the connection is closed or lost fails with error 86005.
     */
    public void validate() throws SQLException {
        if (m_Closed) {
            throw new dbexcpException(86005).getSQLException();
        }
    }

    /**
     * Marks the connection closed and drops its socket without telling the server.
     */
    void closeSocket() {
        // Marked first, so the closed state holds even when closing the socket fails.
        m_Closed = true;
        try {
            if (m_socket != null) {
                m_socket.close();
            }
        } catch (IOException e) {
            // the connection is closed either way
        }
    }

    /**
     * Checked once before taking the monitor, so a closed connection fails without waiting behind
     * another thread. Checked again inside, because the thread that held the monitor may have lost
     * the connection in the meantime.
     */
    private Object call(short methodId, Serializable... args) throws SQLException {
        validate();
        synchronized (m_monitor) {
            validate();
            // Sending and reading under one lock keeps each reply paired with its request; no
            // other thread's request can come between them.
            sendMethodRequestByID(this, m_dos, methodId, args);
            return handlePrimitiveResponse(this, m_dis);
        }
    }

    /**
     * @return the id of the new remote object
     */
    private int newObject(short methodId, Serializable... args) throws SQLException {
        // The reply must be an Integer, and its value becomes the object id of the new local
        // wrapper.
        return ((Integer) call(methodId, args)).intValue();
    }

    /**
     * Returns its argument, so a factory method can register and return in one expression.
     */
    private <T extends netJDBCStatement> T register(T statement) {
        m_statements.addElement(statement);
        return statement;
    }

    void removeStatement(netJDBCStatement statement) {
        m_statements.removeElement(statement);
    }

    //-------------------------------------------------------------------------
    // Transaction state, kept by the statements
    //-------------------------------------------------------------------------
    void markPendingChanges() {
        // In auto-commit mode each statement ends its own transaction, so nothing is left for
        // close to roll back.
        if (!m_autoCommit) {
            m_pendingChanges = true;
        }
    }

    /**
     * The transaction ended with COMMIT (false) or ROLLBACK (true): nothing is pending.
     */
    void endTransaction(boolean rollback) {
        // The flag is cleared for both outcomes; the argument does not change the result.
        m_pendingChanges = false;
    }

    /**
     * Completed statements are treated like failed ones, so in manual-commit mode any statement
     * marks the transaction as changed.
     */
    void onStatementComplete() {
        markPendingChanges();
    }

    /**
     * A statement that failed inside a transaction may have done part of its work first, so its
     * transaction counts as changed.
     */
    void onStatementError() {
        markPendingChanges();
    }

    void onStatementFailure() {
        onStatementError();
    }

    //-------------------------------------------------------------------------
    // java.sql.Connection
    //-------------------------------------------------------------------------
    public Statement createStatement() throws SQLException {
        // The server object is created first; if that call throws, no local wrapper is built or
        // registered.
        return register(new netJDBCStatement(this, m_dos, m_dis, newObject(RemoteMethodIds.Connection_CreateStatement)));
    }

    public Statement createStatement(int type, int concurrency) throws SQLException {
        return register(new netJDBCStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_CreateStatement2, type, concurrency)));
    }

    public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
        return register(new netJDBCStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_CreateStatement3, type, concurrency, holdability)));
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        // The SQL text is kept locally as well as sent to the server.
        return register(new netJDBCPreparedStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_PrepareStatement, sql), sql));
    }

    public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException {
        return register(new netJDBCPreparedStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_PrepareStatement2, sql, type, concurrency), sql));
    }

    public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability)
    throws SQLException {
        return register(new netJDBCPreparedStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_PrepareStatement3, sql, type, concurrency, holdability), sql));
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return register(new netJDBCPreparedStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_PrepareStatement4, sql, autoGeneratedKeys), sql));
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return register(new netJDBCCallableStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_PrepareCall, sql), sql));
    }

    public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException {
        return register(new netJDBCCallableStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_PrepareCall2, sql, type, concurrency), sql));
    }

    public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability)
    throws SQLException {
        return register(new netJDBCCallableStatement(this, m_dos, m_dis,
                newObject(RemoteMethodIds.Connection_PrepareCall3, sql, type, concurrency, holdability), sql));
    }

    public void commit() throws SQLException {
        // endTransaction runs only after the server replies without error. A failed commit leaves
        // m_pendingChanges as it was, so close still rolls back.
        call(RemoteMethodIds.Connection_Commit);
        endTransaction(false);
    }

    public void rollback() throws SQLException {
        call(RemoteMethodIds.Connection_Rollback);
        endTransaction(true);
    }

    public boolean getAutoCommit() throws SQLException {
        return (Boolean) call(RemoteMethodIds.Connection_GetAutoCommit);
    }

    /**
     * Turning auto-commit on commits the open transaction.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // The local flag changes only after the server accepts, so a refused call leaves both
        // sides in agreement.
        call(RemoteMethodIds.Connection_SetAutoCommit, autoCommit);
        m_autoCommit = autoCommit;
        // Turning auto-commit off leaves m_pendingChanges false until a statement marks it.
        if (autoCommit) {
            endTransaction(false);
        }
    }

    public int getTransactionIsolation() throws SQLException {
        return (Integer) call(RemoteMethodIds.Connection_GetTransactionIsolation);
    }

    /**
     * TRANSACTION_NONE keeps the current level: the engine always has transactions.
     */
    public void setTransactionIsolation(int level) throws SQLException {
        // Any other level is sent as given, and the server decides whether it is valid.
        if (level != TRANSACTION_NONE)
            call(RemoteMethodIds.Connection_SetTransactionIsolation, level);
    }

    public SQLWarning getWarnings() throws SQLException {
        // The server's warnings arrive as a serialized SQLWarning, or as null.
        return (SQLWarning) call(RemoteMethodIds.Connection_GetWarnings);
    }

    public void clearWarnings() throws SQLException {
        call(RemoteMethodIds.Connection_ClearWarnings);
    }

    public String getCatalog() throws SQLException {
        return (String) call(RemoteMethodIds.Connection_GetCatalog);
    }

    public void setCatalog(String catalog) throws SQLException {
        call(RemoteMethodIds.Connection_SetCatalog, catalog);
    }

    public boolean isClosed() throws SQLException {
        // Makes no round trip and reports the local flag, which is also true after a lost
        // connection or a failed login.
        return m_Closed;
    }

    /**
     * Closes the open statements, rolls back what is pending, and closes the server's connection
     * and the socket; after the server has shut down, only the socket.
     */
    public void close() throws SQLException {
        // A second close does nothing.
        if (m_Closed) {
            return;
        }
        try {
            // After a shutdown reply, no request is sent; the finally block still drops the
            // socket.
            if (isServerShutdown()) {
                return;
            }
            // Copies the vector first, so the loop is unaffected if m_statements changes while the
            // statements close.
            Object[] statements = m_statements.toArray();
            for (int i = 0; i < statements.length; i++) {
                ((Statement) statements[i]).close();
            }
            // rollback goes through call, so it must run before m_Closed is set. It is skipped in
            // auto-commit mode, where the flag is never set.
            if (m_pendingChanges) {
                rollback();
            }
            // If any earlier step throws, this request is skipped, but the socket is still closed.
            call(RemoteMethodIds.Connection_Close);
        } finally {
            // Runs on every path, including the early return after a server shutdown.
            closeSocket();
        }
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        // This interface method may throw only SQLClientInfoException, so the usual
        // unsupported-function message is wrapped in one, with null for the map of failed
        // properties.
        throw new SQLClientInfoException(new dbexcpException(86009, "setClientInfo").getSQLMessage(), null);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        // Delegates so that both forms fail with the same exception.
        setClientInfo(null, null);
    }

    public String nativeSQL(String x) throws SQLException {
        // functionUnsupported always throws error 86009 naming the method; the return after it
        // only satisfies the compiler.
        functionUnsupported("nativeSQL");
        return null;
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        functionUnsupported("getMetaData");
        return null;
    }

    public void setReadOnly(boolean x) throws SQLException {
        validate();
        // Sent by signature text rather than method id. validate runs first because
        // invokeRemoteMethod does not check whether the connection is closed.
        invokeRemoteMethod(this, this, "setReadOnly( $boolean )", new Serializable[] {Boolean.valueOf(x)});
    }

    public boolean isReadOnly() throws SQLException {
        validate();
        // A null argument array goes out as an argument count of zero.
        return ((Boolean) invokeRemoteMethod(this, this, "isReadOnly()", null)).booleanValue();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        functionUnsupported("getTypeMap");
        return null;
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        functionUnsupported("setTypeMap");
    }

    public void setHoldability(int x) throws SQLException {
        functionUnsupported("setHoldability");
    }

    public int getHoldability() throws SQLException {
        functionUnsupported("getHoldability");
        return 0;
    }

    public Savepoint setSavepoint() throws SQLException {
        functionUnsupported("setSavepoint");
        return null;
    }

    public Savepoint setSavepoint(String x) throws SQLException {
        functionUnsupported("setSavepoint");
        return null;
    }

    public void rollback(Savepoint x) throws SQLException {
        functionUnsupported("rollback");
    }

    public void releaseSavepoint(Savepoint x) throws SQLException {
        functionUnsupported("releaseSavepoint");
    }

    public PreparedStatement prepareStatement(String x, int[] x1) throws SQLException {
        functionUnsupported("prepareStatement");
        return null;
    }

    public PreparedStatement prepareStatement(String x, String[] x1) throws SQLException {
        functionUnsupported("prepareStatement");
        return null;
    }

    /**
     * Like the other stubs here, this fails with error 86009 without contacting the server.
     */
    public Clob createClob() throws SQLException {
        functionUnsupported("createClob");
        return null;
    }

    public Blob createBlob() throws SQLException {
        functionUnsupported("createBlob");
        return null;
    }

    public NClob createNClob() throws SQLException {
        functionUnsupported("createNClob");
        return null;
    }

    public SQLXML createSQLXML() throws SQLException {
        functionUnsupported("createSQLXML");
        return null;
    }

    /**
     * Throws instead of reporting validity, so callers probing the connection must catch
     * SQLException.
     */
    public boolean isValid(int x) throws SQLException {
        functionUnsupported("isValid");
        return false;
    }

    public String getClientInfo(String x) throws SQLException {
        functionUnsupported("getClientInfo");
        return null;
    }

    public Properties getClientInfo() throws SQLException {
        functionUnsupported("getClientInfo");
        return null;
    }

    public Array createArrayOf(String x, Object[] x1) throws SQLException {
        functionUnsupported("createArrayOf");
        return null;
    }

    public Struct createStruct(String x, Object[] x1) throws SQLException {
        functionUnsupported("createStruct");
        return null;
    }

    public void setSchema(String x) throws SQLException {
        functionUnsupported("setSchema");
    }

    public String getSchema() throws SQLException {
        functionUnsupported("getSchema");
        return null;
    }

    public void abort(Executor x) throws SQLException {
        functionUnsupported("abort");
    }

    public void setNetworkTimeout(Executor x, int x1) throws SQLException {
        functionUnsupported("setNetworkTimeout");
    }

    /**
     * The 0 is never returned, because functionUnsupported throws first.
     */
    public int getNetworkTimeout() throws SQLException {
        functionUnsupported("getNetworkTimeout");
        return 0;
    }
}
