/*
 * Holds the description of one result column as plain fields and hands each back unchanged through
 * its getter. A column is built either all at once by the long constructor or from its ordinal
 * alone and then filled in through the setters. Nullability starts as columnNullableUnknown, the
 * other numbers start at 0 and the strings start at null.
 */
package com.taldevex.jdbc;

/**
 * The description of one column of a result: its ordinal and the values
 * that ResultSetMetaData gives for it.
 */
public class jdbcTmpColumn implements java.io.Serializable {

    /**
     * Only the constructors set the ordinal and no setter changes it, so a column keeps its
     * position once it is built.
     */
    private int m_ordinal;
    /**
     * Starting at columnNullableUnknown rather than 0 matters because 0 is columnNoNulls in
     * ResultSetMetaData, which would claim that the column never holds nulls.
     */
    private int m_nullable = java.sql.ResultSetMetaData.columnNullableUnknown;
    private boolean m_signed;
    private int m_displaySize;
    private int m_precision;
    private int m_scale;
    private int m_type;
    private String m_label;
    private String m_name;
    private String m_schema;
    private String m_table;
    private String m_catalog;
    private String m_typeName;

    public jdbcTmpColumn(int ordinal) {
        m_ordinal = ordinal;
    }

    /**
     * Arguments are positional and many share a type, so swapping two int or String arguments
     * still compiles and silently mislabels the column.
     */
    public jdbcTmpColumn(int ordinal, int isNullable, boolean isSigned, int colDisSize, int prec,
                         int scale, int colType, String colLabel, String colName, String schema,
                         String tabName, String catName, String colTypeName) {
        m_ordinal = ordinal;
        m_nullable = isNullable;
        m_signed = isSigned;
        m_displaySize = colDisSize;
        m_precision = prec;
        m_scale = scale;
        m_type = colType;
        m_label = colLabel;
        m_name = colName;
        m_schema = schema;
        m_table = tabName;
        m_catalog = catName;
        m_typeName = colTypeName;
    }

    public int getOrdinal() { return m_ordinal; }
    public int isNullable() { return m_nullable; }
    public boolean isSigned() { return m_signed; }
    public int getColumnDisplaySize() { return m_displaySize; }
    public int getPrecision() { return m_precision; }
    public int getScale() { return m_scale; }
    public int getColumnType() { return m_type; }
    public String getColumnLabel() { return m_label; }
    public String getColumnName() { return m_name; }
    public String getSchemaName() { return m_schema; }
    public String getTableName() { return m_table; }
    public String getCatalogName() { return m_catalog; }
    public String getColumnTypeName() { return m_typeName; }

    /**
     * Setters store what they are given without checking it against the ResultSetMetaData
     * constants or ranges.
     */
    public void setNullable(int nullable) { m_nullable = nullable; }
    public void setSigned(boolean signed) { m_signed = signed; }
    public void setColumnDisplaySize(int size) { m_displaySize = size; }
    public void setPrecision(int precision) { m_precision = precision; }
    public void setScale(int scale) { m_scale = scale; }
    public void setColumnType(int type) { m_type = type; }
    public void setColumnLabel(String label) { m_label = label; }
    public void setColumnName(String name) { m_name = name; }
    public void setSchemaName(String schema) { m_schema = schema; }
    public void setTableName(String table) { m_table = table; }
    public void setCatalogName(String catalog) { m_catalog = catalog; }
    public void setColumnTypeName(String typeName) { m_typeName = typeName; }
}
