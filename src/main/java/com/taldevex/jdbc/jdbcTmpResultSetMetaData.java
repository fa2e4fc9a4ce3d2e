/*
 * Keeps column descriptions for a result set in memory, either copied from another
 * ResultSetMetaData by the constructor or added one column at a time with addColumn or
 * addBlankColumn. Every per-column getter finds its entry through getColumn, which matches on each
 * column's ordinal, so columns may be added in any order. A few flags, such as isAutoIncrement,
 * isCaseSensitive, isSearchable, isReadOnly and isWritable, return fixed answers and never look at
 * the stored columns.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A thin wrapper around the metadata.
 * 
 */
public class jdbcTmpResultSetMetaData
	extends jdbcObject
	implements java.sql.ResultSetMetaData, java.io.Serializable {

    /**
     * Columns are kept in the order they were added, but lookups go by each column's stored
     * ordinal, not by its position in this vector.
     */
    protected Vector m_columns = new Vector();

    public jdbcTmpResultSetMetaData() {
    }

    public jdbcTmpResultSetMetaData(ResultSetMetaData rsmd)
	    throws SQLException
    {
	int i;
	int colType;
	int prec;

	// Copies ordinals 1 through the source's column count, so a source with no columns leaves the
	// list empty.
	for (i=1; i<=rsmd.getColumnCount(); i++){
	    colType = rsmd.getColumnType(i);
	    if ((colType == Types.BLOB)
		    ||(colType == Types.CLOB)) {
		// the precision of large objects may not fit in an int
		try {
		    prec = rsmd.getPrecision(i);
		} catch (NumberFormatException nfe) {
		    // If reading a BLOB or CLOB precision throws NumberFormatException, the precision
		    // becomes Integer.MAX_VALUE and the copy goes on. For other types that exception still
		    // propagates.
		    prec = Integer.MAX_VALUE;
		}
	    }
	    else{
		prec = rsmd.getPrecision(i);
	    }
	    m_columns.addElement(
		    new jdbcTmpColumn(
			    i,
			    rsmd.isNullable(i),
			    rsmd.isSigned(i),
			    rsmd.getColumnDisplaySize(i),
			    prec,
			    rsmd.getScale(i),
			    colType,
			    rsmd.getColumnLabel(i),
			    rsmd.getColumnName(i),
			    rsmd.getSchemaName(i),
			    rsmd.getTableName(i),
			    rsmd.getCatalogName(i),
			    rsmd.getColumnTypeName(i)
		    ));
	}
    }

    public jdbcTmpColumn addBlankColumn(int i)
    {
	// The new column carries only its ordinal. The caller fills in the other fields through the
	// returned object.
	jdbcTmpColumn cs = new jdbcTmpColumn(i);
	m_columns.addElement(cs);
	return(cs);
    }

    public void addColumn(	int i,
	    int isNullable,
	    boolean isSigned,
	    int colDisSize,
	    int prec,
	    int scale,
	    int colType,
	    String colLabel,
	    String colName,
	    String schema,
	    String tabName,
	    String catName,
	    String colTypeName) {
	// No check for an ordinal that is already present. If two columns share one, getColumn returns
	// the one added first.
	m_columns.addElement(
		new jdbcTmpColumn(
			i,
			isNullable,
			isSigned,
			colDisSize,
			prec,
			scale,
			colType,
			colLabel,
			colName,
			schema,
			tabName,
			catName,
			colTypeName
		));
    }

    public int getColumnCount() throws SQLException
    {
	// Counts entries, not the highest ordinal. With ordinals 1 and 3 added, this returns 2, and
	// getColumn(2) returns null.
	return(m_columns.size());
    }

    public boolean isAutoIncrement(int i) throws SQLException
    {
	return(false);
    }

    public boolean isCaseSensitive(int i) throws SQLException
    {
	return(true);
    }

    public boolean isSearchable(int i) throws SQLException
    {
	return(true);
    }

    public boolean isCurrency(int i) throws SQLException
    {
	return(false);
    }

    public int isNullable(int i) throws SQLException
    {
	return(getColumn(i).isNullable());
    }

    public boolean isSigned(int i) throws SQLException
    {
	return(getColumn(i).isSigned());
    }

    public int getColumnDisplaySize(int i) throws SQLException
    {
	return(getColumn(i).getColumnDisplaySize());
    }

    public String getColumnLabel(int i) throws SQLException
    {
	return(getColumn(i).getColumnLabel());
    }

    public String getColumnName(int i) throws SQLException
    {
	return(getColumn(i).getColumnName());
    }

    public String getSchemaName(int i) throws SQLException
    {
        return(getColumn(i).getSchemaName());
    }


    public int getPrecision(int i) throws SQLException
    {
	return(getColumn(i).getPrecision());
    }

    public int getScale(int i) throws SQLException
    {
	return(getColumn(i).getScale());
    }

    public String getTableName(int i) throws SQLException
    {
	return(getColumn(i).getTableName());
    }

    public String getCatalogName(int i) throws SQLException
    {
	return(getColumn(i).getCatalogName());
    }

    public int getColumnType(int i) throws SQLException
    {
	return(getColumn(i).getColumnType());
    }

    public String getColumnTypeName(int i) throws SQLException
    {
	return(getColumn(i).getColumnTypeName());
    }

    public boolean isReadOnly(int i) throws SQLException
    {
	return(false);
    }

    public boolean isWritable(int i) throws SQLException
    {
	return(true);
    }

    public boolean isDefinitelyWritable(int i) throws SQLException
    {
	return(isWritable(i));
    }

    public String getColumnClassName(int i) throws SQLException {
	try  {
	    // Throws a dbexcpException and converts it, so every call ends in an SQLException.
	    throw new dbexcpException(86010,
		    new Object [] {"2.0"});
	}
	catch (dbexcpException dbex) {
	    throw dbex.getSQLException();
	}
    }

    jdbcTmpColumn getColumn(int pos)
    {
	// Scans the columns in order and returns the first one whose ordinal matches. It returns null
	// when no column matches.
	for (	Enumeration e=m_columns.elements();
		e.hasMoreElements();)   {
	    jdbcTmpColumn col = (jdbcTmpColumn)e.nextElement();
	    if (col.getOrdinal() == pos)
		return (col);
	}
	return null;
    }

}
