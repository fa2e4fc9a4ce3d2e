/*
 * Serves rows held as Object[]s through a cursor, m_position, that every move sets through moveTo.
 * moveTo calls loadMore until enough rows are held, and moves that count from the end call loadAll
 * first. Every value getter reads through value(), which checks that the result is open, that the
 * cursor is on a row and that the column index is valid, and which records wasNull. Numeric
 * getters convert through number() and date and time getters through stamp(). populate fills the
 * rows from another ResultSet. The update, insert and other unsupported methods each call refuse.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.Calendar;
import java.util.HexFormat;
import java.util.Map;
import java.util.Vector;

/**
 * The in-memory ResultSet: its rows are Object[]s held in order, read only
 * and scrollable. Subclasses that get their rows in blocks override
 * loadMore(), which the cursor calls when it moves past the rows held.
 * Errors: 86005 closed, 86011 no current row, 86012 no such column index,
 * 86013 no such column label, 86014 a value that does not convert, 25019
 * scrolling a forward-only result.
 */
public class jdbcTmpResultSet extends jdbcObject implements ResultSet, java.io.Serializable {

    /**
     * Row k of the cursor is element k - 1. Rows are only ever appended, never removed, so
     * positions already handed out stay valid while loadMore grows the vector.
     */
    protected Vector m_rows = new Vector();
    /**
     * Stays null after the no-argument constructor until setMetaData or populate sets it;
     * getMetaData then returns null.
     */
    protected ResultSetMetaData m_metaData;
    /** 0 before the first row, 1..n on a row, n + 1 after the last one. */
    protected int m_position = 0;
    /**
     * Set by close and checked by open(); nothing here sets it back, so a closed result stays
     * closed.
     */
    protected boolean m_closed = false;
    /**
     * Only value() writes it, so wasNull reports on the last column read by any getter, including
     * getters that go through number() or stamp().
     */
    private boolean m_wasNull = false;
    /**
     * Integer.MAX_VALUE stands for no limit. Of the code here only populate reads it, so rows that
     * arrive through loadMore are not capped by it.
     */
    private int m_maxRows = Integer.MAX_VALUE;
    /**
     * Stored and returned only; it does not change the order in which rows are read.
     */
    private int m_fetchDirection = FETCH_FORWARD;
    /**
     * Stored and returned only; it does not change how many rows loadMore brings.
     */
    private int m_fetchSize = 0;

    /**
     * Leaves the rows empty and the metadata null for a subclass or a later populate to fill in.
     */
    public jdbcTmpResultSet() {
    }

    /**
     * addAll copies the references to the row arrays, so adding to or removing from the given
     * vector later does not change this result, but the arrays themselves are shared with it.
     */
    public jdbcTmpResultSet(Vector rows, ResultSetMetaData md) throws SQLException {
        m_rows.addAll(rows);
        setMetaData(md);
    }

    /**
     * No check is made that the column count matches the length of the rows already held.
     */
    public void setMetaData(ResultSetMetaData md) {
        m_metaData = md;
    }

    /**
     * The row length is not checked against the column count. value() checks indexes against the
     * row's own length, so a short row gives 86012 for its missing columns.
     */
    public void appendRow(Object[] row) {
        m_rows.addElement(row);
    }

    /**
     * Appends the rows of rs, each column by getObject, while fewer than
     * getMaxRows() rows are held; takes its metadata when there is none.
     */
    public void populate(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        // Only the first populate sets the metadata. A later populate from a result with other
        // columns appends its rows under the first metadata.
        if (m_metaData == null)
            setMetaData(new jdbcTmpResultSetMetaData(md));
        int count = md.getColumnCount();
        // The size is tested before rs.next() so that a full result does not advance rs past a row
        // it would not keep. For example, with a limit of 3 and 2 rows held, one row is read, and
        // then the loop stops without calling next again.
        while (m_rows.size() < m_maxRows && rs.next()) {
            Object[] row = new Object[count];
            // JDBC columns count from 1 and the array counts from 0.
            for (int i = 0; i < count; i++)
                row[i] = rs.getObject(i + 1);
            appendRow(row);
        }
    }

    /**
     * Moves the cursor onto the first row; true when there is one.
     */
    public boolean rewind() throws SQLException {
        // Calls moveTo directly and skips scroll(), so it also works on a forward-only result.
        return moveTo(1);
    }

    public int getMaxRows() throws SQLException {
        return m_maxRows;
    }

    public void setMaxRows(int max) throws SQLException {
        // A negative limit is refused with 86032.
        if (max < 0)
            throw new dbexcpException(86032, Integer.toString(max)).getSQLException();
        // Lowering the limit below the number of rows already held drops none of them; it only
        // stops populate from adding more.
        m_maxRows = (max == 0) ? Integer.MAX_VALUE : max;
    }

    /**
     * Gets more rows into m_rows; false when there are none. The rows held
     * here are all there is.
     */
    protected boolean loadMore() throws SQLException {
        // An override must append rows and return true, or return false once nothing more comes.
        // moveTo, loadAll and isLast loop while it returns true, so returning true without
        // appending would never end loadAll.
        return false;
    }

    //======================================================================
    // cursor

    /**
     * Moves to row p (0 before the first, past the last after it), loading
     * rows as far as needed; true when the cursor is on a row.
     */
    private boolean moveTo(int p) throws SQLException {
        // Checked first, so every move on a closed result fails with 86005 before any rows are
        // loaded.
        open();
        // Loads block after block only until p is reached. For example, moveTo(5) with 3 rows held
        // loads one block, and if that block brings 10 rows it stops with 13 held.
        while (p > m_rows.size() && loadMore())
            ;
        int n = m_rows.size();
        // Clamps the position into 0..n+1. With 3 rows, moveTo(7) leaves the cursor at 4, after
        // the last row, and moveTo(-2) leaves it at 0.
        m_position = (p < 0) ? 0 : Math.min(p, n + 1);
        return m_position >= 1 && m_position <= n;
    }

    /**
     * Needed before any move that counts from the end, because the end is known only once loadMore
     * returns false.
     */
    private void loadAll() throws SQLException {
        open();
        while (loadMore())
            ;
    }

    /** Refuses the moves that a forward-only result does not have. */
    private void scroll() throws SQLException {
        // The base getType is scroll-insensitive, so this check throws only for a subclass that
        // reports forward-only. next() does not call it.
        if (getType() == TYPE_FORWARD_ONLY)
            throw new dbexcpException(25019).getSQLException();
    }

    public boolean next() throws SQLException {
        // From after the last row this asks for n + 2, which the clamp turns back into n + 1, so
        // repeated next calls keep returning false.
        return moveTo(m_position + 1);
    }

    public boolean previous() throws SQLException {
        scroll();
        // From before the first row this asks for -1, which clamps to 0 and returns false.
        return moveTo(m_position - 1);
    }

    public boolean first() throws SQLException {
        scroll();
        return moveTo(1);
    }

    public boolean last() throws SQLException {
        scroll();
        loadAll();
        // On an empty result this becomes moveTo(0), which leaves the cursor before the first row
        // and returns false.
        return moveTo(m_rows.size());
    }

    public void beforeFirst() throws SQLException {
        scroll();
        moveTo(0);
    }

    public void afterLast() throws SQLException {
        scroll();
        loadAll();
        // On an empty result this becomes moveTo(1) with no rows, so getRow, isAfterLast and
        // isBeforeFirst all answer 0 or false.
        moveTo(m_rows.size() + 1);
    }

    public boolean absolute(int row) throws SQLException {
        scroll();
        // absolute(0) puts the cursor before the first row and returns false.
        if (row >= 0)
            return moveTo(row);
        loadAll();
        // Negative rows count from the end. With 10 rows, -1 gives row 10, -10 gives row 1, -11
        // gives 0, before the first row, and -20 also clamps to 0.
        return moveTo(m_rows.size() + 1 + row);
    }

    public boolean relative(int rows) throws SQLException {
        scroll();
        // Moves from wherever the cursor is, loading only if the target lies past the rows held.
        // From row 2, relative(-5) asks for -3 and ends before the first row.
        return moveTo(m_position + rows);
    }

    public int getRow() throws SQLException {
        open();
        // Off a row, whether before the first or after the last, the answer is 0.
        return (m_position >= 1 && m_position <= m_rows.size()) ? m_position : 0;
    }

    public boolean isBeforeFirst() throws SQLException {
        open();
        // Loads one block if nothing is held yet to find out whether any row exists; an empty
        // result answers false.
        return m_position == 0 && (m_rows.size() > 0 || loadMore());
    }

    public boolean isAfterLast() throws SQLException {
        open();
        // Loads nothing, so it relies on afterLast or next having already reached the end; an
        // empty result answers false.
        return m_position > m_rows.size() && m_rows.size() > 0;
    }

    public boolean isFirst() throws SQLException {
        // getRow does the open check for isFirst and isLast.
        return getRow() == 1;
    }

    public boolean isLast() throws SQLException {
        if (getRow() == 0)
            return false;
        // On the last row held, more blocks are loaded; if any rows arrive the position is no
        // longer the last and the answer is false.
        while (m_position == m_rows.size() && loadMore())
            ;
        return m_position == m_rows.size();
    }

    public void close() throws SQLException {
        // The rows stay in memory; only later access is refused through open(). A second call does
        // no harm.
        m_closed = true;
    }

    public boolean isClosed() throws SQLException {
        return m_closed;
    }

    public int getType() throws SQLException {
        // The base class always claims scroll-insensitive, which is what lets every scroll move
        // through scroll().
        return TYPE_SCROLL_INSENSITIVE;
    }

    public int getConcurrency() throws SQLException {
        return CONCUR_READ_ONLY;
    }

    public void setFetchDirection(int direction) throws SQLException {
        switch (direction) {
        // FETCH_REVERSE first passes the scroll() check and then falls through to be stored like
        // the other two values.
        case FETCH_REVERSE:
            scroll();
        case FETCH_FORWARD:
        case FETCH_UNKNOWN:
            m_fetchDirection = direction;
            break;
        default:
            // Any value other than the three fetch constants is refused with 25218.
            throw new dbexcpException(25218).getSQLException();
        }
    }

    public int getFetchDirection() throws SQLException {
        return m_fetchDirection;
    }

    public void setFetchSize(int rows) throws SQLException {
        // A negative size is refused with 86031; 0 is accepted and stored.
        if (rows < 0)
            throw new dbexcpException(86031, new Object[] {Integer.valueOf(rows)}).getSQLException();
        m_fetchSize = rows;
    }

    public int getFetchSize() throws SQLException {
        return m_fetchSize;
    }

    public Statement getStatement() throws SQLException {
        // A result built in memory has no statement; a subclass overrides this.
        return null;
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        // Can return null when no metadata was ever set.
        open();
        return m_metaData;
    }

    public SQLWarning getWarnings() throws SQLException {
        // No warnings are ever kept, so clearWarnings has nothing to clear.
        return null;
    }

    public void clearWarnings() throws SQLException {
    }

    public boolean wasNull() throws SQLException {
        return m_wasNull;
    }

    public int findColumn(String label) throws SQLException {
        open();
        // Scans the labels from column 1 ignoring case, so with duplicate labels the first match
        // wins. Each label getter pays for this scan on every call.
        for (int i = 1; m_metaData != null && i <= m_metaData.getColumnCount(); i++) {
            if (m_metaData.getColumnLabel(i).equalsIgnoreCase(label))
                return i;
        }
        throw new dbexcpException(86013, label).getSQLException();
    }

    // a read-only result has no changed rows
    public boolean rowUpdated() throws SQLException { return false; }
    /**
     * Always false, like rowUpdated, since no method here changes a row.
     */
    public boolean rowInserted() throws SQLException { return false; }
    public boolean rowDeleted() throws SQLException { return false; }

    //======================================================================
    // values and their conversions

    protected void open() throws SQLException {
        // Every getter, move and metadata read goes through here, so all of them fail the same way
        // once the result is closed.
        if (m_closed)
            throw new dbexcpException(86005).getSQLException();
    }

    private Object value(int i) throws SQLException {
        open();
        // Checked before the column so that reading off a row reports 86011 even when the index is
        // bad too.
        if (m_position < 1 || m_position > m_rows.size())
            throw new dbexcpException(86011).getSQLException();
        Object[] row = (Object[]) m_rows.elementAt(m_position - 1);
        // The index is checked against the row's own length, not the metadata column count.
        if (i < 1 || i > row.length)
            throw new dbexcpException(86012, Integer.toString(i)).getSQLException();
        // Set only after both checks pass, so a failed read leaves wasNull as the last good read
        // left it.
        m_wasNull = (row[i - 1] == null);
        return row[i - 1];
    }

    private static SQLException conversion(Object v, String target) {
        // The message gets both the value that failed and the name of the type it was meant to
        // become.
        return new dbexcpException(86014, new Object[] {v, target}).getSQLException();
    }

    private Number number(int i) throws SQLException {
        Object v = value(i);
        // A null passes through so that each caller picks its own null answer: 0 for primitives,
        // null for BigDecimal.
        if (v == null || v instanceof Number)
            return (Number) v;
        if (v instanceof Boolean)
            return Integer.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
        try {
            if (v instanceof String)
                return new BigDecimal(((String) v).trim());
        }
        catch (NumberFormatException e) {
        }
        throw conversion(v, "NUMBER");
    }

    private Timestamp stamp(int i) throws SQLException {
        Object v = value(i);
        // A Timestamp is tested before java.util.Date, its superclass, so its nanoseconds are not
        // cut to the milliseconds that getTime keeps.
        if (v == null || v instanceof Timestamp)
            return (Timestamp) v;
        // Also covers java.sql.Date and java.sql.Time, which extend java.util.Date.
        if (v instanceof java.util.Date)
            return new Timestamp(((java.util.Date) v).getTime());
        if (v instanceof LocalDateTime)
            return Timestamp.valueOf((LocalDateTime) v);
        if (v instanceof LocalDate)
            return Timestamp.valueOf(((LocalDate) v).atStartOfDay());
        // A bare time is placed on the epoch day, matching the short-string case below.
        if (v instanceof LocalTime)
            return Timestamp.valueOf(((LocalTime) v).atDate(LocalDate.of(1970, 1, 1)));
        // Kept as the same instant; the local date and time derived from it later use the JVM's
        // default zone.
        if (v instanceof OffsetDateTime)
            return Timestamp.from(((OffsetDateTime) v).toInstant());
        try {
            if (v instanceof String) {
                String s = ((String) v).trim();
                // A 10-character string is read as a date and gets midnight appended. A string of
                // up to 8 characters is read as a time on the epoch day, so " 12:30:00 " trims to
                // 8 characters and becomes 12:30 on that day. Anything longer must already be in
                // Timestamp format.
                return Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00"
                                         : s.length() <= 8 ? "1970-01-01 " + s : s);
            }
        }
        catch (IllegalArgumentException e) {
        }
        // Reached by unparseable strings and by types with no rule above; the
        // IllegalArgumentException from Timestamp.valueOf is dropped so that both end here.
        throw conversion(v, "TIMESTAMP");
    }

    /** The time of d's local date and time in cal's zone. */
    private static long inZone(java.util.Date d, Calendar cal) {
        // Reads d's wall-clock time in the default zone and takes the same wall-clock time in
        // cal's zone. With a UTC default and a cal two hours ahead of UTC, 10:00 becomes the
        // instant 08:00 UTC, two hours earlier in milliseconds.
        return new Timestamp(d.getTime()).toLocalDateTime()
            .atZone(cal.getTimeZone().toZoneId()).toInstant().toEpochMilli();
    }

    public Object getObject(int i) throws SQLException {
        // The stored object is returned as it is, with no conversion, even when it is a Boolean or
        // a byte[].
        return value(i);
    }

    public String getString(int i) throws SQLException {
        Object v = value(i);
        if (v instanceof byte[])
            return HexFormat.of().formatHex((byte[]) v);
        return (v == null) ? null : v.toString();
    }

    public boolean getBoolean(int i) throws SQLException {
        Object v = value(i);
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue();
        // "true" and "false" are matched ignoring case and surrounding spaces; other strings go to
        // number(), so "1" gives true, "0.0" gives false and "yes" fails.
        if (v instanceof String && ((String) v).trim().equalsIgnoreCase("true"))
            return true;
        if (v instanceof String && ((String) v).trim().equalsIgnoreCase("false"))
            return false;
        Number n = number(i);
        // A null column gives false.
        return n != null && n.doubleValue() != 0;
    }

    public byte getByte(int i) throws SQLException {
        Number n = number(i);
        // Narrowing follows Number.byteValue, so 300 gives 44 and a null column gives 0.
        return (n == null) ? 0 : n.byteValue();
    }

    public short getShort(int i) throws SQLException {
        Number n = number(i);
        return (n == null) ? 0 : n.shortValue();
    }

    public int getInt(int i) throws SQLException {
        Number n = number(i);
        // A BigDecimal such as 3.9 gives 3, since intValue drops the fraction.
        return (n == null) ? 0 : n.intValue();
    }

    public long getLong(int i) throws SQLException {
        Number n = number(i);
        return (n == null) ? 0 : n.longValue();
    }

    public float getFloat(int i) throws SQLException {
        Number n = number(i);
        // Large or precise numbers lose digits in the conversion to float; null gives 0.
        return (n == null) ? 0 : n.floatValue();
    }

    public double getDouble(int i) throws SQLException {
        Number n = number(i);
        return (n == null) ? 0 : n.doubleValue();
    }

    public BigDecimal getBigDecimal(int i) throws SQLException {
        Number n = number(i);
        if (n == null || n instanceof BigDecimal)
            return (BigDecimal) n;
        // Converting through toString keeps the value as printed, so the Double 0.1 gives 0.1
        // rather than the long binary expansion new BigDecimal(double) would give.
        return new BigDecimal(n.toString());
    }

    public BigDecimal getBigDecimal(int i, int scale) throws SQLException {
        BigDecimal d = getBigDecimal(i);
        // HALF_UP rounds 2.345 at scale 2 to 2.35 and -2.345 to -2.35; a larger scale pads with
        // zeros.
        return (d == null) ? null : d.setScale(scale, RoundingMode.HALF_UP);
    }

    public byte[] getBytes(int i) throws SQLException {
        Object v = value(i);
        if (v == null || v instanceof byte[])
            return (byte[]) v;
        if (v instanceof String)
            return ((String) v).getBytes(StandardCharsets.UTF_8);
        throw conversion(v, "BINARY");
    }

    public Date getDate(int i) throws SQLException {
        Timestamp t = stamp(i);
        // The time of day is dropped, using the local date in the default zone.
        return (t == null) ? null : Date.valueOf(t.toLocalDateTime().toLocalDate());
    }

    public Time getTime(int i) throws SQLException {
        Timestamp t = stamp(i);
        // The date is dropped, and Time.valueOf(LocalTime) keeps whole seconds only, so fractions
        // of a second are lost.
        return (t == null) ? null : Time.valueOf(t.toLocalDateTime().toLocalTime());
    }

    public Timestamp getTimestamp(int i) throws SQLException {
        return stamp(i);
    }

    public Date getDate(int i, Calendar cal) throws SQLException {
        Date d = getDate(i);
        // A null calendar returns the value unadjusted; otherwise the wall-clock date is taken in
        // cal's zone.
        return (d == null || cal == null) ? d : new Date(inZone(d, cal));
    }

    public Time getTime(int i, Calendar cal) throws SQLException {
        Time t = getTime(i);
        // Same adjustment as getDate with a calendar, applied to the time on the epoch day.
        return (t == null || cal == null) ? t : new Time(inZone(t, cal));
    }

    public Timestamp getTimestamp(int i, Calendar cal) throws SQLException {
        Timestamp t = stamp(i);
        if (t == null || cal == null)
            return t;
        Timestamp z = new Timestamp(inZone(t, cal));
        // inZone works in milliseconds, so the original nanoseconds are put back.
        z.setNanos(t.getNanos());
        return z;
    }

    public InputStream getAsciiStream(int i) throws SQLException {
        String s = getString(i);
        // The characters are encoded as US_ASCII, so any character outside ASCII becomes '?'.
        return (s == null) ? null : new ByteArrayInputStream(s.getBytes(StandardCharsets.US_ASCII));
    }

    public InputStream getBinaryStream(int i) throws SQLException {
        byte[] b = getBytes(i);
        // Goes through getBytes, so a String column streams its UTF-8 bytes.
        return (b == null) ? null : new ByteArrayInputStream(b);
    }

    public Reader getCharacterStream(int i) throws SQLException {
        String s = getString(i);
        // Goes through getString, so a byte[] column reads as hex text.
        return (s == null) ? null : new StringReader(s);
    }

    /**
     * Each label overload resolves the label through findColumn on every call, so the open check
     * and the case-insensitive, first-match lookup come before the value is read.
     */
    public Object getObject(String c) throws SQLException { return getObject(findColumn(c)); }
    public String getString(String c) throws SQLException { return getString(findColumn(c)); }
    public boolean getBoolean(String c) throws SQLException { return getBoolean(findColumn(c)); }
    public byte getByte(String c) throws SQLException { return getByte(findColumn(c)); }
    public short getShort(String c) throws SQLException { return getShort(findColumn(c)); }
    public int getInt(String c) throws SQLException { return getInt(findColumn(c)); }
    public long getLong(String c) throws SQLException { return getLong(findColumn(c)); }
    public float getFloat(String c) throws SQLException { return getFloat(findColumn(c)); }
    public double getDouble(String c) throws SQLException { return getDouble(findColumn(c)); }
    public BigDecimal getBigDecimal(String c) throws SQLException { return getBigDecimal(findColumn(c)); }
    public BigDecimal getBigDecimal(String c, int scale) throws SQLException { return getBigDecimal(findColumn(c), scale); }
    public byte[] getBytes(String c) throws SQLException { return getBytes(findColumn(c)); }
    public Date getDate(String c) throws SQLException { return getDate(findColumn(c)); }
    public Time getTime(String c) throws SQLException { return getTime(findColumn(c)); }
    public Timestamp getTimestamp(String c) throws SQLException { return getTimestamp(findColumn(c)); }
    public Date getDate(String c, Calendar cal) throws SQLException { return getDate(findColumn(c), cal); }
    public Time getTime(String c, Calendar cal) throws SQLException { return getTime(findColumn(c), cal); }
    public Timestamp getTimestamp(String c, Calendar cal) throws SQLException { return getTimestamp(findColumn(c), cal); }
    public InputStream getAsciiStream(String c) throws SQLException { return getAsciiStream(findColumn(c)); }
    public InputStream getBinaryStream(String c) throws SQLException { return getBinaryStream(findColumn(c)); }
    public Reader getCharacterStream(String c) throws SQLException { return getCharacterStream(findColumn(c)); }

    //======================================================================
    // what this read-only result does not support

    public String getCursorName() throws SQLException { return refuse("getCursorName"); }
    public int getHoldability() throws SQLException { refuse("getHoldability"); return 0; }
    public InputStream getUnicodeStream(int i) throws SQLException { return refuse("getUnicodeStream"); }
    public InputStream getUnicodeStream(String c) throws SQLException { return refuse("getUnicodeStream"); }
    /**
     * getObject(int) works, but the forms that take a type map or a target class are refused.
     */
    public Object getObject(int i, Map<String, Class<?>> map) throws SQLException { return refuse("getObject"); }
    public Object getObject(String c, Map<String, Class<?>> map) throws SQLException { return refuse("getObject"); }
    public <T> T getObject(int i, Class<T> type) throws SQLException { return refuse("getObject"); }
    public <T> T getObject(String c, Class<T> type) throws SQLException { return refuse("getObject"); }
    public Ref getRef(int i) throws SQLException { return refuse("getRef"); }
    public Ref getRef(String c) throws SQLException { return refuse("getRef"); }
    public Blob getBlob(int i) throws SQLException { return refuse("getBlob"); }
    public Blob getBlob(String c) throws SQLException { return refuse("getBlob"); }
    public Clob getClob(int i) throws SQLException { return refuse("getClob"); }
    public Clob getClob(String c) throws SQLException { return refuse("getClob"); }
    public Array getArray(int i) throws SQLException { return refuse("getArray"); }
    public Array getArray(String c) throws SQLException { return refuse("getArray"); }
    public URL getURL(int i) throws SQLException { return refuse("getURL"); }
    public URL getURL(String c) throws SQLException { return refuse("getURL"); }
    public RowId getRowId(int i) throws SQLException { return refuse("getRowId"); }
    public RowId getRowId(String c) throws SQLException { return refuse("getRowId"); }
    public NClob getNClob(int i) throws SQLException { return refuse("getNClob"); }
    public NClob getNClob(String c) throws SQLException { return refuse("getNClob"); }
    public SQLXML getSQLXML(int i) throws SQLException { return refuse("getSQLXML"); }
    public SQLXML getSQLXML(String c) throws SQLException { return refuse("getSQLXML"); }
    public String getNString(int i) throws SQLException { return refuse("getNString"); }
    public String getNString(String c) throws SQLException { return refuse("getNString"); }
    public Reader getNCharacterStream(int i) throws SQLException { return refuse("getNCharacterStream"); }
    public Reader getNCharacterStream(String c) throws SQLException { return refuse("getNCharacterStream"); }
    /**
     * Row changes and insert-row moves are refused, in keeping with the CONCUR_READ_ONLY that
     * getConcurrency reports.
     */
    public void insertRow() throws SQLException { refuse("insertRow"); }
    public void updateRow() throws SQLException { refuse("updateRow"); }
    public void deleteRow() throws SQLException { refuse("deleteRow"); }
    public void refreshRow() throws SQLException { refuse("refreshRow"); }
    public void cancelRowUpdates() throws SQLException { refuse("cancelRowUpdates"); }
    public void moveToInsertRow() throws SQLException { refuse("moveToInsertRow"); }
    public void moveToCurrentRow() throws SQLException { refuse("moveToCurrentRow"); }
    public void updateNull(int i) throws SQLException { refuse("updateNull"); }
    /**
     * The label forms of the update methods call refuse without calling findColumn, so an unknown
     * label is answered the same way as a known one.
     */
    public void updateNull(String c) throws SQLException { refuse("updateNull"); }
    public void updateBoolean(int i, boolean x) throws SQLException { refuse("updateBoolean"); }
    public void updateBoolean(String c, boolean x) throws SQLException { refuse("updateBoolean"); }
    public void updateByte(int i, byte x) throws SQLException { refuse("updateByte"); }
    public void updateByte(String c, byte x) throws SQLException { refuse("updateByte"); }
    public void updateShort(int i, short x) throws SQLException { refuse("updateShort"); }
    public void updateShort(String c, short x) throws SQLException { refuse("updateShort"); }
    public void updateInt(int i, int x) throws SQLException { refuse("updateInt"); }
    public void updateInt(String c, int x) throws SQLException { refuse("updateInt"); }
    public void updateLong(int i, long x) throws SQLException { refuse("updateLong"); }
    public void updateLong(String c, long x) throws SQLException { refuse("updateLong"); }
    public void updateFloat(int i, float x) throws SQLException { refuse("updateFloat"); }
    public void updateFloat(String c, float x) throws SQLException { refuse("updateFloat"); }
    public void updateDouble(int i, double x) throws SQLException { refuse("updateDouble"); }
    public void updateDouble(String c, double x) throws SQLException { refuse("updateDouble"); }
    public void updateBigDecimal(int i, BigDecimal x) throws SQLException { refuse("updateBigDecimal"); }
    public void updateBigDecimal(String c, BigDecimal x) throws SQLException { refuse("updateBigDecimal"); }
    public void updateString(int i, String x) throws SQLException { refuse("updateString"); }
    public void updateString(String c, String x) throws SQLException { refuse("updateString"); }
    public void updateBytes(int i, byte[] x) throws SQLException { refuse("updateBytes"); }
    public void updateBytes(String c, byte[] x) throws SQLException { refuse("updateBytes"); }
    public void updateDate(int i, Date x) throws SQLException { refuse("updateDate"); }
    public void updateDate(String c, Date x) throws SQLException { refuse("updateDate"); }
    public void updateTime(int i, Time x) throws SQLException { refuse("updateTime"); }
    public void updateTime(String c, Time x) throws SQLException { refuse("updateTime"); }
    public void updateTimestamp(int i, Timestamp x) throws SQLException { refuse("updateTimestamp"); }
    public void updateTimestamp(String c, Timestamp x) throws SQLException { refuse("updateTimestamp"); }
    public void updateAsciiStream(int i, InputStream x, int n) throws SQLException { refuse("updateAsciiStream"); }
    public void updateAsciiStream(String c, InputStream x, int n) throws SQLException { refuse("updateAsciiStream"); }
    public void updateBinaryStream(int i, InputStream x, int n) throws SQLException { refuse("updateBinaryStream"); }
    public void updateBinaryStream(String c, InputStream x, int n) throws SQLException { refuse("updateBinaryStream"); }
    public void updateCharacterStream(int i, Reader x, int n) throws SQLException { refuse("updateCharacterStream"); }
    public void updateCharacterStream(String c, Reader x, int n) throws SQLException { refuse("updateCharacterStream"); }
    public void updateObject(int i, Object x, int n) throws SQLException { refuse("updateObject"); }
    public void updateObject(String c, Object x, int n) throws SQLException { refuse("updateObject"); }
    public void updateObject(int i, Object x) throws SQLException { refuse("updateObject"); }
    public void updateObject(String c, Object x) throws SQLException { refuse("updateObject"); }
    public void updateRef(int i, Ref x) throws SQLException { refuse("updateRef"); }
    public void updateRef(String c, Ref x) throws SQLException { refuse("updateRef"); }
    public void updateBlob(int i, Blob x) throws SQLException { refuse("updateBlob"); }
    public void updateBlob(String c, Blob x) throws SQLException { refuse("updateBlob"); }
    public void updateClob(int i, Clob x) throws SQLException { refuse("updateClob"); }
    public void updateClob(String c, Clob x) throws SQLException { refuse("updateClob"); }
    public void updateArray(int i, Array x) throws SQLException { refuse("updateArray"); }
    public void updateArray(String c, Array x) throws SQLException { refuse("updateArray"); }
    public void updateRowId(int i, RowId x) throws SQLException { refuse("updateRowId"); }
    public void updateRowId(String c, RowId x) throws SQLException { refuse("updateRowId"); }
    public void updateNString(int i, String x) throws SQLException { refuse("updateNString"); }
    public void updateNString(String c, String x) throws SQLException { refuse("updateNString"); }
    public void updateNClob(int i, NClob x) throws SQLException { refuse("updateNClob"); }
    public void updateNClob(String c, NClob x) throws SQLException { refuse("updateNClob"); }
    /**
     * The stream and large-object updates, with a long length or with no length, are refused like
     * the int-length forms above.
     */
    public void updateNCharacterStream(int i, Reader x, long n) throws SQLException { refuse("updateNCharacterStream"); }
    public void updateNCharacterStream(String c, Reader x, long n) throws SQLException { refuse("updateNCharacterStream"); }
    public void updateAsciiStream(int i, InputStream x, long n) throws SQLException { refuse("updateAsciiStream"); }
    public void updateAsciiStream(String c, InputStream x, long n) throws SQLException { refuse("updateAsciiStream"); }
    public void updateBinaryStream(int i, InputStream x, long n) throws SQLException { refuse("updateBinaryStream"); }
    public void updateBinaryStream(String c, InputStream x, long n) throws SQLException { refuse("updateBinaryStream"); }
    public void updateCharacterStream(int i, Reader x, long n) throws SQLException { refuse("updateCharacterStream"); }
    public void updateCharacterStream(String c, Reader x, long n) throws SQLException { refuse("updateCharacterStream"); }
    public void updateBlob(int i, InputStream x, long n) throws SQLException { refuse("updateBlob"); }
    public void updateBlob(String c, InputStream x, long n) throws SQLException { refuse("updateBlob"); }
    public void updateClob(int i, Reader x, long n) throws SQLException { refuse("updateClob"); }
    public void updateClob(String c, Reader x, long n) throws SQLException { refuse("updateClob"); }
    public void updateNClob(int i, Reader x, long n) throws SQLException { refuse("updateNClob"); }
    public void updateNClob(String c, Reader x, long n) throws SQLException { refuse("updateNClob"); }
    public void updateSQLXML(int i, SQLXML x) throws SQLException { refuse("updateSQLXML"); }
    public void updateSQLXML(String c, SQLXML x) throws SQLException { refuse("updateSQLXML"); }
    public void updateNCharacterStream(int i, Reader x) throws SQLException { refuse("updateNCharacterStream"); }
    public void updateNCharacterStream(String c, Reader x) throws SQLException { refuse("updateNCharacterStream"); }
    public void updateAsciiStream(int i, InputStream x) throws SQLException { refuse("updateAsciiStream"); }
    public void updateAsciiStream(String c, InputStream x) throws SQLException { refuse("updateAsciiStream"); }
    public void updateBinaryStream(int i, InputStream x) throws SQLException { refuse("updateBinaryStream"); }
    public void updateBinaryStream(String c, InputStream x) throws SQLException { refuse("updateBinaryStream"); }
    public void updateCharacterStream(int i, Reader x) throws SQLException { refuse("updateCharacterStream"); }
    public void updateCharacterStream(String c, Reader x) throws SQLException { refuse("updateCharacterStream"); }
    public void updateBlob(int i, InputStream x) throws SQLException { refuse("updateBlob"); }
    public void updateBlob(String c, InputStream x) throws SQLException { refuse("updateBlob"); }
    public void updateClob(int i, Reader x) throws SQLException { refuse("updateClob"); }
    public void updateClob(String c, Reader x) throws SQLException { refuse("updateClob"); }
    public void updateNClob(int i, Reader x) throws SQLException { refuse("updateNClob"); }
    /**
     * Like every other update method here, this leaves the row untouched.
     */
    public void updateNClob(String c, Reader x) throws SQLException { refuse("updateNClob"); }
}
