/*
 * Implements javax.sql.RowSet over jdbcTmpResultSet: each positional setter wraps its value in a
 * jdbcBindParameter with a type code and stores it in paramSet at slot i - 1. addBatch closes the
 * current parameter row into the batch. execute prepares command on the held connection, opening
 * one from url, username and password if needed, then binds each batched row, or else the current
 * row, runs the query and hands each result to populate. populateParams refills paramSet from
 * another result set, one batched row per source row, and getParams reads the batched values back
 * in row order.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.sql.RowSet;
import javax.sql.RowSetListener;
import javax.sql.RowSetMetaData;

/**
 * Serializable, but connection is transient. A deserialized row set therefore has no connection,
 * and its next execute opens one from url, username and password.
 */
public class jdbcRowSet extends jdbcTmpResultSet implements RowSet, Serializable
{

    /**
     * Holds the row of parameters being filled and the rows already batched. Every setter writes
     * into it at index i - 1, and clearParameters and populateParams each swap in a fresh
     * instance.
     */
    private jdbcParamSet paramSet = null;
    private String dataSourceName;
    private String url;
    private String username;
    private String password;
    /**
     * Applied, like readOnly, only to a connection that execute opens itself. A connection handed
     * in through execute(Connection) or executeBatch is used with its own settings.
     */
    private int transactionIsolation;
    private Map typeMap;
    /**
     * The SQL text that execute prepares. When escapeProcessing is true, it first goes through
     * jdbcParser.parseEscapeSyntax.
     */
    private String command;
    private int maxFieldSize;
    /**
     * The initializer value true does not survive construction, because initialize sets this to
     * false. Escapes are processed only after setEscapeProcessing(true).
     */
    private boolean escapeProcessing = true;
    private int queryTimeout;
    private boolean readOnly;
    /**
     * Transient, so it is not written on serialization and comes back null.
     */
    private transient Connection connection;
    private RowSetListener rowSetListener;
    private Object privateData;

    private static final long serialVersionUID = 42L;

    public jdbcRowSet() throws java.sql.SQLException
    {
        initialize();
    }

    /**
     * Hands the row vector and metadata to jdbcTmpResultSet first. initialize then sets the same
     * defaults as the no-argument constructor.
     */
    public jdbcRowSet(java.util.Vector v, java.sql.ResultSetMetaData md) throws java.sql.SQLException
    {
        super(v, md);
        initialize();
    }

    public String getUrl() throws java.sql.SQLException
    {
        return url;
    }

    /**
     * Read only by execute, and only when no connection is held. It is passed with username and
     * password to DriverManager.getConnection.
     */
    public void setUrl(String s) throws java.sql.SQLException
    {
        url = s;
    }

    public String getDataSourceName()
    {
        return dataSourceName;
    }

    public void setDataSourceName(String s) throws java.sql.SQLException
    {
        dataSourceName = s;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String s) throws java.sql.SQLException
    {
        username = s;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String s) throws java.sql.SQLException
    {
        password = s;
    }

    public int getTransactionIsolation()
    {
        return transactionIsolation;
    }

    public void setTransactionIsolation(int i) throws java.sql.SQLException
    {
        transactionIsolation = i;
    }

    /**
     * Always fails with error 86042 carrying the method name. setType, setConcurrency, setRef and
     * setArray fail the same way.
     */
    public Map getTypeMap() throws java.sql.SQLException
    {
        String s[] =
            {
                "getTypeMap"
            };
        throw new dbexcpException(86042, s).getSQLException();
    }

    public void setTypeMap(Map map) throws java.sql.SQLException
    {
        // The map is stored in typeMap before the error is thrown, so the field changes even
        // though the call fails.
        typeMap = map;
        String s[] =
            {
                "setTypeMap"
            };
        throw new dbexcpException(86042, s).getSQLException();
    }

    public String getCommand()
    {
        return command;
    }

    public void setCommand(String s) throws java.sql.SQLException
    {
        command = s;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean flag) throws java.sql.SQLException
    {
        readOnly = flag;
    }

    public int getMaxFieldSize() throws java.sql.SQLException
    {
        return maxFieldSize;
    }

    public void setMaxFieldSize(int i) throws java.sql.SQLException
    {
        maxFieldSize = i;
    }

    public boolean getEscapeProcessing() throws java.sql.SQLException
    {
        return escapeProcessing;
    }

    public void setEscapeProcessing(boolean flag) throws java.sql.SQLException
    {
        escapeProcessing = flag;
    }

    public int getQueryTimeout() throws java.sql.SQLException
    {
        return queryTimeout;
    }

    /**
     * Only 0 is accepted. Any other value throws a plain SQLException with no message and leaves
     * queryTimeout unchanged.
     */
    public void setQueryTimeout(int i) throws java.sql.SQLException
    {
        if (i != 0)
            throw new SQLException();
        queryTimeout = i;
    }

    public void setType(int i) throws java.sql.SQLException
    {
        String s[] =
            {
                "setType"
            };
        throw new dbexcpException(86042, s).getSQLException();
    }

    public void setConcurrency(int i) throws java.sql.SQLException
    {
        String s[] =
            {
                "setConcurrency"
            };
        throw new dbexcpException(86042, s).getSQLException();
    }

    /**
     * Stores the text NULL as the data, tagged with the caller's type code j. execute later passes
     * that data to PreparedStatement.setObject in the same way as any other value.
     */
    public void setNull(int i, int j) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            // Callers count from 1 and the param set from 0, so setNull(3, ...) writes slot 2.
            // Every positional setter below uses the same shift.
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(j);
            jdbcbindparameter.setData("NULL");
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setNull"
                };
            // The caught exception e is not given to the new dbexcpException. Whatever failed
            // inside, whether paramSet or addParam, is reported only as 86043 with the method
            // name.
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    /**
     * Behaves the same as setNull(i, j); the type name s is not used.
     */
    public void setNull(int i, int j, String s) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(j);
            jdbcbindparameter.setData("NULL");
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String args[] =
                {
                    "setNull"
                };
            throw new dbexcpException(86043, args).getSQLException();
        }
    }

    public void setBoolean(int i, boolean flag) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.BOOLEAN);
            // Stored as the text true or false, under Types.BOOLEAN.
            jdbcbindparameter.setData((new Boolean(flag)).toString());
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setBoolean"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setByte(int i, byte x) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            // Type code 30 is shared with setBytes and setBinaryStream. The byte is stored as
            // signed decimal text, so (byte)0xFF becomes -1.
            jdbcbindparameter.setDataType(30);
            jdbcbindparameter.setData(Integer.toString(x));
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setByte"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setShort(int i, short x) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.SMALLINT);
            // The short is stored as its decimal text, for example -300 as "-300".
            jdbcbindparameter.setData(Integer.toString(x));
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setShort"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setInt(int i, int j) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.INTEGER);
            jdbcbindparameter.setData(Integer.toString(j));
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setInt"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setLong(int i, long l) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            // Uses the literal type code 9 rather than a Types constant. The long is kept as
            // decimal text, so Long.MAX_VALUE keeps all 19 digits.
            jdbcbindparameter.setDataType(9);
            jdbcbindparameter.setData(Long.toString(l));
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setLong"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setFloat(int i, float f) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.FLOAT);
            // The float is widened to double before it is formatted, so 0.1f is stored as the text
            // 0.10000000149011612.
            jdbcbindparameter.setData(Double.toString(f));
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setFloat"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setDouble(int i, double d) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.DOUBLE);
            jdbcbindparameter.setData(Double.toString(d));
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setDouble"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setBigDecimal(int i, java.math.BigDecimal bigdecimal) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.DECIMAL);
            // Unlike the numeric setters above, the BigDecimal object is passed to setData rather
            // than its text. A null argument is passed along as null instead of going to setNull.
            jdbcbindparameter.setData(bigdecimal);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setBigDecimal"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setString(int i, String s) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.VARCHAR);
            // The string goes to setData as given. A null string stays null, whereas setNull
            // stores the text NULL.
            jdbcbindparameter.setData(s);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String args[] =
                {
                    "setString"
                };
            throw new dbexcpException(86043, args).getSQLException();
        }
    }

    public void setBytes(int i, byte x[]) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            // Same type code 30 as setByte and setBinaryStream. The failure message names
            // setBytes[].
            jdbcbindparameter.setDataType(30);
            jdbcbindparameter.setData(x);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setBytes[]"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setDate(int i, java.sql.Date date) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.DATE);
            // Date, Time and Timestamp values are passed to setData as objects, not converted to
            // text as the numeric setters do.
            jdbcbindparameter.setData(date);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setDate"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setTime(int i, java.sql.Time time) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.TIME);
            jdbcbindparameter.setData(time);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setTime"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setTimestamp(int i, java.sql.Timestamp timestamp) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.TIMESTAMP);
            jdbcbindparameter.setData(timestamp);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setTimestamp"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setAsciiStream(int i, java.io.InputStream inputstream, int j) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            // Uses type code 40, the same code as setCharacterStream, although the value here is
            // an InputStream. The length j is not kept.
            jdbcbindparameter.setDataType(40);
            jdbcbindparameter.setData(inputstream);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setAsciiStream"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setBinaryStream(int i, java.io.InputStream inputstream, int j) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            // The stream is stored unread and the length j is dropped. setBlob passes its stream
            // here.
            jdbcbindparameter.setDataType(30);
            jdbcbindparameter.setData(inputstream);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setBinaryStream"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    /**
     * The length argument is ignored. The reader is stored as it is and is read only when
     * execute() binds it; setClob passes through here too.
     */
    public void setCharacterStream(int i, java.io.Reader reader, int j) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(40);
            jdbcbindparameter.setData(reader);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setCharacterStream"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    /**
     * The target type j chooses the conversion. Most branches parse obj.toString() into the
     * matching setter, so a value that cannot be parsed, or a type code with no case here,
     * surfaces as error 86043.
     */
    public void setObject(int i, Object obj, int j, int k) throws java.sql.SQLException
    {
        try
        {
            // A null value goes straight to setNull with the target type, so null succeeds even
            // for type codes the switch would reject.
            if (obj == null)
                setNull(i, j);
            else
            {
                switch (j)
                {
                case Types.BIT:
                case Types.BOOLEAN:
                    // Boolean.valueOf gives true only for the text true, in any letter case. Text
                    // such as 1 or yes becomes false.
                    setBoolean(i, Boolean.valueOf(obj.toString()).booleanValue());
                    break;

                case Types.TINYINT:
                    // Byte.parseByte rejects text outside -128 to 127, so "200" ends as error
                    // 86043.
                    setByte(i, Byte.parseByte(obj.toString()));
                    break;

                case Types.BIGINT:
                    // Routed to setLong, so the value is stored under that setter's code 9.
                    setLong(i, (new Long(obj.toString())).longValue());
                    break;

                case Types.CHAR:
                case Types.VARCHAR:
                    setString(i, obj.toString());
                    break;

                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                case Types.BINARY:
                case Types.BLOB:
                    // The setter is chosen by runtime class. A Blob is read through its stream, an
                    // InputStream is passed with the length k, a byte array goes to setBytes, and
                    // anything else is bound as its text.
                    if (obj instanceof Blob)
                        setBlob(i, (Blob)obj);
                    else
                    if (obj instanceof InputStream)
                        setBinaryStream(i, (InputStream)obj, k);
                    else
                    if (obj instanceof byte[])
                        setBytes(i, (byte[])obj);
                    else
                        setString(i, obj.toString());
                    break;

                case Types.LONGVARCHAR:
                case Types.CLOB:
                    // A byte array in this branch is decoded with the platform default charset
                    // before it is stored as a string.
                    if (obj instanceof Clob)
                        setClob(i, (Clob)obj);
                    else
                    if (obj instanceof Reader)
                        setCharacterStream(i, (Reader)obj, k);
                    else
                    if (obj instanceof byte[])
                        setString(i, new String((byte[])obj));
                    else
                        setString(i, obj.toString());
                    break;

                case Types.OTHER:
                    // Types.OTHER stores the object untouched under type code 19, with no parsing.
                    jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
                    jdbcbindparameter.setPosition(i - 1);
                    jdbcbindparameter.setDataType(19);
                    jdbcbindparameter.setData(obj);
                    paramSet.addParam(jdbcbindparameter, i - 1);
                    break;

                case Types.NUMERIC:
                case Types.DECIMAL:
                    // new BigDecimal keeps the scale written in the text: "12.50" has scale 2, and
                    // exponent text such as 1e3 is accepted.
                    setBigDecimal(i, new BigDecimal(obj.toString()));
                    break;

                case Types.INTEGER:
                    // new Integer("42") gives 42. Text like "4.2" or "42 " throws
                    // NumberFormatException, which is reported as 86043.
                    setInt(i, (new Integer(obj.toString())).intValue());
                    break;

                case Types.SMALLINT:
                    setShort(i, Short.parseShort(obj.toString()));
                    break;

                case Types.FLOAT:
                case Types.REAL:
                    // REAL is parsed as a float just like FLOAT, then widened again when setFloat
                    // formats it.
                    setFloat(i, (new Float(obj.toString())).floatValue());
                    break;

                case Types.DOUBLE:
                    setDouble(i, (new Double(obj.toString())).doubleValue());
                    break;

                case Types.DATE:
                    // Date.valueOf needs year-month-day text separated by dashes, Time.valueOf
                    // needs hh:mm:ss, and Timestamp.valueOf needs the date, a space, then hh:mm:ss
                    // with an optional fraction. Other layouts end as 86043.
                    setDate(i, Date.valueOf(obj.toString()));
                    break;

                case Types.TIME:
                    setTime(i, Time.valueOf(obj.toString()));
                    break;

                case Types.TIMESTAMP:
                    setTimestamp(i, Timestamp.valueOf(obj.toString()));
                    break;

                default:
                    // Any unlisted code, such as Types.ARRAY, lands here. This bare exception is
                    // caught just below and replaced by one carrying the method name.
                    throw new dbexcpException(86043);
                }
            }
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setObject"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setObject(int i, Object obj, int j) throws java.sql.SQLException
    {
        try
        {
            // Passes -1 as the length. Only the stream branches forward it, and those setters drop
            // it.
            setObject(i, obj, j, -1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setObject"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    /**
     * Infers the target type from the runtime class. Timestamp is tested before Date, because
     * Timestamp is a subclass of java.util.Date. Types that are not listed, such as Long, Boolean
     * and null, are treated as VARCHAR. A null therefore ends up as setNull(i, Types.VARCHAR).
     */
    public void setObject(int i, Object obj) throws java.sql.SQLException
    {
        try
        {
            // Date here is java.sql.Date, from the imports. A plain java.util.Date therefore
            // matches no test and is bound as its toString text through the VARCHAR path.
            if (obj instanceof Timestamp)
                setObject(i, obj, Types.TIMESTAMP);
            else
            if (obj instanceof Time)
                setObject(i, obj, Types.TIME);
            else
            if (obj instanceof Date)
                setObject(i, obj, Types.DATE);
            else
            if (obj instanceof Integer)
                setObject(i, obj, Types.INTEGER);
            else
            if (obj instanceof Float)
                setObject(i, obj, Types.FLOAT);
            else
            if (obj instanceof Double)
                setObject(i, obj, Types.DOUBLE);
            else
            if (obj instanceof String)
                setObject(i, obj, Types.VARCHAR);
            else
            if (obj instanceof BigDecimal)
                setObject(i, obj, Types.DECIMAL);
            else
                setObject(i, obj, Types.VARCHAR);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setObject"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setRef(int i, Ref ref) throws java.sql.SQLException
    {
        String s[] =
            {
                "setRef"
            };
        throw new dbexcpException(86042, s).getSQLException();
    }

    public void setBlob(int i, Blob blob) throws java.sql.SQLException
    {
        // A null Blob becomes setNull with Types.BLOB. Otherwise the stream is opened now but read
        // only at execute, and the length, cast to int, is discarded by setBinaryStream.
        if (blob == null)
            setNull(i, Types.BLOB);
        else
            setBinaryStream(i, blob.getBinaryStream(), (int)blob.length());
    }

    public void setClob(int i, Clob clob) throws java.sql.SQLException
    {
        // Same shape as setBlob: a null Clob maps to Types.CLOB, otherwise the character stream is
        // opened here and stored unread.
        if (clob == null)
            setNull(i, Types.CLOB);
        else
            setCharacterStream(i, clob.getCharacterStream(), (int)clob.length());
    }

    public void setArray(int i, Array array) throws java.sql.SQLException
    {
        String s[] =
            {
                "setArray"
            };
        throw new dbexcpException(86042, s).getSQLException();
    }

    /**
     * The calendar is not used, so the result equals setDate(i, date). The Time and Timestamp
     * overloads below likewise ignore their calendars.
     */
    public void setDate(int i, java.sql.Date date, java.util.Calendar calendar) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.DATE);
            jdbcbindparameter.setData(date);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setDate"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setTime(int i, java.sql.Time time, java.util.Calendar calendar) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.TIME);
            jdbcbindparameter.setData(time);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setTime"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void setTimestamp(int i, java.sql.Timestamp timestamp, java.util.Calendar calendar) throws java.sql.SQLException
    {
        try
        {
            jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
            jdbcbindparameter.setPosition(i - 1);
            jdbcbindparameter.setDataType(Types.TIMESTAMP);
            jdbcbindparameter.setData(timestamp);
            paramSet.addParam(jdbcbindparameter, i - 1);
        }
        catch (Exception e)
        {
            String s[] =
                {
                    "setTimestamp"
                };
            throw new dbexcpException(86043, s).getSQLException();
        }
    }

    public void clearParameters() throws java.sql.SQLException
    {
        try
        {
            // Replaces the whole parameter set, so the row being filled and every batched row are
            // dropped. Metadata given to the old instance through setMetaData is not carried over.
            paramSet = null;
            paramSet = new jdbcParamSet();
        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
    }

    /**
     * Opens a connection from url, username and password only when none has been given. The
     * dataSourceName and maxFieldSize values are not used here. The command is run once for each
     * batched parameter row, and every result set is passed to populate() in order. With no
     * batched rows, it runs once with the parameters set since the last addBatch().
     */
    public void execute() throws java.sql.SQLException
    {
        // A connection already held, from an earlier execute or from execute(Connection), is
        // reused as it is, without reapplying readOnly or transactionIsolation.
        if (connection == null)
        {
            try
            {
                // Loads the driver class before asking DriverManager. If the class is missing, the
                // error is only printed to standard output and getConnection is still attempted.
                Class.forName("com.taldevex.jdbc.jdbcDriver");
            }
            catch (ClassNotFoundException classnotfoundexception)
            {

                System.out.println("Driver: com.taldevex.jdbc.jdbcDriver not found.");
                System.out.println(classnotfoundexception);
            }
            connection = DriverManager.getConnection(url, username, password);
            connection.setReadOnly(readOnly);
            connection.setTransactionIsolation(transactionIsolation);
        }
        PreparedStatement preparedstatement;
        // Since initialize turns escapeProcessing off, command is prepared unchanged unless
        // setEscapeProcessing(true) was called.
        if (escapeProcessing)
        {
            String s = jdbcParser.parseEscapeSyntax(command);
            preparedstatement = connection.prepareStatement(s);
        } else
        {
            preparedstatement = connection.prepareStatement(command);
        }
        // In this branch getCurrentRow is never read, so parameters set after the last addBatch
        // take part only when no batched row exists.
        Enumeration enumeration = paramSet.getParamSet().elements();
        if (enumeration.hasMoreElements())
        {
            // one query per batched parameter row
            for (; enumeration.hasMoreElements();)
            {
                Vector vector = (Vector)enumeration.nextElement();
                // Parameters are bound by their order in the row vector, counting from 1, not by
                // the position stored in each jdbcBindParameter. The row's order must therefore
                // match the placeholders.
                int i = 1;
                for (Enumeration params = vector.elements(); params.hasMoreElements();)
                {
                    jdbcBindParameter jdbcbindparameter = (jdbcBindParameter)params.nextElement();
                    // The data goes to setObject without a type code, so the type codes chosen by
                    // the setters play no part in binding.
                    preparedstatement.setObject(i, jdbcbindparameter.getData());
                    i++;
                }

                ResultSet resultset = preparedstatement.executeQuery();
                if (resultset != null)
                    populate(resultset);
            }
        } else
        {
            int i = 1;
            for (Enumeration params = paramSet.getCurrentRow().elements(); params.hasMoreElements(); i++)
                preparedstatement.setObject(i, ((jdbcBindParameter)params.nextElement()).getData());
            ResultSet resultset = preparedstatement.executeQuery();
            if (resultset != null)
                populate(resultset);
        }

        // Only the statement is closed. The connection stays held for the next execute.
        preparedstatement.close();
    }

    public void addRowSetListener(RowSetListener rowsetlistener)
    {
        // Holds a single listener, so a second add replaces the first.
        rowSetListener = rowsetlistener;
    }

    public void removeRowSetListener(RowSetListener rowsetlistener)
    {
        // Clears the slot whatever listener is passed in.
        rowSetListener = null;
    }

    public void addBatch() throws java.sql.SQLException
    {
        try
        {
            // Moves the row being filled into the batch. executeBatch and getParams call this too,
            // and populateParams calls it once per copied row.
            paramSet.addParamRow();
        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
    }

    public void executeBatch(Connection con) throws java.sql.SQLException
    {
        // addBatch runs before execute, so the row being filled becomes the last batched row and
        // execute takes the batch branch.
        addBatch();
        connection = con;
        execute();
    }

    public void execute(Connection con) throws java.sql.SQLException
    {
        connection = con;
        execute();
    }

    public Connection getConnection() throws java.sql.SQLException
    {
        return connection;
    }

    public ResultSet getOriginal() throws java.sql.SQLException
    {
        // Returns this same object, not a copy, so cursor moves made through the result move this
        // row set too.
        return this;
    }

    public Object[] getParams() throws java.sql.SQLException
    {
        // Each call first pushes the row being filled into the batch, so reading the values also
        // changes the batch.
        addBatch();
        // The array size is getParamCount() times the metadata column count. For example,
        // getParamCount() 3 and 2 columns give 6 slots, filled row by row: row 0 column 0, row 0
        // column 1, row 1 column 0, and so on.
        int i = paramSet.getParamCount() * paramSet.getMetaData().getColumnCount();
        Object values[] = new Object[i];
        int j = 0;
        for (Enumeration enumeration = paramSet.getParamSet().elements(); enumeration.hasMoreElements();
            )
        {
            Vector vector = (Vector)enumeration.nextElement();
            for (Enumeration params = vector.elements(); params.hasMoreElements();)
            {
                jdbcBindParameter jdbcbindparameter = (jdbcBindParameter)params.nextElement();
                values[j++] = jdbcbindparameter.getData();
            }

        }

        return values;
    }

    public ResultSetMetaData getParamSetMetaData() throws java.sql.SQLException
    {
        return paramSet.getMetaData();
    }

    public void setMetaData(RowSetMetaData rowsetmetadata) throws java.sql.SQLException
    {
        // Sets the metadata on the current paramSet instance only; clearParameters and
        // populateParams discard it with that instance.
        paramSet.setMetaData(rowsetmetadata);
    }

    public void populateParams(ResultSet resultset) throws java.sql.SQLException
    {
        // The old parameters, batch and metadata are dropped before anything is copied.
        paramSet = null;
        int i = 0;
        // Only dbexcpException is converted here. SQLException from the source result set passes
        // out unchanged.
        try
        {
            paramSet = new jdbcParamSet();
            // The source metadata is copied into a jdbcTmpResultSetMetaData before any row is
            // read.
            paramSet.setMetaData(new jdbcTmpResultSetMetaData(resultset.getMetaData()));
            int j = resultset.getMetaData().getColumnCount();
            // next() runs before the getMaxRows() test. With a limit of 2 and five source rows,
            // next() is called three times and the third row is advanced past but not copied. A
            // limit of 0 copies nothing.
            for (; resultset.next() && i < getMaxRows(); i++)
            {
                for (int k = 1; k <= j; k++)
                {
                    jdbcBindParameter jdbcbindparameter = new jdbcBindParameter();
                    jdbcbindparameter.setPosition(k - 1);
                    // Each parameter keeps the source column's JDBC type and its getObject value.
                    // Columns 1 to j go to slots 0 to j - 1.
                    jdbcbindparameter.setDataType(resultset.getMetaData().getColumnType(k));
                    jdbcbindparameter.setData(resultset.getObject(k));
                    paramSet.addParam(jdbcbindparameter, k - 1);
                }

                // Each copied row is closed into the batch, so execute later runs one query per
                // copied row.
                addBatch();
            }

        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
    }

    public boolean first() throws java.sql.SQLException
    {
        // first() is answered by the superclass rewind.
        return super.rewind();
    }

    public Object getPrivateData()
    {
        return privateData;
    }

    public void setPrivateData(Object obj)
    {
        privateData = obj;
    }

    /**
     * Both constructors call this after any superclass setup, so its values override the field
     * initializers.
     */
    private void initialize() throws java.sql.SQLException
    {
        try
        {
            paramSet = new jdbcParamSet();
            dataSourceName = null;
            url = null;
            username = null;
            password = null;
            // With TRANSACTION_NONE, an unchanged row set passes that level to the connection
            // execute opens.
            transactionIsolation = Connection.TRANSACTION_NONE;
            typeMap = null;
            command = null;
            // maxFieldSize starts at 10000 and is only stored and read back.
            maxFieldSize = 10000;
            escapeProcessing = false;
            // 0 is also the only value setQueryTimeout accepts.
            queryTimeout = 0;
            readOnly = false;
            connection = null;
        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
    }

    // RowSet methods of JDBC 4 that no job uses

    public void setAsciiStream(int i, InputStream x) throws SQLException { jdbcDatabaseMetaData.notSupported("setAsciiStream"); }
    /**
     * Every name-based setter and the stream or reader overloads without a length hand their
     * method name to jdbcDatabaseMetaData.notSupported. Only the index-based setters above store
     * values.
     */
    public void setAsciiStream(String s, InputStream x, int j) throws SQLException { jdbcDatabaseMetaData.notSupported("setAsciiStream"); }
    public void setAsciiStream(String s, InputStream x) throws SQLException { jdbcDatabaseMetaData.notSupported("setAsciiStream"); }
    public void setBinaryStream(int i, InputStream x) throws SQLException { jdbcDatabaseMetaData.notSupported("setBinaryStream"); }
    public void setBinaryStream(String s, InputStream x, int j) throws SQLException { jdbcDatabaseMetaData.notSupported("setBinaryStream"); }
    public void setBinaryStream(String s, InputStream x) throws SQLException { jdbcDatabaseMetaData.notSupported("setBinaryStream"); }
    public void setBigDecimal(String s, BigDecimal x) throws SQLException { jdbcDatabaseMetaData.notSupported("setBigDecimal"); }
    public void setBlob(int i, InputStream x, long l) throws SQLException { jdbcDatabaseMetaData.notSupported("setBlob"); }
    public void setBlob(int i, InputStream x) throws SQLException { jdbcDatabaseMetaData.notSupported("setBlob"); }
    public void setBlob(String s, InputStream x, long l) throws SQLException { jdbcDatabaseMetaData.notSupported("setBlob"); }
    public void setBlob(String s, Blob x) throws SQLException { jdbcDatabaseMetaData.notSupported("setBlob"); }
    public void setBlob(String s, InputStream x) throws SQLException { jdbcDatabaseMetaData.notSupported("setBlob"); }
    public void setBoolean(String s, boolean x) throws SQLException { jdbcDatabaseMetaData.notSupported("setBoolean"); }
    public void setByte(String s, byte x) throws SQLException { jdbcDatabaseMetaData.notSupported("setByte"); }
    public void setBytes(String s, byte[] x) throws SQLException { jdbcDatabaseMetaData.notSupported("setBytes"); }
    public void setCharacterStream(String s, Reader x, int j) throws SQLException { jdbcDatabaseMetaData.notSupported("setCharacterStream"); }
    public void setCharacterStream(int i, Reader x) throws SQLException { jdbcDatabaseMetaData.notSupported("setCharacterStream"); }
    public void setCharacterStream(String s, Reader x) throws SQLException { jdbcDatabaseMetaData.notSupported("setCharacterStream"); }
    public void setClob(int i, Reader x, long l) throws SQLException { jdbcDatabaseMetaData.notSupported("setClob"); }
    public void setClob(int i, Reader x) throws SQLException { jdbcDatabaseMetaData.notSupported("setClob"); }
    public void setClob(String s, Reader x, long l) throws SQLException { jdbcDatabaseMetaData.notSupported("setClob"); }
    public void setClob(String s, Clob x) throws SQLException { jdbcDatabaseMetaData.notSupported("setClob"); }
    public void setClob(String s, Reader x) throws SQLException { jdbcDatabaseMetaData.notSupported("setClob"); }
    public void setDate(String s, Date x) throws SQLException { jdbcDatabaseMetaData.notSupported("setDate"); }
    public void setDate(String s, Date x, java.util.Calendar c) throws SQLException { jdbcDatabaseMetaData.notSupported("setDate"); }
    public void setDouble(String s, double x) throws SQLException { jdbcDatabaseMetaData.notSupported("setDouble"); }
    public void setFloat(String s, float x) throws SQLException { jdbcDatabaseMetaData.notSupported("setFloat"); }
    public void setInt(String s, int x) throws SQLException { jdbcDatabaseMetaData.notSupported("setInt"); }
    public void setLong(String s, long x) throws SQLException { jdbcDatabaseMetaData.notSupported("setLong"); }
    public void setNCharacterStream(int i, Reader x) throws SQLException { jdbcDatabaseMetaData.notSupported("setNCharacterStream"); }
    public void setNCharacterStream(int i, Reader x, long l) throws SQLException { jdbcDatabaseMetaData.notSupported("setNCharacterStream"); }
    public void setNCharacterStream(String s, Reader x) throws SQLException { jdbcDatabaseMetaData.notSupported("setNCharacterStream"); }
    public void setNCharacterStream(String s, Reader x, long l) throws SQLException { jdbcDatabaseMetaData.notSupported("setNCharacterStream"); }
    public void setNClob(String s, java.sql.NClob x) throws SQLException { jdbcDatabaseMetaData.notSupported("setNClob"); }
    public void setNClob(String s, Reader x, long l) throws SQLException { jdbcDatabaseMetaData.notSupported("setNClob"); }
    public void setNClob(String s, Reader x) throws SQLException { jdbcDatabaseMetaData.notSupported("setNClob"); }
    public void setNClob(int i, Reader x, long l) throws SQLException { jdbcDatabaseMetaData.notSupported("setNClob"); }
    public void setNClob(int i, java.sql.NClob x) throws SQLException { jdbcDatabaseMetaData.notSupported("setNClob"); }
    public void setNClob(int i, Reader x) throws SQLException { jdbcDatabaseMetaData.notSupported("setNClob"); }
    public void setNString(int i, String x) throws SQLException { jdbcDatabaseMetaData.notSupported("setNString"); }
    public void setNString(String s, String x) throws SQLException { jdbcDatabaseMetaData.notSupported("setNString"); }
    public void setNull(String s, int j) throws SQLException { jdbcDatabaseMetaData.notSupported("setNull"); }
    public void setNull(String s, int j, String t) throws SQLException { jdbcDatabaseMetaData.notSupported("setNull"); }
    public void setObject(String s, Object x, int j, int k) throws SQLException { jdbcDatabaseMetaData.notSupported("setObject"); }
    public void setObject(String s, Object x, int j) throws SQLException { jdbcDatabaseMetaData.notSupported("setObject"); }
    public void setObject(String s, Object x) throws SQLException { jdbcDatabaseMetaData.notSupported("setObject"); }
    public void setRowId(int i, java.sql.RowId x) throws SQLException { jdbcDatabaseMetaData.notSupported("setRowId"); }
    public void setRowId(String s, java.sql.RowId x) throws SQLException { jdbcDatabaseMetaData.notSupported("setRowId"); }
    public void setShort(String s, short x) throws SQLException { jdbcDatabaseMetaData.notSupported("setShort"); }
    public void setSQLXML(int i, java.sql.SQLXML x) throws SQLException { jdbcDatabaseMetaData.notSupported("setSQLXML"); }
    public void setSQLXML(String s, java.sql.SQLXML x) throws SQLException { jdbcDatabaseMetaData.notSupported("setSQLXML"); }
    public void setString(String s, String x) throws SQLException { jdbcDatabaseMetaData.notSupported("setString"); }
    public void setTime(String s, Time x) throws SQLException { jdbcDatabaseMetaData.notSupported("setTime"); }
    public void setTime(String s, Time x, java.util.Calendar c) throws SQLException { jdbcDatabaseMetaData.notSupported("setTime"); }
    public void setTimestamp(String s, Timestamp x) throws SQLException { jdbcDatabaseMetaData.notSupported("setTimestamp"); }
    public void setTimestamp(String s, Timestamp x, java.util.Calendar c) throws SQLException { jdbcDatabaseMetaData.notSupported("setTimestamp"); }
    public void setURL(int i, java.net.URL x) throws SQLException { jdbcDatabaseMetaData.notSupported("setURL"); }
}
