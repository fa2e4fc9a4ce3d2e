package com.taldevex.jdbc;

import com.taldevex.collxn.collxnVector;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Walks the rows of a change log, one row at a time across its blocks.
 */
public interface jdbcILogResultSet
{
    /**
     * Moves to the next row; false after the last one.
     */
    public boolean next() throws SQLException;

    /**
     * @return the columns of the current row
     */
    public collxnVector getRow();

    /**
     * @return the columns of the current row's updated row, null for none
     */
    public collxnVector getUpdatedRow();

    /**
     * Describes the log's rows. Unlike getRow() and getUpdatedRow(), it does not need next() to
     * have returned true first.
     */
    public ResultSetMetaData getMetaData();
}
