package com.taldevex.api;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaDefaults;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Properties;

/**
 * The engine side of a jdbcConnection: one H2 connection on the database file
 * of the session's database, in the database home. Each call makes the
 * session the current one of the calling thread; a closed connection, or one
 * whose database was shut down, refuses with 86005.
 */
public class apiConnection
{
    /** The number of rows that fetchBlock gives at most. */
    private static final int FETCH_BLOCK_SIZE = 200;

    private session m_session;
    private Properties m_info;
    private Connection m_h2;
    private boolean m_closed = false;
    /**
     * One monitor per connection: apiStatement.execute holds it, so the commands of one connection
     * run one after another.
     */
    private final Object m_commandMonitor = new Object();

    /**
     * Opens the H2 database named after the session's database; info holds
     * the connection's properties (debug.log, stream.check, stream.useLength).
     */
    public apiConnection(session s, Properties info) throws dbexcpException
    {
        m_session = s;
        m_info = info;
        // The H2 file takes the database's name under the database home, so every session on the
        // same database opens the same file.
        File file = new File(dbgaDefaults.cacheDatabaseHomeDefault, s.getDatabase().getName());
        Properties h2Info = new Properties();
        h2Info.put("user", "sa");
        h2Info.put("password", "");
        try
        {
            m_h2 = org.h2.Driver.load().connect("jdbc:h2:" + file.getAbsolutePath(), h2Info);
        }
        catch (SQLException e)
        {
            // The H2 failure leaves with H2's error code and message, as error() builds it.
            throw error(e);
        }
    }

    /**
     * Gets the engine error of an H2 failure: its number and its text.
     */
    static dbexcpException error(SQLException e)
    {
        return new dbexcpException(e.getErrorCode(), e.getMessage());
    }

    private interface h2Call
    {
        Object call(Connection h2) throws SQLException;
    }

    /**
     * Every H2 call passes here. The validity check comes first, so a closed connection or a
     * shut-down database refuses with 86005 before H2 is touched.
     */
    private Object h2(h2Call call) throws dbexcpException
    {
        isConnectionValid();
        try
        {
            return call.call(m_h2);
        }
        catch (SQLException e)
        {
            throw error(e);
        }
    }

    public void isConnectionValid() throws dbexcpException
    {
        // The session becomes current before the closed check, so even a refused call leaves it
        // set for the calling thread.
        sessionManager.setCurrentSession(m_session);
        if (isClosed())
            throw new dbexcpException(86005);
    }

    public boolean isClosed()
    {
        // Shutting down the database makes every connection whose session holds it report closed,
        // without m_closed being set.
        return m_closed || m_session.getDatabase().isShutdownCalled();
    }

    public apiStatement createStatement() throws dbexcpException
    {
        isConnectionValid();
        return new apiStatement(this);
    }

    /**
     * Prepares a command on the H2 connection, ready to give generated keys.
     */
    PreparedStatement prepare(String sql) throws dbexcpException
    {
        // Every command is prepared to give generated keys, so apiStatement can ask for them after
        // any update.
        return (PreparedStatement) h2(c -> c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS));
    }

    /**
     * Marks the database shut down after H2 ran SHUTDOWN, and forgets it, so
     * that the next connection opens it again.
     */
    void shutdown()
    {
        // The database is marked shut down before the manager forgets it, so every connection on
        // it reports closed from then on.
        database db = m_session.getDatabase();
        db.setShutdownCalled(true);
        sessionManager.getSessionManager().closeDatabase(db.getName());
    }

    public boolean getCursorHoldAcrossCommit() throws dbexcpException
    {
        // False unless the database was opened with cursor.holdAcrossCommit set to true.
        return m_session.getDatabase().getDbProps().getBooleanValue("cursor.holdAcrossCommit");
    }

    public int getFetchBlockSize() throws dbexcpException
    {
        // Always 200 rows, whatever the connection's properties say.
        return FETCH_BLOCK_SIZE;
    }

    public boolean getDebugLogEnabled() throws dbexcpException
    {
        // A missing property parses as false, as do the two stream properties below.
        return Boolean.parseBoolean(m_info.getProperty("debug.log"));
    }

    public boolean getStreamCheck() throws dbexcpException
    {
        return Boolean.parseBoolean(m_info.getProperty("stream.check"));
    }

    public boolean getStreamUseLength() throws dbexcpException
    {
        return Boolean.parseBoolean(m_info.getProperty("stream.useLength"));
    }

    public Object getCommandMonitor()
    {
        return m_commandMonitor;
    }

    public SQLWarning getWarnings() throws dbexcpException
    {
        return (SQLWarning) h2(c -> c.getWarnings());
    }

    public void clearWarnings()
    {
        try
        {
            // A closed connection is skipped rather than refused, so this never throws.
            if (!isClosed())
                m_h2.clearWarnings();
        }
        catch (SQLException e)
        {
            // H2 refuses only on a closed connection, which has no warnings left
        }
    }

    public void setAutoCommit(boolean autoCommit) throws dbexcpException
    {
        h2(c -> { c.setAutoCommit(autoCommit); return null; });
    }

    public boolean getAutoCommit() throws dbexcpException
    {
        return ((Boolean) h2(c -> c.getAutoCommit())).booleanValue();
    }

    public void commit() throws dbexcpException
    {
        h2(c -> { c.commit(); return null; });
    }

    public void rollback() throws dbexcpException
    {
        h2(c -> { c.rollback(); return null; });
    }

    public void setTransactionIsolation(int level) throws dbexcpException
    {
        h2(c -> { c.setTransactionIsolation(level); return null; });
    }

    public int getTransactionIsolation() throws dbexcpException
    {
        return ((Integer) h2(c -> c.getTransactionIsolation())).intValue();
    }

    public void setReadOnly(boolean readOnly) throws dbexcpException
    {
        h2(c -> { c.setReadOnly(readOnly); return null; });
    }

    public boolean isReadOnly() throws dbexcpException
    {
        return ((Boolean) h2(c -> c.isReadOnly())).booleanValue();
    }

    /**
     * Closes the H2 connection and the session.
     */
    public void close() throws dbexcpException
    {
        // A second close does nothing.
        if (m_closed)
            return;
        // Marked closed before the session and H2 close, so the connection stays closed even when
        // H2's close fails.
        m_closed = true;
        sessionManager.getSessionManager().closeSession(m_session);
        try
        {
            m_h2.close();
        }
        catch (SQLException e)
        {
            throw error(e);
        }
    }
}
