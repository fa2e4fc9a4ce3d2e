package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.SQLException;

/**
 * Holds the refusal that the jdbc classes share for the methods they do
 * not support.
 */
public class jdbcDatabaseMetaData
{
    /**
     * Always throws error 86009 naming the method.
     */
    public static void notSupported(String methodName) throws SQLException
    {
        // Never returns normally, so callers that must return a value follow the call with a dummy
        // return.
        throw new dbexcpException(86009, new Object[] {methodName}).getSQLException();
    }
}
