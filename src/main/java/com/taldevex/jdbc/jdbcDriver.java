package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * The embedded JDBC driver: it takes the URLs "jdbc:pointbase:name" whose
 * third part is no network form ("//" or "server"), and opens the database
 * of that name in this process. It is also the base of the network and the
 * universal drivers.
 */
public class jdbcDriver implements Driver
{
    /**
     * Properties passed to the last connect() call.
     */
    protected Properties m_info;

    private String url = null;

    /**
     * Loading the class registers one instance with DriverManager, so loading it by name is enough
     * to make its URLs usable.
     */
    static
    {
        try
        {
            DriverManager.registerDriver(new jdbcDriver());
        }
        catch (SQLException e)
        {
            // A failed registration is only printed, and the class still loads.
            e.printStackTrace();
        }
    }

    public synchronized Connection connect(String url, Properties info) throws SQLException
    {
        // Returning null for a URL of another form lets DriverManager go on to the next registered
        // driver.
        if (!acceptsURL(url))
        {
            return null;
        }
        // Kept for getURL(); each connect() overwrites both fields, and the method is synchronized
        // so they are written together.
        this.url = url;
        // A null info becomes empty Properties, so the lookups below give a null user and password
        // rather than throwing.
        m_info = (info == null) ? new Properties() : info;
        return getConnection(url, m_info.getProperty("user"), m_info.getProperty("password"), this);
    }

    public synchronized boolean acceptsURL(String url) throws SQLException
    {
        return getDatabaseName(url) != null;
    }

    /**
     * Opens an embedded connection on the database that the URL names.
     */
    public synchronized Connection getConnection(String url,
                                                 String user,
                                                 String password,
                                                 Driver driver) throws SQLException
    {
        // The copy starts from the last connect() properties; a non-null user or password argument
        // replaces that key, and a null one keeps the value from m_info.
        Properties p = new Properties();
        if (m_info != null)
            p.putAll(m_info);
        if (user != null)
            p.put("user", user);
        if (password != null)
            p.put("password", password);
        return new jdbcConnection(getDatabaseName(url), p);
    }

    public String getURL()
    {
        return url;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }

    /**
     * Gets the database name of an embedded URL, or null when the URL is
     * not one.
     */
    static String getDatabaseName(String url)
    {
        if (url == null)
            return null;
        // Empty tokens are skipped, so "jdbc:pointbase:sample" gives jdbc, pointbase, sample and
        // the name "sample". The keywords are matched ignoring case.
        StringTokenizer tok = new StringTokenizer(url, ":", false);
        if (!tok.hasMoreTokens() || !tok.nextToken().equalsIgnoreCase("JDBC"))
            return null;
        if (!tok.hasMoreTokens() || !tok.nextToken().equalsIgnoreCase("PointBase"))
            return null;
        if (!tok.hasMoreTokens())
            return null;
        String name = tok.nextToken();
        String lower = name.toLowerCase();
        if (lower.startsWith("//") || lower.startsWith("server") || tok.hasMoreTokens())
            return null;
        return name;
    }
}
