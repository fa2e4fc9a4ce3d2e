package com.taldevex.jdbc;

import com.taldevex.collxn.collxnVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The rowset of a UNISYNC NEWUPDATE, NEWSNAPSHOT or JOINSNAPSHOT command: blocks of rows, each
 * with its updated row (null for none), and the metadata array of the command.
 */
public interface jdbcINewRowSet
{
    /**
     * Fetches the next block of rows; false when it is empty.
     */
    public boolean nextBlock() throws SQLException;

    public collxnVector getRows();

    /**
     * Parallel to getRows(): the same index, with null where a row has no updated row.
     */
    public collxnVector getUpdatedRows();

    public int getTotalRows();

    public ResultSetMetaData[] getAllMetaData() throws SQLException;

    public ResultSetMetaData[] getMetaDataArray();

    public int getMetaDataCount();

    /**
     * Reads what writeRowSetObject wrote, so the two must write and read the same fields in the
     * same order.
     */
    public jdbcINewRowSet readRowSetObject(ObjectInputStream input)
	throws SQLException, IOException, ClassNotFoundException;

    public void writeRowSetObject(ObjectOutputStream output) throws IOException;
}
