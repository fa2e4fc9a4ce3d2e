/*
 * Registers an instance with DriverManager when the class loads, and routes each connection to
 * whichever of up to three drivers, loaded by reflection, accepts the URL. acceptsURL loads the
 * drivers once per instance, tries the embedded, net and me drivers in that order, and stores the
 * first match in the static activeDriver. connect records the URL and properties, calls
 * acceptsURL, and only on acceptance calls getConnection, which merges the properties and
 * delegates to activeDriver, so getConnection depends on an earlier successful acceptsURL.
 */
package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class jdbcUniversalDriver extends jdbcDriver
{

    public boolean m_bServerStarted = false;
    private String url;

    private boolean driversPending = true;

    static private Driver meDriver = null;

    static private Driver netDriver = null;

    static private Driver embeddedDriver = null;

    static private Driver activeDriver;



    static {

        try {

            // A failure here is printed and swallowed, so class loading still completes, but with
            // no driver registered.
            DriverManager.registerDriver (new jdbcUniversalDriver ());

        } catch (Exception e) {

            e.printStackTrace ();

        }

    }



    public synchronized Connection connect (String url, Properties info) throws SQLException {
        this.url=url;
        this.m_info = info;
    if (!acceptsURL (url))
      return null;



    return getConnection (url, info.getProperty ("user"), info.getProperty ("password"), this);
  }


   // remembers the first driver that accepts the URL for getConnection
   public synchronized boolean acceptsURL (String url) throws SQLException {
    try {


         if (driversPending)
            loadDrivers ();


         // The order of the checks matters: a URL that both the embedded and the net driver accept
         // always goes to the embedded one.
         if (embeddedDriver != null && embeddedDriver.acceptsURL (url)) {

            activeDriver = embeddedDriver;

            return true;
         }

         if (netDriver != null && netDriver.acceptsURL (url)) {

            activeDriver = netDriver;

            return true;
         }


         if (meDriver != null && meDriver.acceptsURL (url)) {
            activeDriver = meDriver;

            return true;
         }

        return false;


   } catch (Exception ex) {

      ex.printStackTrace ();

   }

   return false;
  }



  public synchronized Connection getConnection (String url,

                       String user,
                       String password, Driver driver) throws SQLException
  {
    Properties p = new Properties ();

    // A fresh Properties gets the stored info first, and then a non-null user or password
    // overrides it: stored user=a with user=b gives b, while a null user keeps a.
    if (m_info != null)
        p.putAll (m_info);

    if (user != null)
        p.put ("user", user);

    if (password != null)
        p.put ("password", password);


      return activeDriver.connect (url, p);

  }


  public String getURL()
  {
    return url;
  }


  private void loadDrivers()
  {


    if (!driversPending)
        return;


    try
    {
        // Each load is tried on its own and its failure ignored, which leaves that field null so
        // that acceptsURL skips it; the fields are static, so a driver loaded once is reused by
        // later instances.
        if (embeddedDriver == null)
          embeddedDriver = (Driver) (Class.forName("com.taldevex.jdbc.jdbcDriver").newInstance());
    }
    catch (Exception ex) { }

    try
    {
        if (netDriver == null)
          netDriver = (Driver) (Class.forName("com.taldevex.net.netJDBCDriver").newInstance());
    }
    catch (Exception ex) { }

    try
    {
        if (meDriver == null)
          meDriver = (Driver) (Class.forName("com.taldevex.me.jdbc.jdbcDriver").newInstance());
    }
    catch (Exception ex) { }




    driversPending = false;
  }

}
