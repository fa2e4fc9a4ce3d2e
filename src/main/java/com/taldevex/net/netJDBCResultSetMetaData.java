package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Client view of a result set's metadata. Column count, nullability, display size, label, name,
 * precision, scale, type and type name are cached per column after the first server call. The
 * other values are fetched on every call.
 */
public class netJDBCResultSetMetaData extends netJDBCPrimitives implements ResultSetMetaData {
    private DataOutputStream out = null;
    private DataInputStream in = null;
    private netJDBCConnection connection = null;
    private int columnCount = -1;
    private int[] nullableCache = null;
    private int[] displaySizeCache = null;
    private int[] columnTypeCache = null;
    private int[] scaleCache = null;
    private int[] precisionCache = null;
    private String[] labelCache = null;
    private String[] nameCache = null;
    private String[] typeNameCache = null;
    private boolean invalid = false;
    private boolean invalidateRequested;

    /**
    * Constructor.
    *
    * @param dos DataOutputStream to write requests to.
    * @param dis DataInputStream to read responses from.
    * @exception SQLException
    */
    public netJDBCResultSetMetaData(netJDBCConnection c, DataOutputStream dos, DataInputStream dis,
                                    int objectId) throws SQLException {
        this.connection = c;
        initSessionProperties(this.connection.m_SessionIniProps);
        out = dos;
        in = dis;
        setObjectId(objectId);
        // Loads the column count at once, because the caches size their arrays from columnCount
        // and would fail while it is still -1.
        getColumnCount();
    }

    /**
    * Returns the number of columns in this ResultSet object.
    *
    * @return the number of columns
    * @exception SQLException if a database-access error occurs
    */
    public int getColumnCount() throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            // -1 marks the count as not yet loaded; after the first reply it is never asked for
            // again.
            if (columnCount == -1) {
                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetColumnCount, null);
                columnCount = ((Integer) handlePrimitiveResponse(connection, in)).intValue();
            }
            return columnCount;
        }
    }

    /**
    * Indicates whether the designated column is automatically numbered.
    *
    * @param column the designation is an int
    * @return true if so
    * @exception SQLException if a database-access error occurs
    */
    synchronized public boolean isAutoIncrement(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            Serializable[] arg = {new Integer(column)};

            sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_IsAutoIncrement, arg);
            return ((Boolean) handlePrimitiveResponse(connection, in)).booleanValue();
        }
    }

    /**
    * Indicates whether a column's case matters.
    *
    * @param column the designation is an int
    * @return true if so
    * @exception SQLException if a database-access error occurs
    */
    synchronized public boolean isCaseSensitive(int column) throws SQLException {
        return true;
    }

    /**
    * Indicates whether the designated column can be used in a where clause.
    *
    * @param column the designation is an int
    * @return true if so
    * @exception SQLException if a database-access error occurs
    */
    synchronized public boolean isSearchable(int column) throws SQLException {
        return true;
    }

    /**
    * Indicates whether the designated column is a cash value.
    *
    * @param column the designation is an int
    * @return true if so
    * @exception SQLException if a database-access error occurs
    */
    synchronized public boolean isCurrency(int column) throws SQLException {
        return false;
    }

    /**
    * Indicates the nullability of values in the designated column.
    *
    * @param column the designation is an int
    * @return one of the columnNullable values
    * @exception SQLException if a database-access error occurs
    */
    public int isNullable(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            if (nullableCache == null) {
                nullableCache = new int[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    // -1 marks a slot as not fetched. A real server value of -1 would be fetched
                    // again on each call.
                    nullableCache[i] = -1;
                }
            }
            if (nullableCache[column - 1] == -1) {
                Serializable[] arg = {new Integer(column)};

                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_IsNullable, arg);
                nullableCache[column - 1] = ((Integer) handlePrimitiveResponse(connection, in)).intValue();
            }
            return nullableCache[column - 1];
        }
    }

    /**
    * Indicates whether values in the designated column are signed numbers.
    *
    * @param column the designation is an int
    * @return true if so; false otherwise
    * @exception SQLException if a database-access error occurs
    */
    public boolean isSigned(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            Serializable[] arg = {new Integer(column)};

            sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_IsSigned, arg);
            return ((Boolean) handlePrimitiveResponse(connection, in)).booleanValue();
        }
    }

    /**
    * Indicates the designated column's normal max width in characters.
    *
    * @param column the designation is an int
    * @return the normal maximum number of characters allowed as the width of the designated column
    * @exception SQLException if a database-access error occurs
    */
    public int getColumnDisplaySize(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            if (displaySizeCache == null) {
                displaySizeCache = new int[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    displaySizeCache[i] = -1;
                }
            }
            // One miss loads all columns. A request with -1 gets columnCount replies, read in
            // column order, so 5 columns mean 5 responses on the stream.
            if (displaySizeCache[column - 1] == -1) {
                // -1 asks for the values of all columns at once
                Serializable[] arg = {new Integer(-1)};

                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetColumnDisplaySize, arg);
                // Exactly columnCount responses have to be read here or later replies on the
                // stream would be read by the wrong call.
                for (int i = 0; i < columnCount; i++) {
                    displaySizeCache[i] = ((Integer) handlePrimitiveResponse(connection, in)).intValue();
                }
            }
            return displaySizeCache[column - 1];
        }
    }

    /**
    * Gets the designated column's suggested title for use in printouts and displays.
    *
    * @param column the designation is an int
    * @return the suggested column title
    * @exception SQLException if a database-access error occurs
    */
    public String getColumnLabel(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            if (labelCache == null) {
                labelCache = new String[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    labelCache[i] = null;
                }
            }
            // A label the server returns as null stays uncached, so it triggers another full fetch
            // for every column.
            if (labelCache[column - 1] == null) {
                Serializable[] arg = {new Integer(-1)};

                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetColumnLabel, arg);
                for (int i = 0; i < columnCount; i++) {
                    labelCache[i] = (String) handlePrimitiveResponse(connection, in);
                }
            }
            return labelCache[column - 1];
        }
    }

    /**
    * Get the designated column's name.
    *
    * @param column the designation is an int
    * @return column name
    * @exception SQLException if a database-access error occurs
    */
    public String getColumnName(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            if (nameCache == null) {
                nameCache = new String[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    nameCache[i] = null;
                }
            }
            // A null name from the server is asked for again on every call.
            if (nameCache[column - 1] == null) {
                Serializable[] arg = {new Integer(column)};

                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetColumnName, arg);
                nameCache[column - 1] = (String) handlePrimitiveResponse(connection, in);
            }
            return nameCache[column - 1];
        }
    }

    /**
    * Get the designated column's table's schema.
    *
    * @param column the designation is an int
    * @return schema name
    * @exception SQLException if a database-access error occurs
    */
    public String getSchemaName(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            Serializable[] arg = {new Integer(column)};

            sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetSchemaName, arg);
            return (String) handlePrimitiveResponse(connection, in);
        }
    }

    /**
    * Get the designated column's number of decimal digits.
    *
    * @param column the designation is an int
    * @return precision
    * @exception SQLException if a database-access error occurs
    */
    public int getPrecision(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            if (precisionCache == null) {
                precisionCache = new int[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    precisionCache[i] = -1;
                }
            }
            // -1 marks a slot not yet fetched, so a real precision of -1 is fetched on every call.
            if (precisionCache[column - 1] == -1) {
                Serializable[] arg = {new Integer(column)};

                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetPrecision, arg);
                precisionCache[column - 1] = ((Integer) handlePrimitiveResponse(connection, in)).intValue();
            }
            return precisionCache[column - 1];
        }
    }

    /**
    * Gets the designated column's number of digits to right of the decimal point.
    *
    * @param column the designation is an int
    * @return scale
    * @exception SQLException if a database-access error occurs
    */
    public int getScale(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            if (scaleCache == null) {
                scaleCache = new int[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    scaleCache[i] = -1;
                }
            }
            if (scaleCache[column - 1] == -1) {
                Serializable[] arg = {new Integer(column)};

                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetScale, arg);
                scaleCache[column - 1] = ((Integer) handlePrimitiveResponse(connection, in)).intValue();
            }
            return scaleCache[column - 1];
        }
    }

    /**
    * Gets the designated column's table name.
    *
    * @param column the designation is an int
    * @return table name
    * @exception SQLException if a database-access error occurs
    */
    public String getTableName(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            Serializable[] arg = {new Integer(column)};

            sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetTableName, arg);
            return (String) handlePrimitiveResponse(connection, in);
        }
    }

    /**
    * Get the designated column's table's catalog name.
    *
    * @param column the designation is an int
    * @return catalog name
    * @exception SQLException if a database-access error occurs
    */
    public String getCatalogName(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            Serializable[] arg = {new Integer(column)};

            sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetCatalogName, arg);
            return (String) handlePrimitiveResponse(connection, in);
        }
    }

    /**
    * Retrieves the designated column's SQL type.
    *
    * @param column the designation is an int
    * @return SQL type from java.sql.Types
    * @exception SQLException if a database-access error occurs
    */
    public int getColumnType(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            if (columnTypeCache == null) {
                columnTypeCache = new int[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    // Types.OTHER marks a slot as unfetched, so a column whose real type is OTHER
                    // causes a full reload of every column's type on each call.
                    columnTypeCache[i] = Types.OTHER;
                }
            }
            if (columnTypeCache[column - 1] == Types.OTHER) {
                Serializable[] arg = {new Integer(-1)};

                // Like display size, -1 asks for all columns; columnCount replies follow.
                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetColumnType, arg);
                for (int i = 0; i < columnCount; i++) {
                    columnTypeCache[i] = ((Integer) handlePrimitiveResponse(connection, in)).intValue();
                }
            }
            return columnTypeCache[column - 1];
        }
    }

    /**
    * Retrieves the designated column's database-specific type name.
    *
    * @param column the designation is an int
    * @return type name used by the database (If JDBC type is a user-defined type,
    * fully-qualified type name is returned
    * @exception SQLException if a database-access error occurs
    */
    public String getColumnTypeName(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            if (typeNameCache == null) {
                typeNameCache = new String[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    typeNameCache[i] = null;
                }
            }
            if (typeNameCache[column - 1] == null) {
                Serializable[] arg = {new Integer(column)};

                sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetColumnTypeName, arg);
                typeNameCache[column - 1] = (String) handlePrimitiveResponse(connection, in);
            }
            return typeNameCache[column - 1];
        }
    }

    /**
    * Indicates whether the designated column is definitely not writable.
    *
    * @param column the designation is an int
    * @return true if so
    * @exception SQLException if a database-access error occurs
    */
    synchronized public boolean isReadOnly(int column) throws SQLException {
        return false;
    }

    /**
    * Indicates whether it is possible for a write on the designated column to succeed.
    *
    * @param column the designation is an int
    * @return true if so
    * @exception SQLException if a database-access error occurs
    */
    synchronized public boolean isWritable(int column) throws SQLException {
        return true;
    }

    /**
    * Indicates whether a write on the designated column will definitely succeed.
    *
    * @param column the designation is an int
    * @return true if so
    * @exception SQLException if a database-access error occurs
    */
    public boolean isDefinitelyWritable(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            Serializable[] arg = {new Integer(column)};

            // This request is sent by method signature text rather than by numeric id like the
            // others.
            sendMethodRequest(connection, out, "isDefinitelyWritable( $int )", arg);
            return ((Boolean) handlePrimitiveResponse(connection, in)).booleanValue();
        }
    }

    /**
    * Returns the 
    * fully-qualified name of the Java class whose instances are manufactured 
    * if the method <code>ResultSet.getObject</code> is called to retrieve a 
    * value
    * from the column.  <code>ResultSet.getObject</code> may return a subclass of the
    * class returned by this method.
    *
    * @param column the designation is an <code>int</code>
    * @return the fully-qualified name of the class in the Java programming 
    *	language that would be used by the method 
    * <code>ResultSet.getObject</code> to retrieve the value in the specified 
    * column. This is the class name used for custom mapping.
    * @exception SQLException if a database access error occurs
    */
    public String getColumnClassName(int column) throws SQLException {
        checkValid();
        synchronized (connection.getMonitor()) {
            Serializable[] arg = {new Integer(column)};
            sendMethodRequestByID(connection, out, RemoteMethodIds.ResultSetMetaData_GetColumnClassName, arg);
            return (String) handlePrimitiveResponse(connection, in);
        }
    }

    /**
     * Only sets a flag; the next checkValid call makes the object invalid. The flag is not reset,
     * so once set the change is permanent.
     */
    void requestInvalidate() {
        invalidateRequested = true;
    }

    void invalidate() {
        invalid = true;
    }

    /**
     * Every server-backed getter calls this first. After invalidation they all throw error 86018,
     * even for values already cached.
     */
    void checkValid() throws SQLException {
        if (invalidateRequested) {
            invalidate();
        }
        try {
            if (invalid) {
                throw new dbexcpException(86018);
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }
}
