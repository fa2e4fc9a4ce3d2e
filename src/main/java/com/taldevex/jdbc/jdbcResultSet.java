package com.taldevex.jdbc;

import com.taldevex.api.apiResultHeader;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * The result set of a statement: its rows come block by block through
 * jdbcStatement.fetchBlock as the cursor needs them, and are kept, so a
 * scrollable result moves back over them.
 */
public class jdbcResultSet extends jdbcTmpResultSet {

    /**
     * Transient, so a deserialized copy holds null here, and loadMore, close and getType then have
     * no statement to call.
     */
    protected transient jdbcStatement m_statement;
    /** Position of this result among the statement's results. */
    protected int m_index;
    /**
     * True until fetchBlock reports no more rows or close runs; once false, loadMore returns
     * without calling the statement.
     */
    private boolean m_moreRows = true;

    public jdbcResultSet(apiResultHeader header, jdbcStatement stmt, int index) {
        setMetaData(new jdbcResultSetMetaData(header));
        m_statement = stmt;
        m_index = index;
    }

    /**
     * Fetches the next block of rows; blkPos tells the api which result.
     */
    protected boolean loadMore() throws SQLException {
        if (!m_moreRows)
            return false;
        collxnVector rows = new collxnVector();
        collxnVector blkPos = new collxnVector();
        // The only element is m_index, which picks this result among the statement's results.
        blkPos.addElement(Integer.valueOf(m_index));
        try {
            m_moreRows = m_statement.fetchBlock(rows, blkPos);
        }
        catch (dbexcpException dbex) {
            throw dbex.getSQLException();
        }
        for (collxnIEnumerator e = rows.elements(); e.hasMoreElements(); )
            appendRow((Object[]) e.nextElement());
        // True only when this block added rows, so an empty block ends the cursor's loading loop.
        return !rows.isEmpty();
    }

    public void close() throws SQLException {
        if (m_closed)
            return;
        // super.close sets m_closed first, so a second close returns at the check above, and the
        // result stays closed even when closeResultSet throws.
        super.close();
        m_moreRows = false;
        try {
            m_statement.closeResultSet(m_index);
        }
        catch (dbexcpException dbex) {
            throw dbex.getSQLException();
        }
    }

    public Statement getStatement() throws SQLException {
        return m_statement;
    }

    public int getType() throws SQLException {
        // Because the type is the statement's, scroll() refuses backward moves when the statement
        // is forward-only.
        return m_statement.getResultSetType();
    }
}
