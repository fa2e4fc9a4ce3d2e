/*
 * Runs the embedded driver end to end through DriverManager and jdbcUniversalDriver. Tables
 * persist across reconnects, execute and getMoreResults move between result sets and update
 * counts, and a batch stops at its first failing statement. The tests also cover cursor kinds and
 * limits, escapes, prepared statements with transactions, shutdown and snapshots. setUp points the
 * database home at a fresh temporary folder and opens a connection named after the running test,
 * so tests do not share data, and tearDown closes it. Other test classes reuse assertError to
 * check the error code of a thrown SQLException.
 */
package com.taldevex.jdbc;

import com.taldevex.database.database;
import com.taldevex.dbga.dbgaDefaults;
import com.taldevex.session.sessionManager;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

import static org.junit.Assert.*;

/**
 * The jobs of the embedded driver, through DriverManager and the embedded URL.
 */
public class jdbcEmbeddedTest {

    /**
     * A new folder for each test, deleted after it; setUp makes it the database home.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Gives the running method's name, which url turns into the database name.
     */
    @Rule public TestName name = new TestName();

    private Connection c;
    private Statement s;

    /**
     * Lets a lambda that throws checked exceptions be passed to assertError.
     */
    interface Call { void run() throws Exception; }

    /**
     * Passes only if call throws an SQLException with exactly this error code. No throw fails the
     * test, and any other exception type propagates. The exception message becomes the assertion
     * text, so a wrong code shows what was actually thrown.
     */
    static void assertError(int code, Call call) throws Exception {
        try {
            call.run();
            fail("no error " + code);
        }
        catch (SQLException e) {
            assertEquals(e.getMessage(), code, e.getErrorCode());
        }
    }

    /**
     * The database name is the test method's name; connectQueryAndReopen, for example, gets a
     * database of that name.
     */
    private String url() {
        return "jdbc:pointbase:" + name.getMethodName();
    }

    @Before
    public void setUp() throws Exception {
        // Set before connecting, so the database this connection opens is created under the
        // temporary folder.
        dbgaDefaults.cacheDatabaseHomeDefault = tmp.getRoot().getPath();
        // Loads the driver class, so it is available to DriverManager before getConnection looks
        // for a driver.
        Class.forName("com.taldevex.jdbc.jdbcDriver");
        c = DriverManager.getConnection(url());
        s = c.createStatement();
    }

    @After
    public void tearDown() throws Exception {
        c.close();
    }

    /**
     * Advances rs to its end and returns how many next calls found a row; rows already passed are
     * not counted, which cursorKindsAndLimits relies on.
     */
    private static int count(ResultSet rs) throws SQLException {
        int n = 0;
        while (rs.next())
            n++;
        return n;
    }

    @Test
    public void connectQueryAndReopen() throws Exception {
        assertTrue(c instanceof jdbcConnection);
        s.executeUpdate("CREATE TABLE emp (id INT, name VARCHAR(20), salary DECIMAL(8,2), hired DATE)");
        assertEquals(1, s.executeUpdate("INSERT INTO emp VALUES (1, 'Ann', 1200.50, DATE '2020-01-02')"));
        s.executeUpdate("INSERT INTO emp VALUES (2, 'Bob', NULL, NULL)");
        // Closing and then reconnecting with the same URL shows that the table and its rows live
        // in the database, not in the connection.
        c.close();
        assertTrue(c.isClosed());

        // jdbcUniversalDriver accepts the same embedded URL and returns the same connection class.
        c = new jdbcUniversalDriver().connect(url(), new Properties());
        assertTrue(c instanceof jdbcConnection);
        ResultSet rs = c.createStatement().executeQuery("SELECT id, name, salary, hired FROM emp ORDER BY id");
        ResultSetMetaData md = rs.getMetaData();
        assertEquals(4, md.getColumnCount());
        // Unquoted names come back upper case, and the getters look columns up without regard to
        // case, as with name and HIRED below.
        assertEquals("NAME", md.getColumnName(2));
        // DECIMAL(8,2) reports type DECIMAL and scale 2, so 1200.50 keeps its trailing zero as a
        // BigDecimal.
        assertEquals(Types.DECIMAL, md.getColumnType(3));
        assertEquals(2, md.getScale(3));
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("Ann", rs.getString("name"));
        assertEquals(new BigDecimal("1200.50"), rs.getBigDecimal(3));
        assertEquals(Date.valueOf("2020-01-02"), rs.getDate("HIRED"));
        assertTrue(rs.next());
        // A SQL NULL read as a double gives 0.0; only wasNull tells it apart from a stored zero.
        assertEquals(0.0, rs.getDouble(3), 0);
        assertTrue(rs.wasNull());
        assertNull(rs.getDate(4));
        assertFalse(rs.next());
    }

    @Test
    public void executeResultsAndRefusals() throws Exception {
        // execute returns false for anything that yields an update count, DDL included.
        assertFalse(s.execute("CREATE TABLE t (a INT)"));
        assertFalse(s.execute("INSERT INTO t VALUES (1)"));
        assertNull(s.getResultSet());
        assertEquals(1, s.getUpdateCount());
        assertTrue(s.execute("SELECT a FROM t"));
        ResultSet rs = s.getResultSet();
        // After a query the current result is a result set, so the update count is -1.
        assertEquals(-1, s.getUpdateCount());
        assertTrue(rs.next());
        // getMoreResults closes the open result set, and with no further result both getResultSet
        // and getUpdateCount report nothing.
        assertFalse(s.getMoreResults());
        assertTrue(rs.isClosed());
        assertNull(s.getResultSet());
        assertEquals(-1, s.getUpdateCount());

        // executeQuery refuses a statement that returns no rows with 86034, and executeUpdate
        // refuses a query with 86006.
        assertError(86034, () -> s.executeQuery("INSERT INTO t VALUES (2)"));
        assertError(86006, () -> s.executeUpdate("SELECT a FROM t"));
        rs = s.executeQuery("SELECT COUNT(*) FROM t");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        // Closing the statement also closes its open result set, and any later execute fails with
        // 86005.
        s.close();
        assertTrue(rs.isClosed());
        assertError(86005, () -> s.execute("SELECT a FROM t"));
    }

    @Test
    public void batch() throws Exception {
        s.addBatch("CREATE TABLE b (a INT)");
        s.addBatch("INSERT INTO b VALUES (1)");
        s.addBatch("INSERT INTO b SELECT a + 1 FROM b");
        // DDL counts 0; the INSERT ... SELECT copies the one existing row, so b then holds 1 and
        // 2.
        assertArrayEquals(new int[] {0, 1, 1}, s.executeBatch());
        s.addBatch("UPDATE b SET a = a * 10");
        s.addBatch("SELECT * FROM b");
        s.addBatch("DELETE FROM b");
        // The SELECT in the second batch is refused with 86006. The UPDATE before it has already
        // run and counted 2 rows, and the DELETE after it never runs.
        try {
            s.executeBatch();
            fail();
        }
        catch (BatchUpdateException e) {
            assertEquals(86006, e.getErrorCode());
            assertArrayEquals(new int[] {2}, e.getUpdateCounts());
        }
        // The UPDATE stays in effect: 1 and 2 became 10 and 20, summing to 30, and the skipped
        // DELETE removed nothing.
        ResultSet rs = s.executeQuery("SELECT SUM(a) FROM b");
        assertTrue(rs.next());
        assertEquals(30, rs.getInt(1));
    }

    @Test
    public void generatedKeys() throws Exception {
        s.executeUpdate("CREATE TABLE k (id INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, v VARCHAR(5))");
        s.executeUpdate("INSERT INTO k (v) VALUES ('a')");
        // Without RETURN_GENERATED_KEYS the key result set is empty.
        assertFalse(s.getGeneratedKeys().next());
        // The second insert takes identity value 2, returned as the only row of a key set whose
        // column is ID.
        assertEquals(1, s.executeUpdate("INSERT INTO k (v) VALUES ('b')", Statement.RETURN_GENERATED_KEYS));
        ResultSet keys = s.getGeneratedKeys();
        assertEquals("ID", keys.getMetaData().getColumnName(1));
        assertTrue(keys.next());
        assertEquals(2, keys.getInt(1));
        assertFalse(keys.next());
    }

    @Test
    public void cursorKindsAndLimits() throws Exception {
        // A plain statement defaults to forward-only, read-only, and closing cursors at commit.
        assertEquals(ResultSet.TYPE_FORWARD_ONLY, s.getResultSetType());
        assertEquals(ResultSet.CONCUR_READ_ONLY, s.getResultSetConcurrency());
        assertEquals(ResultSet.CLOSE_CURSORS_AT_COMMIT, s.getResultSetHoldability());
        // Reverse fetching is refused on a forward-only statement. A negative fetch size, max
        // rows, max field size or timeout is each refused with its own code.
        assertError(25019, () -> s.setFetchDirection(ResultSet.FETCH_REVERSE));
        assertError(86031, () -> s.setFetchSize(-1));
        assertError(86032, () -> s.setMaxRows(-1));
        assertError(86033, () -> s.setMaxFieldSize(-1));
        assertError(86035, () -> s.setQueryTimeout(-1));

        // Asking for scroll-insensitive, updatable and holdable cursors is accepted and reported
        // back unchanged.
        Statement scroll = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                             ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
        assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, scroll.getResultSetType());
        assertEquals(ResultSet.CONCUR_UPDATABLE, scroll.getResultSetConcurrency());
        assertEquals(ResultSet.HOLD_CURSORS_OVER_COMMIT, scroll.getResultSetHoldability());

        // more rows than one block
        s.executeUpdate("CREATE TABLE r AS SELECT X AS n FROM SYSTEM_RANGE(1, 450)");
        // SYSTEM_RANGE(1, 450) fills r with n from 1 to 450. A maxRows of 7 caps what is read, and
        // 0 lifts the limit again.
        s.setMaxRows(7);
        assertEquals(7, count(s.executeQuery("SELECT n FROM r")));
        s.setMaxRows(0);
        ResultSet fwd = s.executeQuery("SELECT n FROM r");
        assertTrue(fwd.next());
        // A forward-only cursor refuses previous with 25019; after one next, 449 of the 450 rows
        // remain for count.
        assertError(25019, () -> fwd.previous());
        assertEquals(449, count(fwd));

        ResultSet rs = scroll.executeQuery("SELECT n FROM r ORDER BY n");
        // The scroll cursor jumps to row 201 and steps back to 200. last then reports row 450, and
        // a further next leaves it after the last row.
        assertTrue(rs.absolute(201));
        assertEquals(201, rs.getInt(1));
        assertTrue(rs.previous());
        assertEquals(200, rs.getInt("N"));
        assertTrue(rs.last());
        assertEquals(450, rs.getRow());
        assertFalse(rs.next());
        assertTrue(rs.isAfterLast());

        // the database property holds cursors over commit; each connection reads its own database
        Properties p = new Properties();
        // Given as a connection property, cursor.holdAcrossCommit changes the default holdability
        // of statements created without one.
        p.setProperty("cursor.holdAcrossCommit", "true");
        // The URL suffix opens a separate database, so the property applies there while statements
        // on c still close cursors at commit.
        Connection held = DriverManager.getConnection(url() + "Held", p);
        assertEquals(ResultSet.HOLD_CURSORS_OVER_COMMIT, held.createStatement(
            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).getResultSetHoldability());
        assertEquals(ResultSet.CLOSE_CURSORS_AT_COMMIT, c.createStatement(
            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).getResultSetHoldability());
        held.close();
        // the universal driver hands on every property, not only user and password
        held = new jdbcUniversalDriver().connect(url() + "Universal", p);
        assertEquals(ResultSet.HOLD_CURSORS_OVER_COMMIT, held.createStatement(
            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).getResultSetHoldability());
        held.close();
    }

    @Test
    public void escapeProcessing() throws Exception {
        s.executeUpdate("CREATE TABLE e (name VARCHAR(10), d DATE)");
        // The {d ...} escape in VALUES and WHERE and the {fn UCASE(...)} escape are rewritten
        // before execution, so the row matches and its name comes back upper case.
        s.executeUpdate("INSERT INTO e VALUES ('ann', {d '2021-03-04'})");
        ResultSet rs = s.executeQuery(
            "SELECT {fn UCASE(name)}, d FROM e WHERE d = {d '2021-03-04'} AND name LIKE 'a%'");
        assertTrue(rs.next());
        assertEquals("ANN", rs.getString(1));
        assertEquals(Date.valueOf("2021-03-04"), rs.getDate(2));
    }

    @Test
    public void preparedAndTransactions() throws Exception {
        s.executeUpdate("CREATE TABLE p (i INT, s VARCHAR(10), d DECIMAL(6,2), t TIMESTAMP, b BOOLEAN)");
        // With auto-commit off, the first two inserts are committed and the third is rolled back,
        // so the query sees only i = 1 and 2.
        c.setAutoCommit(false);
        PreparedStatement ins = c.prepareStatement("INSERT INTO p VALUES (?, ?, ?, ?, ?)");
        Timestamp ts = Timestamp.valueOf("2022-05-06 07:08:09");
        ins.setInt(1, 1);
        // The apostrophe is bound as data, so it needs no SQL quoting.
        ins.setString(2, "it's");
        ins.setBigDecimal(3, new BigDecimal("2.50"));
        ins.setTimestamp(4, ts);
        ins.setBoolean(5, true);
        assertEquals(1, ins.executeUpdate());
        ins.setInt(1, 2);
        // Row 2 keeps the decimal, timestamp and boolean still bound from row 1, and only s
        // becomes NULL.
        ins.setNull(2, Types.VARCHAR);
        assertEquals(1, ins.executeUpdate());
        c.commit();
        ins.setInt(1, 3);
        assertEquals(1, ins.executeUpdate());
        c.rollback();

        PreparedStatement q = c.prepareStatement("SELECT i, s, d, t, b FROM p WHERE i >= ? ORDER BY i");
        q.setInt(1, 1);
        ResultSet rs = q.executeQuery();
        assertTrue(rs.next());
        assertEquals("it's", rs.getString(2));
        assertEquals(new BigDecimal("2.50"), rs.getBigDecimal(3));
        assertEquals(ts, rs.getTimestamp(4));
        assertTrue(rs.getBoolean(5));
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        assertNull(rs.getString(2));
        assertFalse(rs.next());
        // A prepared INSERT is refused by executeQuery with the same code as a plain statement.
        assertError(86034, () -> ins.executeQuery());
    }

    @Test
    public void shutdown() throws Exception {
        s.executeUpdate("CREATE TABLE z (a INT)");
        s.executeUpdate("INSERT INTO z VALUES (5)");
        // The instance is taken before shutdown, so isShutdownCalled can still be checked after
        // the manager drops it.
        database db = sessionManager.getSessionManager().getDatabase(name.getMethodName());
        // SHUTDOWN gives no result set. Afterwards the session manager no longer lists the
        // database, and the open statement fails with 86005.
        assertFalse(s.execute("SHUTDOWN"));
        assertTrue(db.isShutdownCalled());
        assertNull(sessionManager.getSessionManager().getDatabase(name.getMethodName()));
        assertError(86005, () -> s.executeQuery("SELECT a FROM z"));
        c.close();

        // Reconnecting opens the database again, and the row inserted before shutdown is still
        // there.
        c = DriverManager.getConnection(url());
        ResultSet rs = c.createStatement().executeQuery("SELECT a FROM z");
        assertTrue(rs.next());
        assertEquals(5, rs.getInt(1));
    }

    @Test
    public void unisyncSnapshot() throws Exception {
        s.executeUpdate("CREATE TABLE u (a INT, b VARCHAR(5))");
        s.executeUpdate("INSERT INTO u VALUES (1, 'x'), (2, 'y')");
        // The UNISYNC NEWSNAPSHOT prefix makes executeQuery return a jdbcNewRowSet, which still
        // reads like an ordinary result set.
        ResultSet rs = s.executeQuery("UNISYNC NEWSNAPSHOT SELECT a, b FROM u ORDER BY a");
        assertTrue(rs instanceof jdbcNewRowSet);
        assertEquals("B", rs.getMetaData().getColumnName(2));
        assertTrue(rs.next());
        assertEquals("x", rs.getString(2));
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        assertFalse(rs.next());
    }
}
