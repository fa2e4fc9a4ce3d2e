package com.taldevex.jdbc;

import com.taldevex.collxn.collxnVector;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The rows of a log reader, one at a time: the reader's next block is read when its current
 * block has no more rows.
 */
public class jdbcLogResultSet
	implements jdbcILogResultSet
{
    private jdbcILogReader m_reader;

    /**
     * Index of the current row in the reader's current block; -1 before the first.
     */
    private int m_index = -1;

    public jdbcLogResultSet(jdbcILogReader reader)
    {
	m_reader = reader;
    }

    public boolean next()
	throws SQLException
    {
	// The loop, not an if, passes over blocks whose row list is null or empty until one has rows
	// or nextBlock() reports the end.
	m_index++;
	while (m_reader.getRows() == null || m_index >= m_reader.getRows().size())
	{
	    if (!m_reader.nextBlock())
	    {
		return false;
	    }
	    // Each new block restarts at its first row.
	    m_index = 0;
	}
	return true;
    }

    public collxnVector getRow()
    {
	// Valid only after next() returned true; before the first call m_index is -1.
	return (collxnVector) m_reader.getRows().elementAt(m_index);
    }

    public collxnVector getUpdatedRow()
    {
	return (collxnVector) m_reader.getUpdatedRows().elementAt(m_index);
    }

    /**
     * @return the first entry of the reader's metadata array
     */
    public ResultSetMetaData getMetaData()
    {
	return m_reader.getMetaDataArray()[0];
    }
}
