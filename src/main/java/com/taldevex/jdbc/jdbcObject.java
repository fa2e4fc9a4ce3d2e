package com.taldevex.jdbc;

import java.sql.SQLException;

/**
 * Base of the jdbc objects; holds the wrapper methods of java.sql that they
 * all refuse.
 */
public class jdbcObject
{
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        jdbcDatabaseMetaData.notSupported("unwrap");
        // Not reached, because notSupported always throws; the return only meets Java's rule that
        // the method returns a value.
        return null;
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        jdbcDatabaseMetaData.notSupported("isWrapperFor");
        return false;
    }

    /**
     * Refuses a method that the class does not support (86009).
     */
    protected static <T> T refuse(String methodName) throws SQLException
    {
        // Generic in T so callers of any reference type can write "return refuse(...)".
        jdbcDatabaseMetaData.notSupported(methodName);
        return null;
    }
}
