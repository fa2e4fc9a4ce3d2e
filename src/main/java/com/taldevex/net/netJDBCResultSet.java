/*
 * Presents a result set that lives on a server as a local JDBC ResultSet, with the server-side
 * object named by the id given to the constructor. Nearly every getter, position query and cursor
 * move goes through call(). call() validates the connection, rejects a closed result set, takes
 * the connection's monitor, writes a request by numeric id or by textual signature, and reads the
 * reply from the paired input stream. Getters by label first resolve the label with findColumn and
 * then reuse the getter by index. Moves other than next() pass through move(), which applies the
 * forward-only rule. close() and getMetaData() write their requests directly, and the update
 * family and a few getters only hand their own name to functionUnsupported.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcClob;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * ResultSet on a remote one: every move and every getter is a request to the server. A getter by
 * column label asks the server for the column's index first. Updates are not supported.
 */
public class netJDBCResultSet extends netJDBCPrimitives implements ResultSet {
    /**
     * Its monitor serializes each request with its reply, and its validate() runs before every
     * call through checkOpen(). close() also tolerates this being null.
     */
    protected netJDBCConnection m_Cnx;

    /**
     * Statement that produced this result; close() may clear its m_result field, and
     * getStatement() returns it unchanged.
     */
    protected netJDBCStatement m_Stmt;

    /**
     * Request stream. In this class it is written only while holding the connection's monitor,
     * together with reading the reply from m_dis, so a request and its reply stay paired.
     */
    protected DataOutputStream m_dos;

    /**
     * Reply stream, read right after each request under the same monitor.
     */
    protected DataInputStream m_dis;

    /**
     * Set once by close() and never reset. checkOpen() rejects calls once it is true, while
     * isClosed() reads it without a round trip.
     */
    private boolean m_Closed = false;

    /**
     * False when the cursor only moves forward: the other moves are then refused here.
     */
    private boolean m_scrollable = true;

    /**
     * True when the result set is not the statement's current result (generated keys).
     */
    private boolean m_detached = false;

    /**
     * Fetched lazily by getMetaData() and cached; close() asks it to invalidate itself.
     */
    private netJDBCResultSetMetaData m_metaData = null;

    /**
     * For a result set that is read from a stream rather than from the server.
     */
    protected netJDBCResultSet() {
    }

    /**
     * Defaults to a scrollable result that is the statement's current result, not a detached one.
     */
    public netJDBCResultSet(netJDBCConnection c, netJDBCStatement stmt, DataOutputStream dos,
                            DataInputStream dis, int objectId) throws SQLException {
        this(c, stmt, dos, dis, objectId, true, false);
    }

    /**
     * The connection is dereferenced for its session properties here, so a null connection fails
     * at construction with a NullPointerException.
     */
    public netJDBCResultSet(netJDBCConnection c, netJDBCStatement stmt, DataOutputStream dos,
                            DataInputStream dis, int objectId, boolean scrollable,
                            boolean detached) throws SQLException {
        m_Cnx = c;
        m_Stmt = stmt;
        m_dos = dos;
        m_dis = dis;
        m_scrollable = scrollable;
        m_detached = detached;
        setObjectId(objectId);
        initSessionProperties(c.m_SessionIniProps);
    }

    /**
     * Package-level accessors hand the connection and streams to other classes in this package, so
     * their requests share the same pair of streams.
     */
    netJDBCConnection getNetJDBCConnection() {
        return m_Cnx;
    }

    DataOutputStream getDataOutputStream() {
        return m_dos;
    }

    DataInputStream getDataInputStream() {
        return m_dis;
    }

    /**
     * Runs before the closed-flag test in checkOpen(), so a failed connection is reported ahead of
     * a closed result set.
     */
    void validateConnection() throws SQLException {
        m_Cnx.validate();
    }

    /**
     * Gate for every request sent through call() and getMetaData(). Error 86005 is raised through
     * dbexcpException once close() has run.
     */
    private void checkOpen() throws SQLException {
        validateConnection();
        if (m_Closed) {
            throw new dbexcpException(86005).getSQLException();
        }
    }

    /**
     * Sends a request by method id (a Short) or by signature (a String) and gives the reply.
     */
    private Object call(Object method, Serializable... args) throws SQLException {
        // Checked before taking the monitor so a closed result set fails without waiting behind
        // other threads' requests. It is checked again inside, because close() sets the flag
        // outside the monitor and may have run while this thread waited.
        checkOpen();
        synchronized (m_Cnx.getMonitor()) {
            checkOpen();
            // A Short selects the id-based request. Any other object is cast to String, so passing
            // a different type fails with ClassCastException.
            if (method instanceof Short) {
                sendMethodRequestByID(m_Cnx, m_dos, ((Short) method).shortValue(), args);
            } else {
                sendMethodRequest(m_Cnx, m_dos, (String) method, args);
            }
            // The reply is read under the same lock and so belongs to the request just written.
            // Callers cast it to the wrapper they expect and unbox it.
            return handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    /**
     * A move other than next(), refused here when the cursor only moves forward.
     */
    private Object move(String signature, Serializable... args) throws SQLException {
        // For example, previous() on a forward-only cursor fails here with error 25019 before
        // anything is written to the stream.
        if (!m_scrollable) {
            throw new dbexcpException(25019).getSQLException();
        }
        return call(signature, args);
    }

    public boolean next() throws SQLException {
        // Bypasses move() and is sent by method id, so it works on forward-only cursors too.
        return ((Boolean) call(RemoteMethodIds.ResultSet_next)).booleanValue();
    }

    /**
     * The server is told only while the connection is open. The metadata of this result set is
     * no longer valid afterwards.
     */
    public void close() throws SQLException {
        // A second call returns at once, so the close request is written at most once per object.
        if (m_Closed) {
            return;
        }
        // Set before any other step, so later calls see the result set as closed even if the
        // connection is gone or the close request fails.
        m_Closed = true;
        if (m_metaData != null) {
            m_metaData.requestInvalidate();
        }
        // With no connection, a closed connection or a server that is shut down, only local state
        // changes and the statement's m_result is left as it is.
        if (m_Cnx == null || m_Cnx.isClosed() || isServerShutdown()) {
            return;
        }
        // A detached result such as generated keys never held the statement's current-result slot.
        // Otherwise the slot is cleared only while it still points here, so a newer result stored
        // there stays intact.
        if (!m_detached && m_Stmt.m_result == this) {
            m_Stmt.m_result = null;
        }
        // Written directly rather than through call(), because call() would run checkOpen() and
        // reject the object just marked closed.
        synchronized (m_Cnx.getMonitor()) {
            sendMethodRequestByID(m_Cnx, m_dos, RemoteMethodIds.ResultSet_Close, null);
            handlePrimitiveResponse(m_Cnx, m_dis);
        }
    }

    /**
     * Local flag only; no request is sent, so it answers even after the connection is lost.
     */
    public boolean isClosed() throws SQLException {
        return m_Closed;
    }

    /**
     * Sent by signature and unboxed from the Boolean reply; like the getters it first requires the
     * result set to be open.
     */
    public boolean wasNull() throws SQLException {
        return ((Boolean) call("wasNull()")).booleanValue();
    }

    /**
     * Sent by method id, as are getInt and getLong. Most other getters send a textual signature in
     * which $int stands in the parameter list.
     */
    public String getString(int i) throws SQLException {
        return (String) call(RemoteMethodIds.ResultSet_GetString, i);
    }

    public boolean getBoolean(int i) throws SQLException {
        // The reply is cast to Boolean and unboxed, so a null reply would throw
        // NullPointerException here rather than give false. The same holds for every primitive
        // getter.
        return ((Boolean) call("getBoolean( $int )", i)).booleanValue();
    }

    public byte getByte(int i) throws SQLException {
        return ((Byte) call("getByte( $int )", i)).byteValue();
    }

    public short getShort(int i) throws SQLException {
        return ((Short) call("getShort( $int )", i)).shortValue();
    }

    public int getInt(int i) throws SQLException {
        return ((Integer) call(RemoteMethodIds.ResultSet_GetInt, i)).intValue();
    }

    public long getLong(int i) throws SQLException {
        return ((Long) call(RemoteMethodIds.ResultSet_GetLong, i)).longValue();
    }

    public float getFloat(int i) throws SQLException {
        return ((Float) call("getFloat( $int )", i)).floatValue();
    }

    public double getDouble(int i) throws SQLException {
        return ((Double) call("getDouble( $int )", i)).doubleValue();
    }

    /**
     * Older JDBC form with a scale; both ints travel to the server as request arguments, with no
     * rounding on this side.
     */
    public BigDecimal getBigDecimal(int i, int scale) throws SQLException {
        return (BigDecimal) call("getBigDecimal( $int, $int )", i, scale);
    }

    public BigDecimal getBigDecimal(int i) throws SQLException {
        return (BigDecimal) call("getBigDecimal( $int )", i);
    }

    /**
     * The array from the reply is returned directly; getBinaryStream wraps the same value.
     */
    public byte[] getBytes(int i) throws SQLException {
        return (byte[]) call("getBytes( $int )", i);
    }

    public Date getDate(int i) throws SQLException {
        return (Date) call("getDate( $int )", i);
    }

    public Time getTime(int i) throws SQLException {
        return (Time) call("getTime( $int )", i);
    }

    public Timestamp getTimestamp(int i) throws SQLException {
        return (Timestamp) call("getTimestamp( $int )", i);
    }

    /**
     * The Calendar is one of the Serializable request arguments; no time-zone conversion happens
     * on this side.
     */
    public Date getDate(int i, Calendar cal) throws SQLException {
        return (Date) call("getDate( $int, java.util.Calendar )", i, cal);
    }

    public Time getTime(int i, Calendar cal) throws SQLException {
        return (Time) call("getTime( $int, java.util.Calendar )", i, cal);
    }

    public Timestamp getTimestamp(int i, Calendar cal) throws SQLException {
        return (Timestamp) call("getTimestamp( $int, java.util.Calendar )", i, cal);
    }

    /**
     * Returns the reply as it arrives, whatever type the server sent.
     */
    public Object getObject(int i) throws SQLException {
        return call("getObject( $int )", i);
    }

    /**
     * The reply must be a jdbcClob or null; any other Clob type fails the cast with
     * ClassCastException.
     */
    public Clob getClob(int i) throws SQLException {
        return (jdbcClob) call("getClob( $int )", i);
    }

    /**
     * The streams are made here from the column's text or bytes.
     */
    public InputStream getAsciiStream(int i) throws SQLException {
        // Unmappable characters become '?' bytes when encoded as US-ASCII. For example, a column
        // holding "café" yields four bytes, the last being '?'.
        String s = getString(i);
        return (s == null) ? null : new ByteArrayInputStream(s.getBytes(StandardCharsets.US_ASCII));
    }

    public InputStream getBinaryStream(int i) throws SQLException {
        // The whole value is fetched in one request and held in memory; a null column gives a null
        // stream, not an empty one.
        byte[] b = getBytes(i);
        return (b == null) ? null : new ByteArrayInputStream(b);
    }

    public Reader getCharacterStream(int i) throws SQLException {
        // Built from the full string fetched by getString, so a null column gives a null reader.
        String s = getString(i);
        return (s == null) ? null : new StringReader(s);
    }

    /**
     * One round trip that maps a label to the server's column index. Every getter by label below
     * calls it first.
     */
    public int findColumn(String label) throws SQLException {
        return ((Integer) call("findColumn( java.lang.String )", label)).intValue();
    }

    public String getString(String label) throws SQLException {
        // Two requests in a row: getString("NAME") sends findColumn, gets back, say, 2, then sends
        // getString for column 2.
        return getString(findColumn(label));
    }

    public boolean getBoolean(String label) throws SQLException {
        return getBoolean(findColumn(label));
    }

    public byte getByte(String label) throws SQLException {
        return getByte(findColumn(label));
    }

    public short getShort(String label) throws SQLException {
        return getShort(findColumn(label));
    }

    public int getInt(String label) throws SQLException {
        return getInt(findColumn(label));
    }

    public long getLong(String label) throws SQLException {
        return getLong(findColumn(label));
    }

    public float getFloat(String label) throws SQLException {
        return getFloat(findColumn(label));
    }

    public double getDouble(String label) throws SQLException {
        return getDouble(findColumn(label));
    }

    public BigDecimal getBigDecimal(String label, int scale) throws SQLException {
        return getBigDecimal(findColumn(label), scale);
    }

    public BigDecimal getBigDecimal(String label) throws SQLException {
        return getBigDecimal(findColumn(label));
    }

    public byte[] getBytes(String label) throws SQLException {
        return getBytes(findColumn(label));
    }

    public Date getDate(String label) throws SQLException {
        return getDate(findColumn(label));
    }

    public Time getTime(String label) throws SQLException {
        return getTime(findColumn(label));
    }

    public Timestamp getTimestamp(String label) throws SQLException {
        return getTimestamp(findColumn(label));
    }

    public Date getDate(String label, Calendar cal) throws SQLException {
        return getDate(findColumn(label), cal);
    }

    public Time getTime(String label, Calendar cal) throws SQLException {
        return getTime(findColumn(label), cal);
    }

    public Timestamp getTimestamp(String label, Calendar cal) throws SQLException {
        return getTimestamp(findColumn(label), cal);
    }

    public Object getObject(String label) throws SQLException {
        return getObject(findColumn(label));
    }

    public Clob getClob(String label) throws SQLException {
        return getClob(findColumn(label));
    }

    public InputStream getAsciiStream(String label) throws SQLException {
        // Resolves the index and then builds the stream locally from getString, so this also costs
        // two requests.
        return getAsciiStream(findColumn(label));
    }

    public InputStream getBinaryStream(String label) throws SQLException {
        return getBinaryStream(findColumn(label));
    }

    public Reader getCharacterStream(String label) throws SQLException {
        return getCharacterStream(findColumn(label));
    }

    public SQLWarning getWarnings() throws SQLException {
        // The reply is cast to SQLWarning; a null reply is passed back as null.
        return (SQLWarning) call("getWarnings()");
    }

    public void clearWarnings() throws SQLException {
        // The reply is read to keep the streams paired, then discarded.
        call("clearWarnings()");
    }

    /**
     * Uses its own request instead of call(), because the reply is an object reference read by
     * handleJDBCObjectResponse rather than a primitive value.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        checkOpen();
        synchronized (m_Cnx.getMonitor()) {
            // Created under the monitor, so two threads cannot both fetch it. Later calls return
            // the cached object without sending a request.
            if (m_metaData == null) {
                sendMethodRequestByID(m_Cnx, m_dos, RemoteMethodIds.ResultSet_GetMetaData, null);
                // The metadata object shares this result set's connection and streams, so its own
                // requests go over the same channel.
                m_metaData = new netJDBCResultSetMetaData(m_Cnx, m_dos, m_dis,
                                                          handleJDBCObjectResponse(m_Cnx, m_dis));
            }
            return m_metaData;
        }
    }

    public Statement getStatement() throws SQLException {
        // Read from the field without checking the closed flag or contacting the server.
        return m_Stmt;
    }

    public boolean isBeforeFirst() throws SQLException {
        // Position queries are sent by id and do not pass through move(), so they also work on
        // forward-only cursors.
        return ((Boolean) call(RemoteMethodIds.ResultSet_IsBeforeFirst)).booleanValue();
    }

    public boolean isAfterLast() throws SQLException {
        return ((Boolean) call(RemoteMethodIds.ResultSet_IsAfterLast)).booleanValue();
    }

    public boolean isFirst() throws SQLException {
        return ((Boolean) call(RemoteMethodIds.ResultSet_IsFirst)).booleanValue();
    }

    public boolean isLast() throws SQLException {
        return ((Boolean) call(RemoteMethodIds.ResultSet_IsLast)).booleanValue();
    }

    public int getRow() throws SQLException {
        // Unboxed from the Integer reply; a null reply would throw NullPointerException.
        return ((Integer) call(RemoteMethodIds.ResultSet_GetRow)).intValue();
    }

    public void beforeFirst() throws SQLException {
        // The reply is ignored; only an exception from move() or the server reaches the caller.
        move("beforeFirst()");
    }

    public void afterLast() throws SQLException {
        move("afterLast()");
    }

    public boolean first() throws SQLException {
        // The Boolean reply is auto-unboxed on return, so a null reply would throw
        // NullPointerException.
        return (Boolean) move("first()");
    }

    public boolean last() throws SQLException {
        return (Boolean) move("last()");
    }

    public boolean absolute(int row) throws SQLException {
        // The signature comes from the method-id name table rather than an inline string, but it
        // still goes to move() as a String, so the forward-only check applies.
        return (Boolean) move(RemoteMethodIds.m_MethodIdToName[RemoteMethodIds.ResultSet_absolute], row);
    }

    public boolean relative(int rows) throws SQLException {
        return (Boolean) move("relative( $int )", rows);
    }

    public boolean previous() throws SQLException {
        return (Boolean) move("previous()");
    }

    public void setFetchDirection(int direction) throws SQLException {
        // Forwarded as is, without the forward-only check that move() applies to cursor moves.
        call("setFetchDirection( $int )", direction);
    }

    public int getFetchDirection() throws SQLException {
        // The Integer reply is auto-unboxed by the return, as in the other int queries below.
        return (Integer) call("getFetchDirection()");
    }

    public void setFetchSize(int rows) throws SQLException {
        call("setFetchSize( $int )", rows);
    }

    public int getFetchSize() throws SQLException {
        return (Integer) call("getFetchSize()");
    }

    public int getType() throws SQLException {
        return (Integer) call("getType()");
    }

    public int getConcurrency() throws SQLException {
        return (Integer) call("getConcurrency()");
    }

    public int getHoldability() throws SQLException {
        return (Integer) call("getHoldability()");
    }

    public InputStream getUnicodeStream(int c) throws SQLException {
        // Whatever functionUnsupported does, this method sends no request and returns null
        // afterwards.
        functionUnsupported("getUnicodeStream");
        return null;
    }

    public InputStream getUnicodeStream(String label) throws SQLException {
        functionUnsupported("getUnicodeStream");
        return null;
    }

    public String getCursorName() throws SQLException {
        functionUnsupported("getCursorName");
        return null;
    }

    /**
     * Row-change queries send no request; after functionUnsupported the method returns false.
     */
    public boolean rowUpdated() throws SQLException {
        functionUnsupported("rowUpdated");
        return false;
    }

    public boolean rowInserted() throws SQLException {
        functionUnsupported("rowInserted");
        return false;
    }

    public boolean rowDeleted() throws SQLException {
        functionUnsupported("rowDeleted");
        return false;
    }

    /**
     * Each update method hands its own name to functionUnsupported and touches neither the server
     * nor any local state. The index and label forms behave alike.
     */
    public void updateNull(int c) throws SQLException {
        functionUnsupported("updateNull");
    }

    public void updateBoolean(int c, boolean x1) throws SQLException {
        functionUnsupported("updateBoolean");
    }

    public void updateByte(int c, byte x1) throws SQLException {
        functionUnsupported("updateByte");
    }

    public void updateShort(int c, short x1) throws SQLException {
        functionUnsupported("updateShort");
    }

    public void updateInt(int c, int x1) throws SQLException {
        functionUnsupported("updateInt");
    }

    public void updateLong(int c, long x1) throws SQLException {
        functionUnsupported("updateLong");
    }

    public void updateFloat(int c, float x1) throws SQLException {
        functionUnsupported("updateFloat");
    }

    public void updateDouble(int c, double x1) throws SQLException {
        functionUnsupported("updateDouble");
    }

    public void updateBigDecimal(int c, BigDecimal x1) throws SQLException {
        functionUnsupported("updateBigDecimal");
    }

    public void updateString(int c, String x1) throws SQLException {
        functionUnsupported("updateString");
    }

    public void updateBytes(int c, byte[] x1) throws SQLException {
        functionUnsupported("updateBytes");
    }

    public void updateDate(int c, Date x1) throws SQLException {
        functionUnsupported("updateDate");
    }

    public void updateTime(int c, Time x1) throws SQLException {
        functionUnsupported("updateTime");
    }

    public void updateTimestamp(int c, Timestamp x1) throws SQLException {
        functionUnsupported("updateTimestamp");
    }

    public void updateAsciiStream(int c, InputStream x1, int x2) throws SQLException {
        functionUnsupported("updateAsciiStream");
    }

    public void updateBinaryStream(int c, InputStream x1, int x2) throws SQLException {
        functionUnsupported("updateBinaryStream");
    }

    public void updateCharacterStream(int c, Reader x1, int x2) throws SQLException {
        functionUnsupported("updateCharacterStream");
    }

    public void updateObject(int c, Object x1, int x2) throws SQLException {
        functionUnsupported("updateObject");
    }

    public void updateObject(int c, Object x1) throws SQLException {
        functionUnsupported("updateObject");
    }

    public void updateNull(String label) throws SQLException {
        functionUnsupported("updateNull");
    }

    public void updateBoolean(String label, boolean x1) throws SQLException {
        functionUnsupported("updateBoolean");
    }

    public void updateByte(String label, byte x1) throws SQLException {
        functionUnsupported("updateByte");
    }

    public void updateShort(String label, short x1) throws SQLException {
        functionUnsupported("updateShort");
    }

    public void updateInt(String label, int x1) throws SQLException {
        functionUnsupported("updateInt");
    }

    public void updateLong(String label, long x1) throws SQLException {
        functionUnsupported("updateLong");
    }

    public void updateFloat(String label, float x1) throws SQLException {
        functionUnsupported("updateFloat");
    }

    public void updateDouble(String label, double x1) throws SQLException {
        functionUnsupported("updateDouble");
    }

    public void updateBigDecimal(String label, BigDecimal x1) throws SQLException {
        functionUnsupported("updateBigDecimal");
    }

    public void updateString(String label, String x1) throws SQLException {
        functionUnsupported("updateString");
    }

    public void updateBytes(String label, byte[] x1) throws SQLException {
        functionUnsupported("updateBytes");
    }

    public void updateDate(String label, Date x1) throws SQLException {
        functionUnsupported("updateDate");
    }

    public void updateTime(String label, Time x1) throws SQLException {
        functionUnsupported("updateTime");
    }

    public void updateTimestamp(String label, Timestamp x1) throws SQLException {
        functionUnsupported("updateTimestamp");
    }

    public void updateAsciiStream(String label, InputStream x1, int x2) throws SQLException {
        functionUnsupported("updateAsciiStream");
    }

    public void updateBinaryStream(String label, InputStream x1, int x2) throws SQLException {
        functionUnsupported("updateBinaryStream");
    }

    public void updateCharacterStream(String label, Reader x1, int x2) throws SQLException {
        functionUnsupported("updateCharacterStream");
    }

    public void updateObject(String label, Object x1, int x2) throws SQLException {
        functionUnsupported("updateObject");
    }

    public void updateObject(String label, Object x1) throws SQLException {
        functionUnsupported("updateObject");
    }

    /**
     * Row-level writes and insert-row navigation follow the same pattern: nothing is sent and no
     * cursor state changes here.
     */
    public void insertRow() throws SQLException {
        functionUnsupported("insertRow");
    }

    public void updateRow() throws SQLException {
        functionUnsupported("updateRow");
    }

    public void deleteRow() throws SQLException {
        functionUnsupported("deleteRow");
    }

    public void refreshRow() throws SQLException {
        functionUnsupported("refreshRow");
    }

    public void cancelRowUpdates() throws SQLException {
        functionUnsupported("cancelRowUpdates");
    }

    public void moveToInsertRow() throws SQLException {
        functionUnsupported("moveToInsertRow");
    }

    public void moveToCurrentRow() throws SQLException {
        functionUnsupported("moveToCurrentRow");
    }

    /**
     * The type-map form is not sent to the server; only getObject without a map makes a request.
     */
    public Object getObject(int c, Map<String, Class<?>> map) throws SQLException {
        functionUnsupported("getObject");
        return null;
    }

    public Ref getRef(int c) throws SQLException {
        functionUnsupported("getRef");
        return null;
    }

    /**
     * Unlike getClob, Blob columns are not fetched; null is returned after functionUnsupported.
     */
    public Blob getBlob(int c) throws SQLException {
        functionUnsupported("getBlob");
        return null;
    }

    public Array getArray(int c) throws SQLException {
        functionUnsupported("getArray");
        return null;
    }

    public Object getObject(String label, Map<String, Class<?>> map) throws SQLException {
        functionUnsupported("getObject");
        return null;
    }

    public Ref getRef(String label) throws SQLException {
        functionUnsupported("getRef");
        return null;
    }

    public Blob getBlob(String label) throws SQLException {
        functionUnsupported("getBlob");
        return null;
    }

    public Array getArray(String label) throws SQLException {
        functionUnsupported("getArray");
        return null;
    }

    /**
     * No request is made for URL columns; null follows functionUnsupported.
     */
    public URL getURL(int c) throws SQLException {
        functionUnsupported("getURL");
        return null;
    }

    public URL getURL(String label) throws SQLException {
        functionUnsupported("getURL");
        return null;
    }

    public void updateRef(int c, Ref x1) throws SQLException {
        functionUnsupported("updateRef");
    }

    public void updateRef(String label, Ref x1) throws SQLException {
        functionUnsupported("updateRef");
    }

    public void updateBlob(int c, Blob x1) throws SQLException {
        functionUnsupported("updateBlob");
    }

    public void updateBlob(String label, Blob x1) throws SQLException {
        functionUnsupported("updateBlob");
    }

    public void updateClob(int c, Clob x1) throws SQLException {
        functionUnsupported("updateClob");
    }

    public void updateClob(String label, Clob x1) throws SQLException {
        functionUnsupported("updateClob");
    }

    public void updateArray(int c, Array x1) throws SQLException {
        functionUnsupported("updateArray");
    }

    public void updateArray(String label, Array x1) throws SQLException {
        functionUnsupported("updateArray");
    }

    /**
     * The updates for the newer JDBC types pass their names to functionUnsupported in the same
     * way.
     */
    public void updateRowId(int c, RowId x1) throws SQLException {
        functionUnsupported("updateRowId");
    }

    public void updateRowId(String label, RowId x1) throws SQLException {
        functionUnsupported("updateRowId");
    }

    public void updateNString(int c, String x1) throws SQLException {
        functionUnsupported("updateNString");
    }

    public void updateNString(String label, String x1) throws SQLException {
        functionUnsupported("updateNString");
    }

    public void updateNClob(int c, NClob x1) throws SQLException {
        functionUnsupported("updateNClob");
    }

    public void updateNClob(String label, NClob x1) throws SQLException {
        functionUnsupported("updateNClob");
    }

    public void updateSQLXML(int c, SQLXML x1) throws SQLException {
        functionUnsupported("updateSQLXML");
    }

    public void updateSQLXML(String label, SQLXML x1) throws SQLException {
        functionUnsupported("updateSQLXML");
    }

    public void updateNCharacterStream(int c, Reader x1, long x2) throws SQLException {
        functionUnsupported("updateNCharacterStream");
    }

    public void updateNCharacterStream(String label, Reader x1, long x2) throws SQLException {
        functionUnsupported("updateNCharacterStream");
    }

    public void updateAsciiStream(int c, InputStream x1, long x2) throws SQLException {
        functionUnsupported("updateAsciiStream");
    }

    public void updateBinaryStream(int c, InputStream x1, long x2) throws SQLException {
        functionUnsupported("updateBinaryStream");
    }

    public void updateCharacterStream(int c, Reader x1, long x2) throws SQLException {
        functionUnsupported("updateCharacterStream");
    }

    public void updateAsciiStream(String label, InputStream x1, long x2) throws SQLException {
        functionUnsupported("updateAsciiStream");
    }

    public void updateBinaryStream(String label, InputStream x1, long x2) throws SQLException {
        functionUnsupported("updateBinaryStream");
    }

    public void updateCharacterStream(String label, Reader x1, long x2) throws SQLException {
        functionUnsupported("updateCharacterStream");
    }

    /**
     * Stream-based overloads with a long length behave exactly like those with an int length: no
     * data is read from the stream argument.
     */
    public void updateBlob(int c, InputStream x1, long x2) throws SQLException {
        functionUnsupported("updateBlob");
    }

    public void updateBlob(String label, InputStream x1, long x2) throws SQLException {
        functionUnsupported("updateBlob");
    }

    public void updateClob(int c, Reader x1, long x2) throws SQLException {
        functionUnsupported("updateClob");
    }

    public void updateClob(String label, Reader x1, long x2) throws SQLException {
        functionUnsupported("updateClob");
    }

    public void updateNClob(int c, Reader x1, long x2) throws SQLException {
        functionUnsupported("updateNClob");
    }

    public void updateNClob(String label, Reader x1, long x2) throws SQLException {
        functionUnsupported("updateNClob");
    }

    public void updateNCharacterStream(int c, Reader x1) throws SQLException {
        functionUnsupported("updateNCharacterStream");
    }

    public void updateNCharacterStream(String label, Reader x1) throws SQLException {
        functionUnsupported("updateNCharacterStream");
    }

    /**
     * The length-free stream overloads also leave their stream argument unread.
     */
    public void updateAsciiStream(int c, InputStream x1) throws SQLException {
        functionUnsupported("updateAsciiStream");
    }

    public void updateBinaryStream(int c, InputStream x1) throws SQLException {
        functionUnsupported("updateBinaryStream");
    }

    public void updateCharacterStream(int c, Reader x1) throws SQLException {
        functionUnsupported("updateCharacterStream");
    }

    public void updateAsciiStream(String label, InputStream x1) throws SQLException {
        functionUnsupported("updateAsciiStream");
    }

    public void updateBinaryStream(String label, InputStream x1) throws SQLException {
        functionUnsupported("updateBinaryStream");
    }

    public void updateCharacterStream(String label, Reader x1) throws SQLException {
        functionUnsupported("updateCharacterStream");
    }

    public void updateBlob(int c, InputStream x1) throws SQLException {
        functionUnsupported("updateBlob");
    }

    public void updateBlob(String label, InputStream x1) throws SQLException {
        functionUnsupported("updateBlob");
    }

    public void updateClob(int c, Reader x1) throws SQLException {
        functionUnsupported("updateClob");
    }

    public void updateClob(String label, Reader x1) throws SQLException {
        functionUnsupported("updateClob");
    }

    public void updateNClob(int c, Reader x1) throws SQLException {
        functionUnsupported("updateNClob");
    }

    /**
     * Last of the update overloads; like all before it, it has no effect beyond calling
     * functionUnsupported.
     */
    public void updateNClob(String label, Reader x1) throws SQLException {
        functionUnsupported("updateNClob");
    }

}
