/*
 * Implements the JDBC callable statement on the client side by running each index-based call on a
 * remote peer. Each call packs its arguments into a Serializable array and sends them with a
 * numeric method id over the connection's output stream. It then reads one reply from the input
 * stream and casts that reply to the return type. Every remote call checks closed state, takes the
 * connection's monitor, checks again, and holds the lock through both the send and the reply, so
 * requests and replies on the shared streams stay paired. Index-based setters, addBatch and
 * getMetaData are passed straight to the prepared-statement superclass, while name-based getters,
 * setters and registrations, the URL calls and getObject with a type map do no I/O and throw a
 * SQLException built from dbexcpException code 86009 or 86010.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public class netJDBCCallableStatement extends netJDBCPreparedStatement implements CallableStatement
{
	private String resourceClassName = "com.taldevex.resource.resourceNetJDBCConnection";
	
	/**
	 * No state of its own is set up; every call below reuses the connection (m_Cnx) and the
	 * streams (m_dos, m_dis) kept by the superclass.
	 */
	public netJDBCCallableStatement(netJDBCConnection Cnx, DataOutputStream dos, DataInputStream dis, int id) throws SQLException	
	{
		super(Cnx, dos, dis, id);
	}
	
	/**
	 * Same as the constructor above, but it also hands the SQL text to the superclass; this class
	 * never reads that text itself.
	 */
	public netJDBCCallableStatement(netJDBCConnection Cnx, DataOutputStream dos, DataInputStream dis, int id, String sql) throws SQLException
	{
		super(Cnx, dos, dis, id, sql);
	}
	
	/**
	 * Registers the OUT type for a parameter index on the remote statement. Index and type are
	 * sent without any local range check, so any validation happens on the receiving side.
	 */
	public void registerOutParameter(int nIndex, int nType) throws SQLException
	{
		// Fails fast before waiting for the lock, so a call on a closed statement does not queue
		// behind other threads using the same connection.
		checkClosed();
	    
		// The monitor is held from the send until the reply is read; without it, another thread
		// sharing the connection could write its own request in between and consume this call's
		// reply.
		synchronized (m_Cnx.getMonitor())
		{
		    
			// Checked again under the lock, because the statement may have been closed while this
			// thread waited for the monitor.
			checkClosed();
			
			// Arguments travel as a Serializable array, so the primitives are boxed first:
			// registering index 2 sends {Integer 2, Integer type}.
			Serializable[] args = new Serializable[2];
			args[0] = new Integer(nIndex);
			args[1] = new Integer(nType);
			// The id selects the remote method. Every id sent in this class must match what the
			// server dispatches on, and the argument count and order must match what that method
			// reads.
			sendMethodRequestByID(m_Cnx, m_dos, 
											 RemoteMethodIds.CallableStatement_RegisterOutParameter,
											 args);
			// The reply carries no value here, but it must still be read so that the next call on
			// these streams does not take it as its own.
			handlePrimitiveResponse(m_Cnx, m_dis);
		}
		
	}
	
	/**
	 * Scale variant: it sends three Integers under its own method id, so the receiving method must
	 * read index, type and scale in that order.
	 */
	public void registerOutParameter(int nIndex, int nType, int nScale) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[3];
			args[0] = new Integer(nIndex);
			args[1] = new Integer(nType);
			args[2] = new Integer(nScale);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_RegisterOutParameter2,
											 args);
			
			handlePrimitiveResponse(m_Cnx, m_dis);
		}
		
	}
	
	/**
	 * Asks the remote statement whether the last OUT value it read was SQL NULL. The answer
	 * reflects reads made there, so it matches this thread's last get call only if no other thread
	 * read through this statement in between.
	 */
	public boolean wasNull() throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			// No arguments are needed, so null is sent in place of an array.
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_WasNull,
											 null);

			// The reply must be a Boolean; it is cast and then unboxed to the primitive result.
			return((Boolean)handlePrimitiveResponse(m_Cnx, m_dis)).booleanValue();
		}
		
	}
	
	/**
	 * The typed getters from here down share one shape: send the index under a getter-specific id,
	 * then cast the single reply to the declared type. The remote side must therefore reply with
	 * exactly that class.
	 */
	public String getString(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetString,
											 args);
			// A null reply passes through the String cast unchanged and is returned as null.
			return(String)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public boolean getBoolean(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
			checkClosed();
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetBoolean,
											 args);
			return((Boolean)handlePrimitiveResponse(m_Cnx, m_dis)).booleanValue();
		}
	}
	
	public byte getByte(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetByte,
											 args);
			// The reply must be a Byte; the cast result is unboxed to byte on return. A reply in
			// another wrapper class, such as Integer, fails the cast instead of being narrowed.
			return(Byte)handlePrimitiveResponse(m_Cnx, m_dis);
		}
		
	}
	
	public short getShort(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetShort,
											 args);
		
			return(Short)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public int getInt(int i) throws SQLException
	{
	    checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetInt,
											 args);
			
			// The Integer reply is unboxed to int; no widening or narrowing is applied, so a Long
			// or Short reply fails the cast.
			return(Integer)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public long getLong(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetLong,
											 args);
			return(Long)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public float getFloat(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetFloat,
											 args);
			// Float and Double replies are unboxed as they arrive; a Double sent in reply to
			// getFloat fails the cast rather than being converted.
			return(Float)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public double getDouble(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetDouble,
											 args);
			return(Double)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	/**
	 * Older overload with an explicit scale. It uses a different method id from getBigDecimal(int)
	 * further down, so the two ids must stay distinct on the receiving side.
	 */
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[2];
			args[0] = new Integer(i);
			args[1] = new Integer(scale);
			// i is sent first and scale second, and the receiving method reads them by position.
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetBigDecimal,
											 args);
			// The BigDecimal is returned as received; no rescaling to the requested scale happens
			// here.
			return(BigDecimal)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public byte[] getBytes(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetBytes,
											 args);
			// The array is returned exactly as the reply delivered it; this class neither copies
			// it nor checks its length.
			return(byte[])handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	
	/**
	 * Date, Time and Timestamp getters without a Calendar send only the index, so any time-zone
	 * handling happens on the remote side.
	 */
	public Date getDate(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetDate,
											 args);
			return(Date)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public Time getTime(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetTime,
											 args);
			return(Time)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public Timestamp getTimestamp(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetTimeStamp,
											 args);
			return(Timestamp)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	/**
	 * Returns the reply without a cast, so the caller receives whatever object the remote side
	 * sent.
	 */
	public Object getObject(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetObject,
											 args);
			return handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	/**
	 * User-type variant: the type name travels as the third element, a String, after the boxed
	 * index and type.
	 */
	public void registerOutParameter(int nIndex, int nType, String sName) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[3];
			args[0] = new Integer(nIndex);
			args[1] = new Integer(nType);
			args[2] = sName;
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_RegisterOutParameter3,
											 args);
			handlePrimitiveResponse(m_Cnx, m_dis);
		}
	
	}
	
	/**
	 * Overrides the superclass version to send the CallableStatement batch id with no arguments.
	 * The reply must be an int[] holding the per-command update counts.
	 */
	public int[] executeBatch() throws SQLException, BatchUpdateException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_ExecuteBatch,
											 null);
			return(int[])handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	/**
	 * The reply is cast to the java.sql.Array interface, so the class the remote side sends must
	 * implement it; the same holds for Blob, Clob and Ref below.
	 */
	public Array getArray(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetArray,
											 args);
			return(Array)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public Blob getBlob(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetBlob,
											 args);
			return(Blob)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public Clob getClob(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetClob,
											 args);
			return(Clob)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public Ref getRef(int i) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetRef,
											 args);
			return(Ref)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	/**
	 * Single-argument overload, sent under its own id so the receiving side can tell it apart from
	 * the scaled version above.
	 */
	public BigDecimal getBigDecimal(int i) throws SQLException
	{
	    checkClosed();
		    		 
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[1];
			args[0] = new Integer(i);
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetBigDecimal2,
											 args);
			return(BigDecimal)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	
	}
	
	/**
	 * The Calendar is placed in the argument array next to the index. java.util.Calendar is
	 * Serializable, so it can travel in the same request as the Integer.
	 */
	public Date getDate(int i, Calendar cal) throws SQLException
	{
		checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[2];
			args[0] = new Integer(i);
			args[1] = cal;
			sendMethodRequestByID(m_Cnx, m_dos, 
							  RemoteMethodIds.CallableStatement_GetDate2,
											 args);
			return(Date)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	public Time getTime(int i, Calendar cal) throws SQLException
	{
	    checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[2];
			args[0] = new Integer(i);
			args[1] = cal;
			// Same layout as getDate(int, Calendar), with the index first and the calendar second,
			// but under the time-specific id.
			sendMethodRequestByID(m_Cnx, m_dos,
							RemoteMethodIds.CallableStatement_GetTime2,
							args);
			return(Time)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	
	}
	
	public Timestamp getTimestamp(int i, Calendar cal) throws SQLException
	{
	    checkClosed();
	    
		synchronized (m_Cnx.getMonitor())
		{
		    
			checkClosed();
			
			Serializable[] args = new Serializable[2];
			args[0] = new Integer(i);
			args[1] = cal;
			sendMethodRequestByID(m_Cnx, m_dos,
							RemoteMethodIds.CallableStatement_GetTimeStamp2,
							args);
			return(Timestamp)handlePrimitiveResponse(m_Cnx, m_dis);
		}
	}
	
	/**
	 * Fails at once with code 86010 and the argument "2.0", without checking closed state or
	 * touching the connection.
	 */
	public Object getObject(int i, java.util.Map map) throws SQLException
	{
		throw ( new dbexcpException (86010, new Object[] {"2.0"}) ).getSQLException();
	
	}
	
	/**
	 * These overrides, down to setNull, only forward to the superclass, so their behaviour and any
	 * remote traffic belong to the superclass.
	 */
	public void setArray(int i, java.sql.Array x)
	throws SQLException
	{
		super.setArray(i, x);
	
	}
	
	public void setBlob(int i, java.sql.Blob x)
	throws SQLException
	{
		super.setBlob(i, x);
		
	}
	
	public void setCharacterStream(int parameterIndex,
	java.io.Reader reader,
	int length)
	throws SQLException
    {
    	super.setCharacterStream(parameterIndex, reader, length);
    }

    public void setClob(int i, Clob x)
    throws SQLException
    {
    	super.setClob(i, x);
    }

    public void setDate(int parameterIndex, java.sql.Date x, Calendar cal)
    throws SQLException
    {
    	super.setDate(parameterIndex, x, cal);
    }

	public void setRef(int i, java.sql.Ref x)
    throws SQLException
    {
    	super.setRef(i, x);
    }

	public void setTime(int parameterIndex, Time x, Calendar cal)
    throws SQLException
    {
    	super.setTime(parameterIndex, x, cal);
    }

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
    throws SQLException
    {
    	super.setTimestamp(parameterIndex, x, cal);
    }

	public void addBatch() throws SQLException {
		
		super.addBatch();
	}
	
	/**
	 * Result-set metadata comes through the superclass; getParameterMetaData at the end of the
	 * class is issued by this class itself.
	 */
	public ResultSetMetaData getMetaData() throws SQLException 
	{
		return(super.getMetaData());
	}
	
	public void setNull (int parameterIndex, int sqlType, String typeName)
	throws SQLException
	{
		super.setNull(parameterIndex, sqlType, typeName);
	}
	

	/**
	 * Every name-based getter fails with code 86009 and a text naming the method. The exception is
	 * thrown and caught on the spot only to turn it into the SQLException from getSQLException.
	 * Nothing reaches the server, and closed state is not checked.
	 */
	public Array getArray( String parameterName)throws SQLException
	{
	    try {throw new dbexcpException (86009, "getArray(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}

	public boolean getBoolean( String parameterName)throws SQLException
	{
	    try {throw new dbexcpException (86009, "getBoolean(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}

	public byte getByte(String parameterName)throws SQLException
	{
		     try {throw new dbexcpException (86009, "getByte(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	public byte[] getBytes(String parameterName)throws SQLException
	{
	    try {throw new dbexcpException (86009, "getBytes(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}

	
	public Blob getBlob( String parameterName)throws SQLException
	{
	   try {throw new dbexcpException (86009, "getBlob(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}

    public BigDecimal getBigDecimal( String parameterName)throws SQLException
    {
	    try {throw new dbexcpException (86009, "getBigDecimal(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	public Clob getClob( String parameterName)throws SQLException
	{
	    	    try {throw new dbexcpException (86009, "getClob(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public Date getDate( String parameterName)throws SQLException
	{
	    try {throw new dbexcpException (86009, "getDate(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}

	
	/**
	 * The Calendar overloads behave the same way; the Calendar argument is never read.
	 */
	public Date getDate( String parameterName, Calendar cal)throws SQLException
	{
	   try {throw new dbexcpException (86009, "getDate(String, Calender)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}

	public Object getObject( String parameterName)throws SQLException
	{
	   try {throw new dbexcpException (86009, "getObject(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	public double getDouble(String parameterName)throws SQLException
	{	   
	try {throw new dbexcpException (86009, "getDouble(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}


	public float getFloat(String parameterName)throws SQLException
	{

 try {throw new dbexcpException (86009, "getFloat(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public int getInt(String  parameterName)throws SQLException
	{
 try {throw new dbexcpException (86009, "getInt(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	/**
	 * getObject by name with a map uses 86009 with a method text, unlike getObject(int, Map),
	 * which uses 86010 with "2.0".
	 */
	public Object getObject(String parameterName, Map map)throws SQLException
	{
 try {throw new dbexcpException (86009, "getObject(String, Map)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public long getLong(String parameterName)throws SQLException
	{
 try {throw new dbexcpException (86009, "getLong(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }	
	}

	public Ref getRef(String parameterName)throws SQLException
	{
	try {throw new dbexcpException (86009, "getRef(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	public Time getTime(String parameterName)throws SQLException
	{
 try {throw new dbexcpException (86009, "getTime(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }		
	}

	public short getShort(String parameterName)throws SQLException
	{
 try {throw new dbexcpException (86009, "getShort(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }		
	}
	
	public String getString(String parameterName)throws SQLException
	{
 try {throw new dbexcpException (86009, "getString(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }	
	}
	
	
	
	
	public Time getTime(String parameterName, Calendar cal)throws SQLException
	{
 try {throw new dbexcpException (86009, "getTime(String, Calender)");}
        catch(dbexcpException e) { throw e.getSQLException(); }	
	}
	
	public Timestamp getTimestamp(String parameterName)throws SQLException
	{
 try {throw new dbexcpException (86009, "getTimeStamp(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }	
	}
	
	public Timestamp getTimestamp(String parameterName, Calendar cal)throws SQLException
	{
 try {throw new dbexcpException (86009, "getTimeStamp(String, Calender)");}
        catch(dbexcpException e) { throw e.getSQLException(); }	
	}

	
	/**
	 * getURL fails for both the index form and the name form, so no URL value can be read through
	 * this class.
	 */
	public URL getURL(int index)throws SQLException
	{
 try {throw new dbexcpException (86009, "getURL(int)");}
        catch(dbexcpException e) { throw e.getSQLException(); }	
	
	}

	public URL getURL(String parameterName)throws SQLException
	{
 try {throw new dbexcpException (86009, "getURL(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }	
	
	}
	
	/**
	 * Name-based OUT registration uses code 86010 with the argument "3.0", not 86009 with a method
	 * text. Callers that tell failures apart by code will see that difference.
	 */
	public void registerOutParameter(String parameterName, int sqlType)throws SQLException
	{
	    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }

	}

	public void registerOutParameter(String parameterName, int sqlType, int scale)throws SQLException
	{
	    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }

	
	
	}

	public void registerOutParameter(String parameterName, int sqlType, String typeName)throws SQLException
	{
	    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }

	
	}
	
		/**
		 * Name-based setters are split between the two codes. The stream, BigDecimal, Date, Int
		 * and Long setters raise 86010 with "3.0"; the rest raise 86009 with a method text.
		 */
		public void setAsciiStream(String parameterName, java.io.InputStream x, int length)throws SQLException
	{
		    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setBigDecimal( String parameterName,  java.math.BigDecimal x)throws SQLException
	{
    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	public void setBinaryStream(String paramaterName,  java.io.InputStream x, int length)throws SQLException
	{
		    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
                       
	/**
	 * Like every name-based setter, this fails before anything is stored, so parameters already
	 * set by index are left as they were.
	 */
	public void setBoolean(String parameterName, boolean b)throws SQLException
	{
			    try {throw new dbexcpException (86009, "setBoolean(String, boolean)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setByte(String parameterName,  byte b)throws SQLException
	{
		    try {throw new dbexcpException (86009, "setByte(String, byte)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setBytes(String parameterName,  byte[] b)throws SQLException
	{
			    try {throw new dbexcpException (86009, "setBytes(String, byte[])");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setCharacterStream (String  parameterName,  java.io.Reader reader,  int length)throws SQLException
	{
		    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}

	public void setDate(String  parameterName, java.sql.Date x)throws SQLException
	{
		    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setDate(String parameterName,  java.sql.Date x, Calendar cal)throws SQLException
	{
	    	    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setDouble(String  parameterName, double d)throws SQLException
	{
	    				    try {throw new dbexcpException (86009, "setDouble(String, double)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setFloat(String parameterName, float x)throws SQLException
	{
		    try {throw new dbexcpException (86009, "setFloat(String, float)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setInt(String parameterName, int x)throws SQLException
	{
		    try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setLong(String parameterName, long x)throws SQLException
	{
	     try {throw new dbexcpException (86010, new Object[] {"3.0"});}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setObject(String parameterName, Object o)throws SQLException
	{
			    try {throw new dbexcpException (86009, "setObject(String, Object)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setObject(String parameterName, Object o, int x)throws SQLException
	{
		    try {throw new dbexcpException (86009, "setNull(String, Object, int)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	public void setObject(String parameterName, Object o, int x, int y)throws SQLException
	{
			    try {throw new dbexcpException (86009, "setNull(String, Object, int, int)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	/**
	 * setNull by name fails, even though setNull by index with a type name is forwarded to the
	 * superclass above.
	 */
	public void setNull(String parameterName, int sqlType)throws SQLException
	{
	    				    try {throw new dbexcpException (86009, "setNull(String, int)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setNull(String parameterName, int sqlType, String typeName)
	throws SQLException
	{
	 
				    try {throw new dbexcpException (86009, "setNull(String, int, String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	public void setString(String parameterName, String string)throws SQLException
	{
    				    try {throw new dbexcpException (86009, "setString(String)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setShort(String parameterName, short s)throws SQLException
	{			    try {throw new dbexcpException (86009, "setShort(String, short)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}	
	
	public void setTime(String parameterName, Time time)throws SQLException
	{
		    try {throw new dbexcpException (86009, "setTIme(String,Time)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	public void setTime(String  parameterName, Time time,  Calendar cal)throws SQLException
	{
		    try {throw new dbexcpException (86009, "setTIme(String,Time,Calendar)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	public void setTimestamp(String parameterName, Timestamp timestamp)throws SQLException
	{
		    try {throw new dbexcpException (86009, "setTIme(String,TImestamp)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	public void setTimestamp(String parameterName, Timestamp timestamp,  Calendar cal)throws SQLException
	{
		    try {throw new dbexcpException (86009, "setTIme(String,TImestamp, Calendar)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	/**
	 * The index form of setURL fails too, unlike the other index-based setters, which are
	 * forwarded to the superclass.
	 */
	public void setURL(int index,  URL url)throws SQLException
	{
		    try {throw new dbexcpException (86009, "setURL(int, URL)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	
	}
	
	public void setURL(String  parameterName,  URL url)throws SQLException
	{
	    try {throw new dbexcpException (86009, "setURL(String, URL)");}
        catch(dbexcpException e) { throw e.getSQLException(); }
	}
	
	/**
	 * Requests parameter metadata under the PreparedStatement id rather than a CallableStatement
	 * one. It then wraps the id of the object the remote side reports.
	 */
	public ParameterMetaData getParameterMetaData()throws SQLException
	{
		checkClosed();
	    synchronized (m_Cnx.getMonitor())
		{		    
			checkClosed();
			sendMethodRequestByID(m_Cnx, m_dos, 
							RemoteMethodIds.PreparedStatement_GetParameterMetaData,
							null);
			// The reply is an object id, not a value. The new wrapper is given that id together
			// with this statement's connection and streams.
			int objectId = handleJDBCObjectResponse(m_Cnx, m_dis);
			// -10 means the server returned no object
			if(objectId != -10)
				return new netJDBCParameterMetaData(m_Cnx, m_dos, m_dis, objectId);			
			// In that case the caller gets null rather than an exception, so callers must test the
			// result before use.
			return null;
		}
	}
}
