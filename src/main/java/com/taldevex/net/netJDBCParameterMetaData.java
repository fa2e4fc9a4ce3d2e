/*
 * Acts as a client-side proxy for a remote ParameterMetaData object, which is identified by an
 * object ID and reached through the connection's data streams. Each getter answers from a
 * per-parameter cache and sends a request by method ID only when that parameter's slot still holds
 * its unfetched marker. Requests and replies are paired under the connection's monitor, and the
 * connection is validated both before and after the monitor is taken. The constructor fetches the
 * parameter count first, because every cache array is sized from it.
 */
package com.taldevex.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class netJDBCParameterMetaData
extends netJDBCPrimitives
implements ParameterMetaData
{

    // -------------------------------------------
    // IO handle data
    // -------------------------------------------
    private DataOutputStream            outputStream = null;
    /**
     * Streams for requests and replies; every use in this class happens under
     * connection.getMonitor().
     */
    private DataInputStream             inputStream  = null;

    /**
     * Provides the monitor, the session properties and the validation check used by every getter.
     */
    private netJDBCConnection           connection = null;
    /**
     * -1 until the first getParameterCount() call; the constructor makes that call, so later
     * getters see the real count when they size their arrays.
     */
    private int                         parameterCount = -1;
    /**
     * Created on first use with every slot set to Types.OTHER, which marks a parameter whose type
     * has not been fetched.
     */
    private int[]                       parameterTypes = null;
    /**
     * Both a null array and a null slot mean the type name has not been fetched yet.
     */
    private String[]                    parameterTypeNames = null;
    /**
     * Both a null array and a null slot mean the class name has not been fetched yet.
     */
    private String[]                    parameterClassNames = null;
    /**
     * Slots start at -1, which marks a precision that has not been fetched.
     */
    private int[]                       precisions = null;
    /**
     * Slots start at -1, which marks a scale that has not been fetched.
     */
    private int[]                       scales = null;
    /**
     * Slots start at -1, which marks a nullability code that has not been fetched.
     */
    private int[]                       nullabilities = null;
    /**
     * Stored as int rather than boolean so a third value can mean not fetched: -1 not fetched, 1
     * signed, 0 unsigned.
     */
    private int[]                       signedFlags = null;
    /**
     * Slots start at -1, which marks a parameter mode that has not been fetched.
     */
    private int[]                       parameterModes = null;


    /**
     * Binds the proxy to its remote object and copies the connection's session properties, then
     * fetches the parameter count; if that request fails, the SQLException propagates out of the
     * constructor.
     */
    public netJDBCParameterMetaData(netJDBCConnection connection,
                                    DataOutputStream  outputStream,
                                    DataInputStream   inputStream,
                                    int            objectID)
    throws SQLException
    {
        this.connection  = connection;
        this.outputStream = outputStream;
        this.inputStream  = inputStream;

        // -------------------------------------------------------
        // Associate the remote object identifier with this proxy
        // -------------------------------------------------------
        setObjectId(objectID);
        setSessionIniProps( this.connection.m_SessionIniProps );

        getParameterCount();
    }

    //-------------------------------------------------------------------------
    //
    // PUBLIC API
    //
    //-------------------------------------------------------------------------
    public int getParameterCount()
    throws SQLException
    {
        // The count is requested only while it is still -1; after that, each call only validates
        // the connection and returns the stored value.
        validateConnection();
        synchronized (connection.getMonitor())
        {
            // Validated again under the monitor, because the connection may have been invalidated
            // while this thread waited for it.
            validateConnection();
            //
            // If you haven't done this yet, do it now.
            //
            if (parameterCount == -1)
            {
                // METHOD REQUEST
                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_GetParameterCount,
                                      null);


                parameterCount = ((Integer)handlePrimitiveResponse(connection, inputStream)).intValue();
            }

            return parameterCount;
        }
    }


    public int getParameterType(int param)
    throws SQLException
    {

        validateConnection();

        synchronized (connection.getMonitor())
        {
            validateConnection();

            //
            // If you haven't done this yet, do it now.
            // Types.OTHER marks a type that has not been fetched yet.
            //
            if (parameterTypes == null)
            {
                // The array is sized from parameterCount and indexed by param-1, so param is
                // 1-based and must lie from 1 to the count: param 2 uses slot 1, and param 0
                // throws ArrayIndexOutOfBoundsException.
                parameterTypes = new int[parameterCount];

                for (int i=0; i < parameterCount; i++)
                {
                    parameterTypes[i] = Types.OTHER;
                }
            }

            // A slot still holding Types.OTHER triggers a request for that parameter only; the
            // other slots are left as they are.
            if (parameterTypes[param-1] == Types.OTHER)
            {
                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_GetParameterType,
                                      new Serializable[] { new Integer(param) });


                parameterTypes[param-1] = ((Integer)handlePrimitiveResponse(connection, inputStream)).intValue();
            }

            return parameterTypes[param-1];
        }
    }


    public String getParameterTypeName(int param)
    throws SQLException
    {
        validateConnection();

        synchronized (connection.getMonitor())
        {
            validateConnection();

            //
            // If you haven't done this yet, do it now.
            //
            if (parameterTypeNames == null)
            {
                parameterTypeNames = new String[parameterCount];

                for (int i=0; i < parameterCount; i++)
                {
                    parameterTypeNames[i] = null;
                }
            }

            // Each parameter's type name is requested separately the first time that parameter is
            // asked for.
            if (parameterTypeNames[param-1] == null)
            {
                // METHOD REQUEST
                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_GetParameterTypeName,
                                      new Serializable[] { new Integer(param) });


                parameterTypeNames[param-1] = (String)handlePrimitiveResponse(connection, inputStream);
            }

            return parameterTypeNames[param-1];
        }
    }

    public String getParameterClassName(int param)
    throws SQLException
    {
        validateConnection();

        synchronized (connection.getMonitor())
        {
            validateConnection();

            //
            // If you haven't done this yet, do it now.
            //
            if (parameterClassNames == null)
            {
                parameterClassNames = new String[parameterCount];

                for (int i=0; i < parameterCount; i++)
                {
                    parameterClassNames[i] = null;
                }
            }

            if (parameterClassNames[param-1] == null)
            {
                // METHOD REQUEST
                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_GetParameterClassName,
                                      new Serializable[] { new Integer(param) });


                parameterClassNames[param-1] = (String)handlePrimitiveResponse(connection, inputStream);
            }

            return parameterClassNames[param-1];
        }
    }

    public int getPrecision(int param)
    throws SQLException
    {

        validateConnection();

        synchronized (connection.getMonitor())
        {
            validateConnection();

            //
            // If you haven't done this yet, do it now.
            //
            if (precisions == null)
            {
                // Same lazy pattern as getParameterType(), with -1 as the marker for an unfetched
                // slot.
                precisions = new int[parameterCount];

                for (int i=0; i < parameterCount; i++)
                {
                    precisions[i] = -1;
                }
            }

            if (precisions[param-1] == -1)
            {
                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_GetPrecision,
                                      new Serializable[] { new Integer(param) });


                precisions[param-1] = ((Integer)handlePrimitiveResponse(connection, inputStream)).intValue();
            }

            return precisions[param-1];
        }
    }

    public int getScale(int param)
    throws SQLException
    {

        validateConnection();

        synchronized (connection.getMonitor())
        {
            validateConnection();

            //
            // If you haven't done this yet, do it now.
            //
            if (scales == null)
            {
                scales = new int[parameterCount];

                for (int i=0; i < parameterCount; i++)
                {
                    scales[i] = -1;
                }
            }

            if (scales[param-1] == -1)
            {
                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_GetScale,
                                      new Serializable[] { new Integer(param) });


                scales[param-1] = ((Integer)handlePrimitiveResponse(connection, inputStream)).intValue();
            }
            return scales[param-1];
        }
    }

    public int isNullable(int param)
    throws SQLException
    {

        validateConnection();

        synchronized (connection.getMonitor())
        {
            validateConnection();

            //
            // If you haven't done this yet, do it now.
            //
            if (nullabilities == null)
            {
                nullabilities = new int[parameterCount];

                for (int i=0; i < parameterCount; i++)
                {
                    nullabilities[i] = -1;
                }
            }

            // Stores the int nullability code exactly as the server returns it.
            if (nullabilities[param-1] == -1)
            {

                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_IsNullable,
                                      new Serializable[] { new Integer(param) });


                nullabilities[param-1] = ((Integer)handlePrimitiveResponse(connection, inputStream)).intValue();
            }

            return nullabilities[param-1];
        }
    }

    public boolean isSigned(int param)
    throws SQLException
    {

        validateConnection();

        synchronized (connection.getMonitor())
        {
            validateConnection();

            //
            // If you haven't done this yet, do it now.
            //
            if (signedFlags == null)
            {
                signedFlags = new int[parameterCount];

                for (int i=0; i < parameterCount; i++)
                {
                    signedFlags[i] = -1;
                }
            }

            // The result is always read from signedFlags below, so a value fetched now and a
            // cached value are returned by the same path.
            boolean retval =false;

            if (signedFlags[param-1] == -1)
            {
                // METHOD REQUEST
                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_IsSigned,
                                      new Serializable[] { new Integer(param) });


                retval = ((Boolean)handlePrimitiveResponse(connection, inputStream)).booleanValue();

                // The Boolean reply is stored as 1 or 0 so it stays distinct from the -1 marker.
                if (retval)
                {
                    signedFlags[param-1] = 1;
                }
                else
                {
                    signedFlags[param-1] = 0;
                }
            }

            if (signedFlags[param-1] == 1)
            {
                return true;
            }

            return false;

        }
    }

    public int getParameterMode(int param)
    throws SQLException
    {
        validateConnection();

        synchronized (connection.getMonitor())
        {
            validateConnection();

            //
            // If you haven't done this yet, do it now.
            //
            if (parameterModes == null)
            {
                parameterModes = new int[parameterCount];

                for (int i=0; i < parameterCount; i++)
                {
                    parameterModes[i] = -1;
                }
            }

            // The mode code is cached as the server returns it, in the same way as the other int
            // getters.
            if (parameterModes[param-1] == -1)
            {
                // METHOD REQUEST
                sendMethodRequestByID(connection,
                                      outputStream,
                                      RemoteMethodIds.ParameterMetaData_GetParameterMode,
                                      new Serializable[] { new Integer(param) });


                parameterModes[param-1] = ((Integer)handlePrimitiveResponse(connection, inputStream)).intValue();
            }

            return parameterModes[param-1];

        }
    }

    /**
     * Every public getter calls this twice, once before taking the monitor and once while holding
     * it; the check itself is connection.validate().
     */
    void validateConnection()
    throws SQLException
    {
        connection.validate();
    }
}
