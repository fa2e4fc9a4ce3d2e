/*
 * executeRowSets fills a parts table and reads it through jdbcRowSet in four ways: by URL and
 * credentials, on a given connection with two batched parameter sets, through executeBatch, and
 * with parameters bound directly. The two tests run the same helper against the embedded URL, with
 * a temporary database home, and against the network URL of a netStubServer. Both connection paths
 * must therefore give the same rows.
 */
package com.taldevex.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldevex.dbga.dbgaDefaults;
import com.taldevex.net.netStubServer;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class jdbcRowSetExecuteTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills a table through the URL, then runs rowsets on it by URL, with a
     * connection, and as a batch.
     */
    static void executeRowSets(String url) throws Exception
    {
        // This connection creates the data and is passed to three of the rowsets, so it stays open
        // until the end.
        Connection c = DriverManager.getConnection(url, "user", "pw");
        Statement s = c.createStatement();
        s.executeUpdate("CREATE TABLE parts (id INT, name VARCHAR(20))");
        s.executeUpdate("INSERT INTO parts VALUES (1, 'bolt'), (2, 'nut'), (3, 'gear')");

        jdbcRowSet rowSet = new jdbcRowSet();
        rowSet.setUrl(url);
        rowSet.setUsername("user");
        rowSet.setPassword("pw");
        rowSet.setCommand("SELECT id, name FROM parts WHERE id >= ? ORDER BY id");
        // One batched parameter set, id >= 2, selects nut and then gear.
        rowSet.setInt(1, 2);
        rowSet.addBatch();
        rowSet.execute();
        assertTrue(rowSet.next());
        assertEquals(2, rowSet.getInt(1));
        assertTrue(rowSet.next());
        assertEquals("gear", rowSet.getString("NAME"));
        assertFalse(rowSet.next());
        // After next has run past the end, first returns to the nut row.
        assertTrue(rowSet.first());
        assertEquals("nut", rowSet.getString(2));
        assertEquals(2, rowSet.getMetaData().getColumnCount());
        // This rowset was given only a URL, so the connection it used is closed here, separately
        // from c.
        rowSet.getConnection().close();

        jdbcRowSet onConnection = new jdbcRowSet();
        onConnection.setCommand("SELECT name FROM parts WHERE id = ?");
        onConnection.setInt(1, 1);
        onConnection.addBatch();
        onConnection.setInt(1, 3);
        // The two parameter sets, ids 1 and 3, give one combined result: bolt, then gear.
        onConnection.addBatch();
        onConnection.execute(c);
        assertTrue(onConnection.next());
        assertEquals("bolt", onConnection.getString(1));
        assertTrue(onConnection.next());
        assertEquals("gear", onConnection.getString(1));
        assertFalse(onConnection.next());

        jdbcRowSet batch = new jdbcRowSet();
        batch.setCommand("SELECT name FROM parts WHERE id = ?");
        batch.setInt(1, 2);
        // There is no addBatch call here; executeBatch uses the parameter set currently bound, id
        // 2.
        batch.executeBatch(c);
        assertTrue(batch.next());
        assertEquals("nut", batch.getString(1));
        assertFalse(batch.next());

        // without addBatch, execute binds the parameters as they are set
        jdbcRowSet unbatched = new jdbcRowSet();
        unbatched.setCommand("SELECT id FROM parts WHERE name = ?");
        // The reader supplies the 4-character value gear for the only parameter.
        unbatched.setCharacterStream(1, new StringReader("gear"), 4);
        unbatched.execute(c);
        assertTrue(unbatched.next());
        assertEquals(3, unbatched.getInt(1));
        assertFalse(unbatched.next());
        c.close();
    }

    @Test
    public void executeWithTheEmbeddedUrl() throws Exception
    {
        dbgaDefaults.cacheDatabaseHomeDefault = tmp.getRoot().getPath();
        executeRowSets("jdbc:pointbase:rowsets");
    }

    @Test
    public void executeWithTheNetworkUrl() throws Exception
    {
        // Port 0 lets the server take a free port, which getPort reads back for the URL.
        netStubServer server = new netStubServer(0, tmp.newFolder("server")).start();
        try
        {
            executeRowSets("jdbc:pointbase://127.0.0.1:" + server.getPort() + "/rowsets");
        }
        finally
        {
            // Closed in finally so a failing assertion does not leave the server running.
            server.close();
        }
    }
}
