package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.filePrivilegedAccess;
import com.taldevex.jdbc.jdbcDriver;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

//--------------------------------------------------------------------------
/**
  * Network JDBC Driver interface.
  *
  * @see com.taldevex.jdbc.jdbcDriver
  */
  //--------------------------------------------------------------------------
public class netJDBCDriver
extends jdbcDriver
{
    //
    // Connection properties
    //
    /**
     *
     * Properties passed to the last connect() call.
     */
    private Properties connectionProperties;


    /**
     *
     * URL String.
     */
    private String url = null;

    /**
     *
     * Shortest acceptable client/server URL, used as a length check.
     */
    private static String urlPrefix = "JDBC:PointBase://X/Y";

    static
    {
        try
        {
            DriverManager.registerDriver(new netJDBCDriver());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

//-----------------------------------------------------------------------
//
//  JDBC 1.0 Driver Implementation
//
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
/**
  * Method connect
  *
  * @param url
  * @param info
  *
  * @return the connection, or null if the URL is not accepted
  * @exception java.sql.SQLException
  *
  */
  //-----------------------------------------------------------------------
  public synchronized Connection connect(String url, Properties info)
  throws SQLException
  {
    // Stored before the URL check, so getURL reports the last URL passed to connect even when that
    // URL is rejected and null is returned.
    this.url = url;
    this.connectionProperties = info;

    // Returning null rather than throwing lets DriverManager go on to the next registered driver
    // for URLs this driver does not handle.
    if (!acceptsURL(url))
    {
        return null;
    }

    return  getConnection(url,
                          info.getProperty ("user"),
                          info.getProperty ("password"),
                          this);
  }

//-----------------------------------------------------------------------
/**
  * Method acceptsURL
  *
  * @param url
  *
  * @return true for "JDBC:PointBase://..." and "JDBC:PointBase:server..." URLs
  * @exception java.sql.SQLException
  *
  */
  //-----------------------------------------------------------------------
  public synchronized boolean acceptsURL(String url)
  throws SQLException
  {
    //
    // "JDBC:PointBase://"
    //
    if ( url.length() < urlPrefix.length() )
    {
        return false;
    }

    // Colons separate tokens and are not returned as tokens, so consecutive colons yield no empty
    // token. Only the first three tokens are examined, each case-insensitively.
    StringTokenizer tok = new StringTokenizer(url, ":", false);

    if (!tok.hasMoreTokens() || !tok.nextToken().equalsIgnoreCase("JDBC"))
    {
        return false;
    }

    if (!tok.hasMoreTokens() || !tok.nextToken().equalsIgnoreCase("PointBase"))
    {
        return false;
    }

    if (!tok.hasMoreTokens())
    {
        return false;
    }


    // Lowercased so that "//" and "server" match in any case. Nothing after this token, including
    // any port colon, is inspected.
    String srv_hostname_port = tok.nextToken().toLowerCase();

    if (srv_hostname_port.startsWith("//"))
    {
        return true;
    }

    if (srv_hostname_port.startsWith("server"))
    {
        return true;
    }

    return false;
  }

//-----------------------------------------------------------------------
/**
  * Method getConnection
  *
  * @param url
  * @param user
  * @param password
  * @param aDriverObject
  *
  * @return a new network connection
  * @exception java.sql.SQLException
  *
  */
  //-----------------------------------------------------------------------
  public synchronized Connection getConnection(String   url,
                                               String   user,
                                               String   password,
                                               Driver aDriverObject)
  throws SQLException
  {
  // --------------------------------------------------
  // If the user doesn't provide the username then get
  // it from the system.
  // --------------------------------------------------

    if ((user == null) || (user.equals("")))
    {
        // A null or empty user is replaced by the user.name system property, read through
        // filePrivilegedAccess.
        try
        {
            user = filePrivilegedAccess.getProperty("user.name");
        }
        catch (IOException ioexcp)
        {
            // An IOException from that lookup reaches the caller as a SQLException built from
            // dbexcpException code 25419.
            throw new dbexcpException(25419, ioexcp.getMessage())
                      .getSQLException();
        }
    }

    // netJDBCConnection always receives the "//" form, because a "server" URL is rewritten first.
    url = normalizeUrl(url);

    return new netJDBCConnection(url, user, password, aDriverObject);
  } // getConnection

//-----------------------------------------------------------------------
/**
  * @return the URL passed to the last connect() call
  *
  */
  //-----------------------------------------------------------------------
  public String getURL () { return url; }
//-----------------------------------------------------------------------
/**
  * Method normalizeUrl
  *
  * Rewrites a "JDBC:PointBase:server://..." URL into the
  * "jdbc:PointBase://..." form; other URLs are returned unchanged.
  *
  * @param url
  *
  * @return the normalized URL
  *
  */
  //-----------------------------------------------------------------------
  private String normalizeUrl(String url)
  {
    StringTokenizer st = new StringTokenizer(url, ":", false);

    String newUrl = url;

    if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("JDBC"))
    {
        if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase"))
        {
            if (st.hasMoreTokens()) {

                String token = st.nextToken().toLowerCase();

                if (token.startsWith("server"))
                {
                    newUrl = "jdbc:PointBase://" + url.substring("JDBC:PointBase:server://".length());
                }
            }
        }
    }

    // Any URL whose third token does not start with "server" comes back unchanged.
    return newUrl;
  }

}  // netJDBCDriver
