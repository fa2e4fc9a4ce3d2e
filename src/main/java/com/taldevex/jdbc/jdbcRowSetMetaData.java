/*
 * Adds the RowSetMetaData setters to jdbcTmpResultSetMetaData. Most setters fetch the column
 * through getOrCreateColumn and write one property into it, so setting any property on a new index
 * creates that column. The flags autoIncrement, caseSensitive, currency and searchable instead
 * throw NOT YET IMPLEMENTED, and setColumnCount ignores its argument.
 */
package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.sql.RowSetMetaData;

public class jdbcRowSetMetaData extends jdbcTmpResultSetMetaData implements RowSetMetaData
{
    /**
     * Builds from an existing ResultSetMetaData through the superclass constructor.
     */
    public jdbcRowSetMetaData(ResultSetMetaData md) throws SQLException
    {
        super(md);
    } // jdbcRowSetMetaData()

    /**
     * Starts from the superclass no-argument state, with columns then added by the setters below.
     */
    public jdbcRowSetMetaData() throws SQLException
    {
    } // jdbcRowSetMetaData()

    /**
     * Fails with the SQLException NOT YET IMPLEMENTED through throwNotImplemented, as
     * setCaseSensitive, setCurrency and setSearchable do.
     */
    public void setAutoIncrement(int columnIndex, boolean property) throws SQLException
    {
        throwNotImplemented();
    } // setAutoIncrement()

    public void setCaseSensitive(int columnIndex, boolean property) throws SQLException
    {
        throwNotImplemented();
    } // setCaseSensitive()

    public void setCurrency(int columnIndex, boolean property) throws SQLException
    {
        throwNotImplemented();
    } // setCurrency()

    public void setSearchable(int columnIndex, boolean property) throws SQLException
    {
        throwNotImplemented();
    } // setSearchable()

    public void setCatalogName(int columnIndex, String catalogName) throws SQLException
    {
        // Looks the column up or adds a blank one at that index, then stores the value. The other
        // working setters in this class follow the same path.
        getOrCreateColumn(columnIndex).setCatalogName(catalogName);
    } // setCatalogName()

    /**
     * The argument is dropped, and no column is added or removed here.
     */
    public void setColumnCount(int columnCount) throws SQLException
    {
    } // setColumnCount()

    public void setColumnDisplaySize(int columnIndex, int size) throws SQLException
    {
        getOrCreateColumn(columnIndex).setColumnDisplaySize(size);
    } // setColumnDisplaySize()

    public void setColumnLabel(int columnIndex, String label) throws SQLException
    {
        getOrCreateColumn(columnIndex).setColumnLabel(label);
    } // setColumnLabel()

    public void setColumnName(int columnIndex, String name) throws SQLException
    {
        getOrCreateColumn(columnIndex).setColumnName(name);
    } // setColumnName()

    public void setColumnType(int columnIndex, int type) throws SQLException
    {
        getOrCreateColumn(columnIndex).setColumnType(type);
    } // setColumnType()

    public void setColumnTypeName(int columnIndex, String typeName) throws SQLException
    {
        getOrCreateColumn(columnIndex).setColumnTypeName(typeName);
    } // setColumnTypeName()

    public void setNullable(int columnIndex, int nullable) throws SQLException
    {
        getOrCreateColumn(columnIndex).setNullable(nullable);
    } // setNullable()

    public void setPrecision(int columnIndex, int precision) throws SQLException
    {
        getOrCreateColumn(columnIndex).setPrecision(precision);
    } // setPrecision()

    public void setScale(int columnIndex, int scale) throws SQLException
    {
        getOrCreateColumn(columnIndex).setScale(scale);
    } // setScale()

    public void setSchemaName(int columnIndex, String schemaName) throws SQLException
    {
        getOrCreateColumn(columnIndex).setSchemaName(schemaName);
    } // setSchemaName()

    public void setSigned(int columnIndex, boolean property) throws SQLException
    {
        // signed is the one boolean property that is stored rather than rejected.
        getOrCreateColumn(columnIndex).setSigned(property);
    } // setSigned()

    public void setTableName(int columnIndex, String tableName) throws SQLException
    {
        getOrCreateColumn(columnIndex).setTableName(tableName);
    } // setTableName()


    /**
     * Throws a new SQLException with the text NOT YET IMPLEMENTED on every call. It is
     * package-private, so only this package reaches it.
     */
    void throwNotImplemented() throws SQLException
    {
        throw new SQLException("NOT YET IMPLEMENTED");
    } // throwNotImplemented()

    /**
     * Returns the existing column for the index, or adds a blank one when there is none, so a
     * setter never works on null. The bounds of the index and whether it counts from 1 are left to
     * getColumn and addBlankColumn.
     */
    jdbcTmpColumn getOrCreateColumn(int columnIndex)
    {
        jdbcTmpColumn column = getColumn(columnIndex);
        if (column == null)
        {
            column = addBlankColumn(columnIndex);
        }
        return column;
    } // getOrCreateColumn()

} // class jdbcRowSetMetaData
