package com.taldevex.jdbc;

import com.taldevex.collxn.collxnVector;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Reads a change log block by block: rows and, at the same index, their updated rows.
 */
public interface jdbcILogReader
{
    public jdbcILogResultSet getLogResultSet() throws SQLException;

    /**
     * Reads the next block; false when it is empty.
     */
    public boolean nextBlock() throws SQLException;

    public collxnVector getRows();

    /**
     * Entry i belongs to row i of getRows(); jdbcLogResultSet reads both lists with the same
     * index.
     */
    public collxnVector getUpdatedRows();

    public ResultSetMetaData[] getMetaDataArray();
}
