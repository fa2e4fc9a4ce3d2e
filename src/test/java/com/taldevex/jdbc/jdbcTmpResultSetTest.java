/*
 * Checks jdbcTmpResultSet, a result set over an in-memory Vector of rows, on rows built with a
 * VARCHAR column A and an INTEGER column B. It covers type conversions, error codes, scrolling,
 * and copying with populate under a row limit. It also checks that jdbcParser.parseEscapeSyntax
 * rewrites JDBC escape clauses into plain SQL. Error checks reuse assertError from
 * jdbcEmbeddedTest.
 */
package com.taldevex.jdbc;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

import org.junit.Test;

import static com.taldevex.jdbc.jdbcEmbeddedTest.assertError;
import static org.junit.Assert.*;

/**
 * The rules of the in-memory result set and of the escape parser.
 */
public class jdbcTmpResultSetTest {

    private static jdbcTmpResultSet rows(Object[]... rows) throws Exception {
        jdbcTmpResultSetMetaData md = new jdbcTmpResultSetMetaData();
        // Column 1 is a VARCHAR named A and column 2 an INTEGER named B, both in table T.
        md.addColumn(1, 1, true, 10, 10, 0, Types.VARCHAR, "A", "A", "", "T", "", "VARCHAR");
        md.addColumn(2, 1, true, 10, 10, 0, Types.INTEGER, "B", "B", "", "T", "", "INTEGER");
        Vector v = new Vector();
        for (Object[] row : rows)
            v.addElement(row);
        return new jdbcTmpResultSet(v, md);
    }

    @Test
    public void conversionsAndErrors() throws Exception {
        jdbcTmpResultSet rs = rows(new Object[] {" 42 ", Boolean.TRUE},
                                   new Object[] {"2020-01-02", Integer.valueOf(0)},
                                   new Object[] {"12:30:00", null},
                                   new Object[] {"x", new byte[] {1, (byte) 0xab}});
        // Before the first next there is no current row, so a read fails with 86011.
        assertError(86011, () -> rs.getString(1));
        assertTrue(rs.next());
        // The text " 42 " reads as int 42 and BigDecimal 42 despite its spaces, and Boolean.TRUE
        // reads as long 1 and as true.
        assertEquals(42, rs.getInt("a"));
        assertEquals(new BigDecimal("42"), rs.getBigDecimal(1));
        assertEquals(1, rs.getLong(2));
        assertTrue(rs.getBoolean(2));
        // Index 3 is past the two columns (86012), and label C matches no column (86013).
        assertError(86012, () -> rs.getString(3));
        assertError(86013, () -> rs.getString("C"));
        assertTrue(rs.next());
        assertEquals(Date.valueOf("2020-01-02"), rs.getDate(1));
        assertEquals(Timestamp.valueOf("2020-01-02 00:00:00"), rs.getTimestamp(1));
        assertFalse(rs.getBoolean(2));
        // Text that is not a number gives 86014 from getInt, as x does later from getDate.
        assertError(86014, () -> rs.getInt(1));
        assertTrue(rs.next());
        assertEquals(Time.valueOf("12:30:00"), rs.getTime(1));
        // A null INTEGER reads as 0, with wasNull true.
        assertEquals(0, rs.getInt(2));
        assertTrue(rs.wasNull());
        assertTrue(rs.next());
        // A byte array reads as lower-case hex, two digits per byte, so {1, 0xab} gives 01ab.
        assertEquals("01ab", rs.getString(2));
        assertError(86014, () -> rs.getDate(1));
        // Updates are refused with 86009, and after close, next fails with 86005.
        assertError(86009, () -> rs.updateString(1, "y"));
        rs.close();
        assertError(86005, () -> rs.next());
    }

    @Test
    public void scrollingPopulateAndMaxRows() throws Exception {
        jdbcTmpResultSet rs = rows(new Object[] {"a", 1}, new Object[] {"b", 2}, new Object[] {"c", 3});
        assertTrue(rs.isBeforeFirst());
        assertTrue(rs.last());
        assertTrue(rs.isLast());
        assertEquals(3, rs.getRow());
        // absolute(-3) counts from the end and lands on row 1 of 3. relative(5) overshoots,
        // leaving the cursor after the last row with getRow 0, and previous returns from there to
        // row 3.
        assertTrue(rs.absolute(-3));
        assertTrue(rs.isFirst());
        assertFalse(rs.relative(5));
        assertTrue(rs.isAfterLast());
        assertEquals(0, rs.getRow());
        assertTrue(rs.previous());
        assertEquals("c", rs.getString(1));
        // absolute(0) moves before the first row and returns false. rewind then goes to row 1 and
        // returns true, while rewind on an empty set returns false.
        assertFalse(rs.absolute(0));
        assertTrue(rs.rewind());
        assertEquals("a", rs.getString(1));
        assertError(86032, () -> rs.setMaxRows(-1));

        jdbcTmpResultSet copy = new jdbcTmpResultSet();
        copy.setMaxRows(2);
        rs.beforeFirst();
        // populate reads from rs's current position, which is why beforeFirst resets it first.
        // With maxRows 2 it stops with rs on row 2, so the next read of rs is c.
        copy.populate(rs);
        assertEquals("B", copy.getMetaData().getColumnName(2));
        assertTrue(copy.rewind());
        assertTrue(copy.next());
        assertEquals(2, copy.getInt(2));
        assertFalse(copy.next());
        // the row that did not fit is still there to read
        assertTrue(rs.next());
        assertEquals("c", rs.getString(1));
        assertFalse(new jdbcTmpResultSet().rewind());
    }

    @Test
    public void escapeForms() throws Exception {
        // The date, time and timestamp escapes become typed literals, and the keyword is matched
        // regardless of case, as TS shows.
        assertEquals("SELECT DATE '2021-03-04', TIME '10:11:12', TIMESTAMP '2021-03-04 10:11:12'",
                     jdbcParser.parseEscapeSyntax(
                         "SELECT {d '2021-03-04'}, {t '10:11:12'}, {TS '2021-03-04 10:11:12'}"));
        // Nested fn escapes are unwrapped from the inside out, and '{fn x}' inside quotes is left
        // alone. The oj wrapper is dropped, and the opening of each clause leaves a space behind.
        assertEquals("SELECT  UCASE( LCASE('{fn x}')) FROM a  LEFT OUTER JOIN b ON a.i = b.i",
                     jdbcParser.parseEscapeSyntax(
                         "SELECT {fn UCASE({fn LCASE('{fn x}')})} FROM a {oj LEFT OUTER JOIN b ON a.i = b.i}"));
        // The call escape becomes a plain CALL statement.
        assertEquals("CALL p(1)", jdbcParser.parseEscapeSyntax("{call p(1)}"));
        // Braces inside double quotes are kept, and the escape clause becomes the ESCAPE keyword.
        assertEquals("WHERE \"{x}\" LIKE 'a\\_%' ESCAPE '\\'",
                     jdbcParser.parseEscapeSyntax("WHERE \"{x}\" LIKE 'a\\_%' {escape '\\'}"));
        // An unclosed brace and an unknown keyword are both refused with 86037.
        assertError(86037, () -> jdbcParser.parseEscapeSyntax("SELECT {d '2021-03-04'"));
        assertError(86037, () -> jdbcParser.parseEscapeSyntax("SELECT {xx 1}"));
    }
}
