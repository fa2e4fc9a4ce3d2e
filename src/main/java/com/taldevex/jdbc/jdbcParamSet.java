package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The bind parameters of a rowset: the row being set, the rows queued by
 * addParamRow, and the metadata that describes a row's parameters.
 */
public class jdbcParamSet implements java.io.Serializable
{
    private Vector paramRows = new Vector();
    private Vector currentRow = new Vector();
    private ResultSetMetaData metaData;

    public jdbcParamSet() throws dbexcpException, SQLException
    {
        metaData = new jdbcRowSetMetaData();
    }

    /**
     * Sets the parameter at the 0-based position of the current row; a
     * negative position throws. The type is recorded in the metadata while it
     * is the set's own.
     */
    public void addParam(jdbcBindParameter param, int position) throws SQLException
    {
        // Grows the row with null entries so a position can be set before lower ones. For example,
        // position 3 on an empty row gives size 4, with 0 to 2 null.
        if (currentRow.size() <= position)
            currentRow.setSize(position + 1);
        currentRow.setElementAt(param, position);
        // Once setMetaData() installs another kind of metadata, types are no longer recorded. Its
        // columns are 1-based, hence position + 1.
        if (metaData instanceof jdbcRowSetMetaData)
            ((jdbcRowSetMetaData)metaData).setColumnType(position + 1, param.getDataType());
    }

    /**
     * Queues the current row and starts a new one.
     */
    public void addParamRow() throws dbexcpException
    {
        // The row itself is queued, not a copy. The fresh Vector keeps later addParam calls out of
        // the queued row.
        paramRows.addElement(currentRow);
        currentRow = new Vector();
    }

    public Vector getCurrentRow()
    {
        return currentRow;
    }

    public Vector getParamSet()
    {
        return paramRows;
    }

    public int getParamCount()
    {
        return paramRows.size();
    }

    public ResultSetMetaData getMetaData()
    {
        return metaData;
    }

    public void setMetaData(ResultSetMetaData md)
    {
        metaData = md;
    }
} // class jdbcParamSet
