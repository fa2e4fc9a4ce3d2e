/*
 * Tests jdbcRowSet and its helpers without a database. twoColumnRows builds an in-memory
 * jdbcTmpResultSet of (ID, NAME) rows, which feeds populateParams and populate. The tests check
 * how the setters store parameters, which setters and properties are refused and with which code,
 * how jdbcRowSetMetaData copies and grows, and the last-in-first-out order of
 * PooledConnectionList.
 */
package com.taldevex.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

public class jdbcRowSetParamsTest
{
    /**
     * Returns n rows of (i, "n" + i) for i from 1 to n; with n = 0 it gives the metadata and no
     * rows.
     */
    private static jdbcTmpResultSet twoColumnRows(int n) throws SQLException
    {
        jdbcRowSetMetaData md = new jdbcRowSetMetaData();
        md.setColumnName(1, "ID");
        md.setColumnLabel(1, "ID");
        md.setColumnType(1, Types.INTEGER);
        md.setColumnName(2, "NAME");
        md.setColumnLabel(2, "NAME");
        md.setColumnType(2, Types.VARCHAR);
        // jdbcTmpResultSet takes a raw Vector holding one Object[] per row, in column order.
        Vector rows = new Vector();
        for (int i = 1; i <= n; i++)
            rows.addElement(new Object[] {Integer.valueOf(i), "n" + i});
        return new jdbcTmpResultSet(rows, md);
    }

    @Test
    public void populateParamsUpToMaxRowsThenGetParamsAndFirst() throws Exception
    {
        // The metadata only defines the columns; the rows vector starts empty.
        jdbcRowSet rowSet = new jdbcRowSet(new Vector(), twoColumnRows(1).getMetaData());
        // With maxRows 2, populateParams reads only two of the three rows and flattens them into
        // params row by row: 1, n1, 2, n2.
        rowSet.setMaxRows(2);
        rowSet.populateParams(twoColumnRows(3));
        assertEquals(2, rowSet.getParamSetMetaData().getColumnCount());
        Object[] params = rowSet.getParams();
        assertEquals(Integer.valueOf(1), params[0]);
        assertEquals("n1", params[1]);
        assertEquals(Integer.valueOf(2), params[2]);
        assertEquals("n2", params[3]);

        // clearParameters drops the populated values, and setInt then stores its value as the
        // string 7.
        rowSet.clearParameters();
        rowSet.setInt(1, 7);
        assertArrayEquals(new Object[] {"7"}, rowSet.getParams());

        // The rowset holds parameters but no rows, so first is false.
        assertFalse(rowSet.first());
        // populate copies the rows in for reading, so held can go back to the first row after two
        // next calls.
        jdbcRowSet held = new jdbcRowSet(new Vector(), null);
        held.populate(twoColumnRows(2));
        assertTrue(held.next());
        assertTrue(held.next());
        assertTrue(held.first());
        assertEquals("n1", held.getString(2));
    }

    @Test
    public void settersAndPropertiesRefuseAsTheCodeSays() throws Exception
    {
        jdbcRowSet rowSet = new jdbcRowSet();
        try
        {
            // Parameter index 0 is refused with 86043.
            rowSet.setString(0, "bad index");
            fail();
        }
        catch (SQLException e)
        {
            assertEquals(86043, e.getErrorCode());
        }
        try
        {
            // A value that cannot convert to its target type and an unknown type code are refused
            // with the same code.
            rowSet.setObject(1, "not a number", Types.INTEGER);
            fail();
        }
        catch (SQLException e)
        {
            assertEquals(86043, e.getErrorCode());
        }
        try
        {
            rowSet.setObject(1, "no such type", 9999);
            fail();
        }
        catch (SQLException e)
        {
            assertEquals(86043, e.getErrorCode());
        }
        try
        {
            // getTypeMap and setType are refused with 86042.
            rowSet.getTypeMap();
            fail();
        }
        catch (SQLException e)
        {
            assertEquals(86042, e.getErrorCode());
        }
        try
        {
            rowSet.setType(1004);
            fail();
        }
        catch (SQLException e)
        {
            assertEquals(86042, e.getErrorCode());
        }
        try
        {
            // A nonzero timeout throws and leaves the timeout at 0, while 0 itself is accepted
            // below.
            rowSet.setQueryTimeout(5);
            fail();
        }
        catch (SQLException e)
        {
            assertEquals(0, rowSet.getQueryTimeout());
        }
        rowSet.setQueryTimeout(0);
    }

    @Test
    public void setObjectConvertsByTargetType() throws Exception
    {
        jdbcRowSet rowSet = new jdbcRowSet();
        Object other = new HashMap();
        // With a target type, setObject converts: INTEGER keeps the string 42, DATE and DECIMAL
        // parse into Date and BigDecimal, BOOLEAN lower-cases to true, and OTHER keeps the same
        // object.
        rowSet.setObject(1, "42", Types.INTEGER);
        rowSet.setObject(2, "2024-01-02", Types.DATE);
        rowSet.setObject(3, "12.50", Types.DECIMAL);
        rowSet.setObject(4, other, Types.OTHER);
        rowSet.setObject(5, "TRUE", Types.BOOLEAN);
        // Without a target type a Timestamp is kept as it is, while a Long becomes the string 5.
        rowSet.setObject(6, new Timestamp(0L));
        rowSet.setObject(7, Long.valueOf(5));
        // The byte array is stored as given and compared by content.
        rowSet.setObject(8, new byte[] {1, 2}, Types.VARBINARY);
        Object[] params = rowSet.getParams();
        assertEquals("42", params[0]);
        assertEquals(Date.valueOf("2024-01-02"), params[1]);
        assertEquals(new BigDecimal("12.50"), params[2]);
        assertSame(other, params[3]);
        assertEquals("true", params[4]);
        assertEquals(new Timestamp(0L), params[5]);
        assertEquals("5", params[6]);
        assertArrayEquals(new byte[] {1, 2}, (byte[])params[7]);
        // The parameter metadata records a type for each index; index 4, set as OTHER, reports 19.
        ResultSetMetaData md = rowSet.getParamSetMetaData();
        assertEquals(Types.INTEGER, md.getColumnType(1));
        assertEquals(19, md.getColumnType(4));
        assertEquals(Types.BOOLEAN, md.getColumnType(5));
    }

    @Test
    public void rowSetMetaDataFromSettersAndFromAnotherResultSet() throws Exception
    {
        ResultSetMetaData source = twoColumnRows(0).getMetaData();
        // Building from another result set's metadata copies the column count, names and types.
        jdbcRowSetMetaData copy = new jdbcRowSetMetaData(source);
        assertEquals(2, copy.getColumnCount());
        assertEquals("NAME", copy.getColumnName(2));
        assertEquals(Types.INTEGER, copy.getColumnType(1));

        copy.setPrecision(2, 30);
        copy.setNullable(2, ResultSetMetaData.columnNoNulls);
        // Setting a property on column 3 extends the metadata to three columns.
        copy.setTableName(3, "T");
        assertEquals(30, copy.getPrecision(2));
        assertEquals(ResultSetMetaData.columnNoNulls, copy.isNullable(2));
        assertEquals(3, copy.getColumnCount());
        assertEquals("T", copy.getTableName(3));

        // Each of these four setters is refused with an SQLException whose message is NOT YET
        // IMPLEMENTED.
        for (int i = 0; i < 4; i++)
        {
            try
            {
                switch (i)
                {
                case 0: copy.setAutoIncrement(1, true); break;
                case 1: copy.setCaseSensitive(1, true); break;
                case 2: copy.setCurrency(1, true); break;
                default: copy.setSearchable(1, true); break;
                }
                fail();
            }
            catch (SQLException e)
            {
                assertEquals("NOT YET IMPLEMENTED", e.getMessage());
            }
        }
    }

    @Test
    public void pooledConnectionsComeBackLastInFirstOut() throws Exception
    {
        PooledConnectionList list = new PooledConnectionList("pool");
        // An empty list gives null rather than throwing.
        assertNull(list.takeConnection());
        jdbcPooledConnection first = new jdbcPooledConnection(null);
        jdbcPooledConnection second = new jdbcPooledConnection(null);
        list.addConnection(first);
        list.addConnection(second);
        // The enumeration runs in insertion order, while takeConnection hands back the most
        // recently added connection first.
        Enumeration e = list.enumerateConnections();
        assertSame(first, e.nextElement());
        assertSame(second, e.nextElement());
        assertSame(second, list.takeConnection());
        assertSame(first, list.takeConnection());
        assertNull(list.takeConnection());
    }
}
