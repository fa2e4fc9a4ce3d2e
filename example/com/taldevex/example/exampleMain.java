/*
 * Runs the same table setup twice, once on an embedded database and once over the network, then
 * reads the network copy back through a jdbcRowSet that opens its own connection from the URL,
 * user and password given to it.
 */
package com.taldevex.example;

import com.taldevex.jdbc.jdbcRowSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The library's example: it opens the embedded database and runs a few
 * statements, then connects over the network to the stand-in server that the
 * README starts first (port as the first argument) and fills a jdbcRowSet.
 */
public class exampleMain
{
  public static void main(String[] args) throws Exception
  {
    // With no argument the port is 9092, the number the network URL below is built from.
    String port = (args.length > 0) ? args[0] : "9092";

    Connection embedded = DriverManager.getConnection("jdbc:pointbase:example", "guest", "guest");
    Statement s = embedded.createStatement();
    // Dropping the table first lets the example be run again on the same database without the
    // CREATE failing.
    s.executeUpdate("DROP TABLE IF EXISTS city");
    s.executeUpdate("CREATE TABLE city (name VARCHAR(30), people INT)");
    s.executeUpdate("INSERT INTO city VALUES ('Lisbon', 545000), ('Porto', 232000)");
    // Sorting by name prints Lisbon before Porto.
    ResultSet rs = s.executeQuery("SELECT name, people FROM city ORDER BY name");
    while (rs.next())
      System.out.println("embedded: " + rs.getString(1) + " " + rs.getInt(2));
    embedded.close();

    String url = "jdbc:pointbase://127.0.0.1:" + port + "/example";
    Connection remote = DriverManager.getConnection(url, "guest", "guest");
    s = remote.createStatement();
    s.executeUpdate("DROP TABLE IF EXISTS city");
    s.executeUpdate("CREATE TABLE city (name VARCHAR(30), people INT)");
    s.executeUpdate("INSERT INTO city VALUES ('Oslo', 709000), ('Bergen', 286000), ('Molde', 32000)");
    remote.close();

    jdbcRowSet rowSet = new jdbcRowSet();
    rowSet.setUrl(url);
    rowSet.setUsername("guest");
    rowSet.setPassword("guest");
    rowSet.setCommand("SELECT name, people FROM city WHERE people > ? ORDER BY people DESC");
    // Binds 100000 to the one placeholder: Oslo (709000) and Bergen (286000) pass, Molde (32000)
    // does not, and the descending sort prints Oslo first.
    rowSet.setInt(1, 100000);
    rowSet.addBatch();
    rowSet.execute();
    while (rowSet.next())
      System.out.println("rowset over the network: " + rowSet.getString(1) + " " + rowSet.getInt(2));
    // The rowset's own connection is closed here, since the example never opened it.
    rowSet.getConnection().close();
  }
}
