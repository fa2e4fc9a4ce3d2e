/*
 * Wraps one physical connection given at construction and hands that same object out from every
 * getConnection call. close first closes the wrapped connection, then sends one ConnectionEvent,
 * built from this object, to each registered listener in the order they were added. If the wrapped
 * close throws, no listener is told. Statement listeners are accepted and then dropped.
 */
package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A physical connection kept in a pool; its listeners hear when it closes.
 */
public class jdbcPooledConnection implements PooledConnection
{
    private Connection connection;
    /**
     * Holds ConnectionEventListener objects; adding the same listener twice makes it hear each
     * close twice.
     */
    private Vector listeners = new Vector();

    public jdbcPooledConnection(Connection connection)
    {
        this.connection = connection;
    }

    public Connection getConnection() throws SQLException
    {
        return connection;
    }

    public void close() throws SQLException
    {
        connection.close();
        javax.sql.ConnectionEvent event = new javax.sql.ConnectionEvent(this);
        for (int i = 0; i < listeners.size(); i++)
            ((ConnectionEventListener)listeners.elementAt(i)).connectionClosed(event);
    }

    public void addConnectionEventListener(ConnectionEventListener listener)
    {
        listeners.addElement(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Statement events are never raised, so the listener is not stored.
     */
    public void addStatementEventListener(StatementEventListener listener)
    {
    }

    public void removeStatementEventListener(StatementEventListener listener)
    {
    }
} // class jdbcPooledConnection
