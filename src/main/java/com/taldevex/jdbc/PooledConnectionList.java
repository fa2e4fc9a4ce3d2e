/*
 * Keeps pooled connections in a Vector used as a synchronized stack: addConnection appends,
 * takeConnection removes and returns the last element, and enumerateConnections walks the same
 * Vector.
 */
package com.taldevex.jdbc;

import java.util.Enumeration;
import java.util.Vector;

class PooledConnectionList
{
    Vector connections = new Vector();
    int    count;
    int    lastIndex = -1;
    String name;

    PooledConnectionList(String name) { this.name = name; }


    synchronized void addConnection(jdbcPooledConnection connection) { connections.addElement(connection); }


    synchronized Enumeration enumerateConnections() { return connections.elements(); }


    synchronized jdbcPooledConnection takeConnection()
    {
        jdbcPooledConnection connection = null;
        int                  size       = connections.size();
        if ( size > 0 ) {
            // Taking from the end is last-in first-out, so after adding A then B the first take
            // returns B; an empty list yields null.
            connection = (jdbcPooledConnection) connections.lastElement();
            connections.removeElementAt( size - 1 );
        }
        return connection;
    }


}
