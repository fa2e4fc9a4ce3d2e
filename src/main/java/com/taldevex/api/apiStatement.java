package com.taldevex.api;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.jdbc.jdbcResultSetMetaData;
import com.taldevex.jdbc.jdbcStatement;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One command of an apiConnection: compile() prepares it in H2, execute()
 * runs it with the parameters bound by setParameter, and the results are
 * read by index through fetchMetaData and fetchBlock.
 *
 * A UNISYNC NEWUPDATE, NEWSNAPSHOT or JOINSNAPSHOT command gets a plain
 * stand-in of the synchronisation engine, which is not in this project: its
 * result is the rows of the query that follows it, its metadata array holds
 * that query's description, and no row has an updated row.
 */
public class apiStatement
{
    /** The kinds of command that getCommandId gives. */
    public static final int CMD_QUERY = 1;
    public static final int CMD_UPDATE = 2;
    public static final int CMD_SHUTDOWN = 3;
    public static final int CMD_UNISYNC = 4;

    /**
     * Group 2 is the text after the keyword and its kind, over several lines because of DOTALL;
     * "UNISYNC NEWSNAPSHOT SELECT * FROM t" prepares "SELECT * FROM t".
     */
    private static final Pattern UNISYNC = Pattern.compile(
        "UNISYNC\\s+(NEWUPDATE|NEWSNAPSHOT|JOINSNAPSHOT)\\s+(.*)",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private apiConnection m_conn;
    private PreparedStatement m_command;
    private int m_commandId;
    /**
     * Empty rather than null, so the count and the loops work before the first execute.
     */
    private ResultSet[] m_results = new ResultSet[0];
    private int m_currentResult = 0;
    /**
     * -1 means no update count: a query ran, or nothing has run yet.
     */
    private int m_rowCount = -1;
    private int m_queryTimeout = 0;
    private int m_cursorType = 0;
    private int m_returnGeneratedKeys = jdbcStatement.NO_GENERATED_KEYS;
    private collxnVector m_generatedKeys;
    private Object m_identityColumnMD;
    private boolean m_closed = false;

    apiStatement(apiConnection conn)
    {
        m_conn = conn;
    }

    public void compile(String sql) throws dbexcpException
    {
        // Compiling again drops the earlier command and its results first.
        releaseResources();
        String text = sql.trim();
        Matcher unisync = UNISYNC.matcher(text);
        if (unisync.matches())
            text = unisync.group(2);
        m_command = m_conn.prepare(text);
        try
        {
            // A timeout set before compile carries over to the new command.
            m_command.setQueryTimeout(m_queryTimeout);
            // The order of the tests matters. A UNISYNC command counts as such even though its
            // query has metadata, and the SHUTDOWN word is tested only on commands with no result;
            // "SHUTDOWN COMPACT" matches, "SHUTDOWNX" does not.
            if (unisync.matches())
                m_commandId = CMD_UNISYNC;
            else if (m_command.getMetaData() != null)
                m_commandId = CMD_QUERY;
            else if (text.toUpperCase().matches("(?s)SHUTDOWN\\b.*"))
                m_commandId = CMD_SHUTDOWN;
            else
                m_commandId = CMD_UPDATE;
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
    }

    public boolean isResultSetExist()
    {
        return m_commandId == CMD_QUERY || m_commandId == CMD_UNISYNC;
    }

    public boolean isNewUnisyncCommand()
    {
        return m_commandId == CMD_UNISYNC;
    }

    public int getCommandId()
    {
        return m_commandId;
    }

    public void setParameter(int index, Object value) throws dbexcpException
    {
        try
        {
            m_command.setObject(index, value);
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
    }

    public void clearParameters() throws dbexcpException
    {
        try
        {
            m_command.clearParameters();
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
    }

    public void setReturnGeneratedKeys(int returnGeneratedKeys)
    {
        m_returnGeneratedKeys = returnGeneratedKeys;
    }

    public void setQueryTimeout(int seconds) throws dbexcpException
    {
        // Kept, so that a later compile applies it too; applied at once when a command exists.
        m_queryTimeout = seconds;
        try
        {
            if (m_command != null)
                m_command.setQueryTimeout(seconds);
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
    }

    /**
     * Runs the compiled command; cursorType is the statement's cursor flags,
     * maxRows (0: no limit) limits the rows of its result.
     */
    public void execute(int cursorType, boolean reverse, int maxRows) throws dbexcpException
    {
        // Commands of one connection never run at once, because the monitor belongs to the
        // connection.
        synchronized (m_conn.getCommandMonitor())
        {
            m_conn.isConnectionValid();
            // A statement holds only the results of its last run.
            closeResults();
            m_cursorType = cursorType;
            try
            {
                // As in JDBC, 0 means no limit.
                m_command.setMaxRows(maxRows);
                m_command.setFetchDirection(reverse ? ResultSet.FETCH_REVERSE : ResultSet.FETCH_FORWARD);
                boolean isQuery = m_command.execute();
                // After SHUTDOWN the results stay empty, as closeResults left them, and the
                // database is marked shut down.
                if (m_commandId == CMD_SHUTDOWN)
                {
                    m_conn.shutdown();
                    return;
                }
                m_results = isQuery ? new ResultSet[] {m_command.getResultSet()} : new ResultSet[0];
                // A query has no update count (-1); otherwise this is the number of rows changed.
                m_rowCount = isQuery ? -1 : m_command.getUpdateCount();
                // Keys are read only after an update and only when asked for; otherwise
                // getGeneratedKeys stays null, as closeResults left it.
                if (!isQuery && m_returnGeneratedKeys == jdbcStatement.RETURN_GENERATED_KEYS)
                    readGeneratedKeys();
            }
            catch (SQLException e)
            {
                throw apiConnection.error(e);
            }
        }
    }

    private void readGeneratedKeys() throws SQLException
    {
        ResultSet keys = m_command.getGeneratedKeys();
        // With no key column nothing is set, so getGeneratedKeys stays null.
        if (keys.getMetaData().getColumnCount() > 0)
        {
            m_identityColumnMD = jdbcResultSetMetaData.columnsOf(keys.getMetaData()).elementAt(0);
            m_generatedKeys = new collxnVector();
            // Each key goes through its text into a BigDecimal, so every numeric type comes out
            // exact; a long 42 becomes dtNumber 42.
            while (keys.next())
                m_generatedKeys.addElement(new dtNumber(new BigDecimal(keys.getObject(1).toString())));
        }
        keys.close();
    }

    /**
     * Gets the keys generated by the last insert as dtNumbers, or null when
     * none were asked for.
     */
    public collxnVector getGeneratedKeys()
    {
        return m_generatedKeys;
    }

    /**
     * Gets the description (a jdbcTmpColumn) of the generated keys' column.
     */
    public Object getIdentityColumnMD()
    {
        return m_identityColumnMD;
    }

    public int getResultSetCount()
    {
        return m_results.length;
    }

    public int getRowCount()
    {
        return m_rowCount;
    }

    public int getCursorType()
    {
        return m_cursorType;
    }

    public apiResultHeader fetchMetaData(int index) throws dbexcpException
    {
        try
        {
            return new apiResultHeader(jdbcResultSetMetaData.columnsOf(m_results[index].getMetaData()));
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
    }

    public apiResultHeader[] fetchMetaDataArray() throws dbexcpException
    {
        // One header per result, in result order; the array is empty when the last run was no
        // query.
        apiResultHeader[] headers = new apiResultHeader[m_results.length];
        for (int i = 0; i < headers.length; i++)
            headers[i] = fetchMetaData(i);
        return headers;
    }

    /**
     * Adds to rows the next block of rows (Object[]s) of the result whose
     * index is the first element of blkPos; true when more rows may follow.
     * Large objects are read into a String or a byte[].
     */
    public boolean fetchBlock(collxnVector rows, collxnVector blkPos) throws dbexcpException
    {
        int index = ((Integer) blkPos.elementAt(0)).intValue();
        // An index past the results, or a result already closed, gives no rows.
        ResultSet rs = (index < m_results.length) ? m_results[index] : null;
        if (rs == null)
            return false;
        m_conn.isConnectionValid();
        try
        {
            int count = rs.getMetaData().getColumnCount();
            // At most 200 rows per call. 450 rows take three calls: 200 and 200 returning true,
            // then 50 returning false. Exactly 200 rows take a second call that adds nothing and
            // returns false.
            for (int n = m_conn.getFetchBlockSize(); n > 0; n--)
            {
                if (!rs.next())
                {
                    // The end of the rows closes the result at once, so later calls on this index
                    // return false.
                    closeResultSet(index);
                    return false;
                }
                Object[] row = new Object[count];
                for (int i = 0; i < count; i++)
                {
                    Object v = rs.getObject(i + 1);
                    // Large objects are copied out whole while the row is current, so the row
                    // keeps no link to the result set.
                    if (v instanceof Clob)
                        v = ((Clob) v).getSubString(1, (int) ((Clob) v).length());
                    else if (v instanceof Blob)
                        v = ((Blob) v).getBytes(1, (int) ((Blob) v).length());
                    row[i] = v;
                }
                rows.addElement(row);
            }
            return true;
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
    }

    public void closeResultSet(int resultSetId) throws dbexcpException
    {
        // Closing an index out of range, or one already closed, does nothing.
        if (resultSetId >= m_results.length || m_results[resultSetId] == null)
            return;
        ResultSet rs = m_results[resultSetId];
        // The slot is cleared before close, so the result counts as closed even when close fails.
        m_results[resultSetId] = null;
        try
        {
            rs.close();
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
    }

    /**
     * Drops the current result.
     */
    public void rsNull()
    {
        try
        {
            // The close error is dropped: the slot was already cleared.
            closeResultSet(m_currentResult);
        }
        catch (dbexcpException e)
        {
            // the result is dropped all the same
        }
    }

    /**
     * Moves on to the next result.
     */
    public void getMoreResults()
    {
        // Only the index moves; the earlier result is not closed here.
        m_currentResult++;
    }

    private void closeResults() throws dbexcpException
    {
        for (int i = 0; i < m_results.length; i++)
            closeResultSet(i);
        m_results = new ResultSet[0];
        m_currentResult = 0;
        m_rowCount = -1;
        m_generatedKeys = null;
    }

    /**
     * Drops the results and the compiled command.
     */
    public void releaseResources() throws dbexcpException
    {
        // The results go before the command they came from.
        closeResults();
        if (m_command == null)
            return;
        try
        {
            m_command.close();
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
        m_command = null;
    }

    public void cancel() throws dbexcpException
    {
        try
        {
            if (m_command != null)
                m_command.cancel();
        }
        catch (SQLException e)
        {
            throw apiConnection.error(e);
        }
    }

    public boolean isClosed()
    {
        return m_closed;
    }

    public void close() throws dbexcpException
    {
        // Marked closed first, so the flag stays set even when releasing fails.
        m_closed = true;
        releaseResources();
    }
}
