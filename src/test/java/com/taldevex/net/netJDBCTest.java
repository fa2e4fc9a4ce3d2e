/*
 * Exercises the network driver through DriverManager against a netStubServer on a free loopback
 * port, with its files in a temporary folder. startServer opens one connection per test with the
 * test credentials, and stopServer closes that connection before the server. The tests cover URL
 * forms and refusals, statements and batches, prepared statements with every setter kind, a
 * callable statement, transactions, SHUTDOWN, and UNISYNC snapshots, whose row set is also
 * serialized and read back.
 */
package com.taldevex.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevex.collxn.collxnVector;
import com.taldevex.jdbc.jdbcILogResultSet;
import com.taldevex.jdbc.jdbcUniversalDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Properties;
import javax.sql.rowset.serial.SerialClob;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job through DriverManager against the stand-in server on a free port of 127.0.0.1.
 */
public class netJDBCTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started fresh by startServer for each test and closed by stopServer.
     */
    private netStubServer server;

    private String url;

    private Connection conn;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port, and the URL is then built from getPort.
        server = new netStubServer(0, folder.getRoot()).start();
        url = "jdbc:pointbase://127.0.0.1:" + server.getPort() + "/db";
        conn = DriverManager.getConnection(url, "sa", "pw");
    }

    @After
    public void stopServer() throws Exception {
        conn.close();
        server.close();
    }

    /**
     * Counts the rows of table as seen through c, so a second connection shows only what another
     * connection has committed.
     */
    private int count(Connection c, String table) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        return rs.getInt(1);
    }

    /**
     * Works like the embedded tests' helper but catches only SQLException; any other exception
     * propagates.
     */
    private static void assertError(int errorNumber, Runnable0 r) {
        try {
            r.run();
            fail("no error " + errorNumber);
        } catch (SQLException e) {
            assertEquals(e.getMessage(), errorNumber, e.getErrorCode());
        }
    }

    private interface Runnable0 {
        void run() throws SQLException;
    }

    @Test
    public void connectsWithBothUrlFormsAndRefusesOthers() throws Exception {
        // The host-and-port form gives a network connection. The server: form and
        // jdbcUniversalDriver with user and password properties reach the same database and both
        // see the row inserted through conn.
        assertTrue(conn instanceof netJDBCConnection);
        Connection serverForm = DriverManager.getConnection(
                "jdbc:pointbase:server://127.0.0.1:" + server.getPort() + "/db", "sa", "pw");
        Properties props = new Properties();
        props.put("user", "sa");
        props.put("password", "pw");
        Connection universal = new jdbcUniversalDriver().connect(url, props);
        conn.createStatement().executeUpdate("CREATE TABLE T(ID INT)");
        conn.createStatement().executeUpdate("INSERT INTO T VALUES(1)");
        assertEquals(1, count(serverForm, "T"));
        assertEquals(1, count(universal, "T"));
        serverForm.close();
        universal.close();
        // Once closed, a connection refuses new statements with 86005.
        assertError(86005, () -> serverForm.createStatement());

        // The network driver returns null, not an error, for the embedded URL form and for another
        // subprotocol, so DriverManager can try other drivers.
        assertNull(new netJDBCDriver().connect("jdbc:pointbase:db", props));
        assertNull(new netJDBCDriver().connect("jdbc:other://127.0.0.1/db", props));
        // A wrong password is refused with 28000.
        assertError(28000, () -> DriverManager.getConnection(url, "sa", "wrong"));
        // A port that was bound and then released is expected to have no listener, so connecting
        // there fails with 2006.
        int freePort;
        try (ServerSocket s = new ServerSocket(0)) {
            freePort = s.getLocalPort();
        }
        assertError(2006, () -> DriverManager.getConnection(
                "jdbc:pointbase://127.0.0.1:" + freePort + "/db", "sa", "pw"));
    }

    @Test
    public void statementsRunQueriesUpdatesAndBatches() throws Exception {
        Statement s = conn.createStatement();
        assertEquals(0, s.executeUpdate("CREATE TABLE T(ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20))"));
        // The first auto-increment ID is 1 and comes back through getGeneratedKeys, whose cursor
        // is forward only and refuses previous with 25019.
        assertEquals(1, s.executeUpdate("INSERT INTO T(NAME) VALUES('a')", Statement.RETURN_GENERATED_KEYS));
        ResultSet keys = s.getGeneratedKeys();
        assertTrue(keys.next());
        assertEquals(1, keys.getInt(1));
        assertError(25019, () -> keys.previous());

        assertFalse(s.execute("INSERT INTO T(NAME) VALUES('b')"));
        assertEquals(1, s.getUpdateCount());
        s.addBatch("INSERT INTO T(NAME) VALUES('c')");
        s.addBatch("UPDATE T SET NAME = 'bb' WHERE NAME = 'b'");
        // Batch counts: one inserted row, then one row renamed from b to bb.
        assertArrayEquals(new int[] {1, 1}, s.executeBatch());

        assertTrue(s.execute("SELECT ID, NAME FROM T ORDER BY ID"));
        ResultSet rs = s.getResultSet();
        assertTrue(rs.next());
        assertEquals(1, rs.getInt("ID"));
        assertEquals("a", rs.getString(2));
        assertTrue(rs.next());
        // getObject on the VARCHAR column returns the String bb.
        assertEquals("bb", rs.getObject("NAME"));
        ResultSetMetaData md = rs.getMetaData();
        assertEquals(2, md.getColumnCount());
        assertEquals("NAME", md.getColumnLabel(2));
        assertEquals(Types.INTEGER, md.getColumnType(1));
        assertEquals(Types.VARCHAR, md.getColumnType(2));
        assertEquals(20, md.getPrecision(2));
        // Closing the result set also makes its metadata unusable (86018), and next then fails
        // with 86005.
        rs.close();
        assertError(86018, () -> md.getColumnName(1));
        assertError(86005, () -> rs.next());
        // A missing table is refused with 42102.
        assertError(42102, () -> s.executeQuery("SELECT * FROM NOTHERE"));

        // The limits are kept as given; maxRows 2 stops the query after two of the three rows.
        s.setMaxRows(2);
        s.setFetchSize(2);
        s.setQueryTimeout(7);
        assertEquals(2, s.getMaxRows());
        assertEquals(2, s.getFetchSize());
        assertEquals(7, s.getQueryTimeout());
        ResultSet limited = s.executeQuery("SELECT * FROM T");
        assertTrue(limited.next() && limited.next());
        assertFalse(limited.next());
        // executeQuery on a DELETE returns null here instead of throwing.
        assertNull(s.executeQuery("DELETE FROM T WHERE ID = 3"));
        s.close();
        // A closed statement refuses further queries with 86005.
        assertError(86005, () -> s.executeQuery("SELECT * FROM T"));
    }

    @Test
    public void preparedStatementsBindEverySetterKind() throws Exception {
        conn.createStatement().executeUpdate("CREATE TABLE P(I INT, L BIGINT, D DOUBLE, F REAL, B BOOLEAN,"
                + " SH SMALLINT, TI TINYINT, S VARCHAR, N VARCHAR(5), DT DATE, TM TIME, TS TIMESTAMP,"
                + " BY VARBINARY(10), DEC DECIMAL(10,2), A VARCHAR(10), U VARCHAR(10), BS VARBINARY(10),"
                + " C CLOB, O VARCHAR(10))");
        PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO P VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // The value is 20001 characters long, and it must come back whole.
        String longText = "x".repeat(20001);
        ps.setInt(1, 7);
        ps.setLong(2, 1L << 40);
        ps.setDouble(3, 2.5);
        ps.setFloat(4, 1.5f);
        ps.setBoolean(5, true);
        ps.setShort(6, (short) 3);
        ps.setByte(7, (byte) 4);
        ps.setString(8, longText);
        ps.setNull(9, Types.VARCHAR);
        ps.setDate(10, Date.valueOf("2024-01-02"));
        ps.setTime(11, Time.valueOf("10:11:12"));
        ps.setTimestamp(12, Timestamp.valueOf("2024-01-02 10:11:12.5"));
        ps.setBytes(13, new byte[] {1, 2});
        ps.setBigDecimal(14, new BigDecimal("12.34"));
        // Stream setters read only the given length: 5 of the 7 ASCII bytes give ascii, and 6
        // UTF-16BE bytes give the 3 characters of uni.
        ps.setAsciiStream(15, new ByteArrayInputStream("ascii!!".getBytes(StandardCharsets.US_ASCII)), 5);
        ps.setUnicodeStream(16, new ByteArrayInputStream("uni".getBytes(StandardCharsets.UTF_16BE)), 6);
        ps.setBinaryStream(17, new ByteArrayInputStream(new byte[] {9, 8, 7}), 3);
        // The SerialClob is read back through getClob, and its first 9 characters are the whole
        // text.
        ps.setClob(18, new SerialClob("clob text".toCharArray()));
        ps.setObject(19, "obj");
        assertEquals(1, ps.executeUpdate());

        PreparedStatement q = conn.prepareStatement("SELECT * FROM P WHERE I = ?");
        q.setInt(1, 7);
        ResultSet rs = q.executeQuery();
        assertTrue(rs.next());
        assertEquals(1L << 40, rs.getLong(2));
        assertEquals(2.5, rs.getDouble(3), 0);
        assertEquals(1.5f, rs.getFloat(4), 0);
        assertTrue(rs.getBoolean(5));
        assertEquals(3, rs.getShort(6));
        assertEquals(4, rs.getByte(7));
        assertEquals(longText, rs.getString(8));
        assertNull(rs.getString(9));
        assertTrue(rs.wasNull());
        assertEquals(Date.valueOf("2024-01-02"), rs.getDate(10));
        assertEquals(Time.valueOf("10:11:12"), rs.getTime(11));
        assertEquals(Timestamp.valueOf("2024-01-02 10:11:12.5"), rs.getTimestamp(12));
        assertArrayEquals(new byte[] {1, 2}, rs.getBytes(13));
        assertEquals(new BigDecimal("12.34"), rs.getBigDecimal(14));
        assertEquals("ascii", rs.getString(15));
        assertEquals("uni", rs.getString(16));
        assertArrayEquals(new byte[] {9, 8, 7}, rs.getBytes(17));
        assertEquals("clob text", rs.getClob(18).getSubString(1, 9));
        assertEquals("obj", rs.getString(19));

        // The result metadata lists all 19 columns, and the parameter metadata reports the one
        // parameter as INTEGER, matching column I.
        assertEquals(19, q.getMetaData().getColumnCount());
        assertEquals(1, q.getParameterMetaData().getParameterCount());
        assertEquals(Types.INTEGER, q.getParameterMetaData().getParameterType(1));
        q.setInt(1, 7);
        // clearParameters drops the bound 7, so executing with the parameter unset fails with
        // 90012.
        q.clearParameters();
        assertError(90012, () -> q.executeQuery());

        PreparedStatement batch = conn.prepareStatement("INSERT INTO P(I, S, DT) VALUES(?, ?, ?)");
        batch.setInt(1, 8);
        batch.setString(2, "b1");
        // One row binds through the Calendar overload and the next through setObject converting
        // the string 9 to INTEGER; both go in one batch.
        batch.setDate(3, Date.valueOf("2024-03-04"), Calendar.getInstance());
        batch.addBatch();
        batch.setObject(1, "9", Types.INTEGER);
        batch.setString(2, "b2");
        batch.setNull(3, Types.DATE);
        batch.addBatch();
        // Each batched insert counts one row, and the second row's date reads back as NULL.
        assertArrayEquals(new int[] {1, 1}, batch.executeBatch());
        ResultSet dates = conn.createStatement().executeQuery("SELECT DT FROM P WHERE I > 7 ORDER BY I");
        assertTrue(dates.next());
        assertEquals(Date.valueOf("2024-03-04"), dates.getDate(1));
        assertTrue(dates.next());
        assertNull(dates.getDate(1));

        netJDBCPreparedStatement bulk = (netJDBCPreparedStatement) conn.prepareStatement("INSERT INTO P(I) VALUES(?)");
        // In bulk mode executeUpdate still returns 1 and keeps that count for getUpdateCount.
        bulk.setBulk(true);
        bulk.setInt(1, 10);
        assertEquals(1, bulk.executeUpdate());
        assertEquals(1, bulk.getUpdateCount());
        bulk.setInt(1, 11);
        bulk.setBulk(false);
        assertFalse(bulk.getBulk());
        // The count of 5 includes row 7 and batched rows 8 and 9, so the bulk-mode binds of 10 and
        // 11 account for the other two.
        assertEquals(5, count(conn, "P"));
    }

    @Test
    public void callableStatementGivesItsOutParameter() throws Exception {
        // In the ? = CALL escape, parameter 1 is the registered INTEGER out value and parameter 2
        // the input, so ABS(-5) returns 5.
        CallableStatement cs = conn.prepareCall("{? = CALL ABS(?)}");
        cs.registerOutParameter(1, Types.INTEGER);
        cs.setInt(2, -5);
        cs.execute();
        assertEquals(5, cs.getInt(1));
        assertFalse(cs.wasNull());
    }

    @Test
    public void transactionsAndShutdownOverTheWire() throws Exception {
        Statement s = conn.createStatement();
        s.executeUpdate("CREATE TABLE T(ID INT)");
        // With auto-commit off the rolled-back insert leaves T empty, and only the committed row 2
        // is visible to a second connection.
        conn.setAutoCommit(false);
        assertFalse(conn.getAutoCommit());
        s.executeUpdate("INSERT INTO T VALUES(1)");
        conn.rollback();
        assertEquals(0, count(conn, "T"));
        s.executeUpdate("INSERT INTO T VALUES(2)");
        conn.commit();
        Connection other = DriverManager.getConnection(url, "sa", "pw");
        assertEquals(1, count(other, "T"));
        other.close();

        netJDBCStatement shutdown = (netJDBCStatement) conn.createStatement();
        // After SHUTDOWN the statement reports that the server shut down and refuses further
        // queries with 86005.
        shutdown.executeUpdate("SHUTDOWN");
        assertTrue(shutdown.isServerShutdown());
        assertError(86005, () -> shutdown.executeQuery("SELECT * FROM T"));
    }

    @Test
    public void unisyncSnapshotGivesANewRowSet() throws Exception {
        Statement s = conn.createStatement();
        s.executeUpdate("CREATE TABLE T(ID INT, NAME VARCHAR(10))");
        s.executeUpdate("INSERT INTO T VALUES(1, 'a'), (2, 'b')");
        // The NEWSNAPSHOT result is a netJDBCNewRowSet. nextBlock loads its rows, each a
        // collxnVector of column values, next to per-row update slots that start null.
        netJDBCNewRowSet rowSet = (netJDBCNewRowSet) s.executeQuery("UNISYNC NEWSNAPSHOT SELECT ID, NAME FROM T ORDER BY ID");
        assertEquals(1, rowSet.getAllMetaData().length);
        assertEquals("NAME", rowSet.getAllMetaData()[0].getColumnName(2));
        assertTrue(rowSet.nextBlock());
        assertEquals(2, rowSet.getTotalRows());
        assertEquals("b", ((collxnVector) rowSet.getRows().elementAt(1)).elementAt(1));
        assertNull(rowSet.getUpdatedRows().elementAt(0));

        // Writing with writeRowSetObject and reading into a new instance gives equal rows and
        // update slots.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        rowSet.writeRowSetObject(out);
        out.close();
        netJDBCNewRowSet copy = new netJDBCNewRowSet();
        copy.readRowSetObject(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(rowSet.getRows(), copy.getRows());
        assertEquals(rowSet.getUpdatedRows(), copy.getUpdatedRows());
        // Both rows arrived in the first block, so no further block follows.
        assertFalse(rowSet.nextBlock());

        // JOINSNAPSHOT also gives a row set. Its log result set steps through the two rows, and
        // getRow returns the current row as a vector, here ID 2 for the second row.
        assertTrue(s.execute("UNISYNC JOINSNAPSHOT SELECT ID FROM T"));
        jdbcILogResultSet log = ((netJDBCNewRowSet) s.getResultSet()).getLogResultSet();
        assertTrue(log.next() && log.next());
        assertEquals(Integer.valueOf(2), log.getRow().elementAt(0));
        assertFalse(log.next());
    }
}
