/*
 * Implements the byte-level protocol between the client objects and the server, and gives every
 * client object its request, reply and value handling. A client object writes its object id, a
 * method id or signature, and the serialized arguments. It flushes unless more bytes, such as bind
 * entries, are to follow, then reads a status byte followed by either a serialized value or an
 * error number and text. An IOException during a request or reply closes the connection through
 * lostConnection, while an error reply becomes an SQLException and leaves the connection open.
 * writeReply and writeError produce exactly what handlePrimitiveResponse reads, and the JDBC
 * methods below fail with error 86009 unless a subclass overrides them.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.Socket;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Base of every net class that talks to the server; it defines the wire, which both ends use.
 * <pre>
 * request : int object id, byte flags (USE_METHOD_ID when a method id follows),
 *           short method id or UTF signature text, arguments
 * binds   : int count, then each entry: short method id, arguments
 *           (they follow the prepared statement's addBatch, executeQuery, executeUpdate, execute)
 * args    : int count, then each value
 * value   : int length, then that many bytes of a serialized object (streams and readers travel
 *           as their bytes and text)
 * reply   : byte REPLY_VALUE or REPLY_SHUTDOWN, then a value (a remote object travels as its
 *           Integer id, -10 for none); or REPLY_ERROR, int error number, UTF text
 * </pre>
 */
public class netJDBCPrimitives
{
    /**
     * The first byte of each reply; any byte other than REPLY_ERROR is followed by a value.
     */
    public static final byte REPLY_VALUE = 0;
    public static final byte REPLY_SHUTDOWN = 1;
    public static final byte REPLY_ERROR = 2;

    /**
     * Set through initSessionProperties during login, holding whatever the connection put there.
     */
    protected Properties m_SessionIniProps = null;

    /**
     * The session's fetch block size, in rows; the prepared statements keep a copy.
     */
    protected int m_fetchBlockSize = 200;

    /**
     * Written first in every request; it stays 0 until setObjectId supplies the server's id.
     */
    private int m_objectId;

    /**
     * Once set, it is never cleared.
     */
    private boolean m_serverShutdown = false;

    public void setObjectId(int objectId)
    {
        m_objectId = objectId;
    }

    protected void setSessionIniProps(Properties props)
    {
        m_SessionIniProps = props;
    }

    protected void initSessionProperties(Properties props)
    {
        setSessionIniProps(props);
    }

    /**
     * True once a reply to this object, or for a connection to any of its objects, said that the
     * server has shut down.
     */
    protected boolean isServerShutdown()
    {
        return m_serverShutdown;
    }

    //-------------------------------------------------------------------------
    // Requests
    //-------------------------------------------------------------------------
    protected void sendMethodRequestByID(netJDBCConnection c, DataOutputStream dos, short methodId,
                                         Serializable[] args) throws SQLException
    {
        // Flushes, so the request leaves at once and its reply can be awaited.
        sendRequest(c, dos, methodId, null, args, true);
    }

    protected void sendMethodRequestByIDNoFlush(netJDBCConnection c, DataOutputStream dos,
                                                short methodId, Serializable[] args)
    throws SQLException
    {
        // Leaves the request in the buffer, so the bind entries written next go out in the same
        // flush.
        sendRequest(c, dos, methodId, null, args, false);
    }

    protected void sendMethodRequest(netJDBCConnection c, DataOutputStream dos, String signature,
                                     Serializable[] args) throws SQLException
    {
        // The method id only fills the parameter; when a signature is given, sendRequest writes
        // the text instead.
        sendRequest(c, dos, RemoteMethodIds.InValidMethodId, signature, args, true);
    }

    /**
     * Writes one bind entry with no object id or flags. The count that precedes the entries is not
     * written here.
     */
    protected void sendBindByIDNoFlush(netJDBCConnection c, DataOutputStream dos, short methodId,
                                       Object[] args) throws SQLException
    {
        try
        {
            dos.writeShort(methodId);
            writeArgs(dos, args);
        }
        catch (IOException e)
        {
            // A write failure here also closes the connection, because a partly written entry
            // could leave the stream out of step with the server.
            throw lostConnection(c, e);
        }
    }

    private void sendRequest(netJDBCConnection c, DataOutputStream dos, short methodId,
                             String signature, Object[] args, boolean flush) throws SQLException
    {
        try
        {
            dos.writeInt(m_objectId);
            // Example: object 7 calling method id 12 writes int 7, byte USE_METHOD_ID, short 12,
            // then the argument list. By signature, it writes int 7, byte EMPTY_FLAGS, then the
            // UTF text.
            if (signature == null)
            {
                dos.writeByte(RemoteMethodIds.USE_METHOD_ID);
                dos.writeShort(methodId);
            }
            else
            {
                dos.writeByte(RemoteMethodIds.EMPTY_FLAGS);
                // writeUTF accepts at most 65535 encoded bytes. A longer signature throws an
                // IOException, which lostConnection turns into a closed connection.
                dos.writeUTF(signature);
            }
            writeArgs(dos, args);
            if (flush)
            {
                flushOutput(dos);
            }
        }
        catch (IOException e)
        {
            throw lostConnection(c, e);
        }
    }

    protected void flushOutput(DataOutputStream dos) throws IOException
    {
        // The socket stream is buffered, so bytes stay in memory until this flush.
        dos.flush();
    }

    /**
     * Sends a request by method name to another object, under the connection monitor, and gives
     * the reply.
     */
    protected Object invokeRemoteMethod(netJDBCConnection c, netJDBCPrimitives target,
                                        String methodName, Serializable[] args) throws SQLException
    {
        // Locks the connection's monitor rather than the target, because all objects of a
        // connection share its streams.
        synchronized (c.getMonitor())
        {
            // The request carries the target's object id, and a shutdown status in the reply is
            // recorded on the target and on c.
            target.sendMethodRequest(c, c.getDataOutputStream(), methodName, args);
            return target.handlePrimitiveResponse(c, c.getDataInputStream());
        }
    }

    //-------------------------------------------------------------------------
    // Replies
    //-------------------------------------------------------------------------
    protected Object handlePrimitiveResponse(netJDBCConnection c, DataInputStream dis)
    throws SQLException
    {
        String text;
        int errorNumber;
        try
        {
            // Any status byte other than REPLY_ERROR, including unknown values, is read as a value
            // reply.
            byte status = dis.readByte();
            if (status != REPLY_ERROR)
            {
                if (status == REPLY_SHUTDOWN)
                {
                    // The connection is marked as well, so its close skips remote calls even when
                    // the shutdown reply came to one of its statements.
                    m_serverShutdown = true;
                    ((netJDBCPrimitives) c).m_serverShutdown = true;
                }
                // A shutdown reply still carries a value, which is returned as usual.
                return readValue(dis);
            }
            errorNumber = dis.readInt();
            text = dis.readUTF();
        }
        catch (IOException | ClassNotFoundException e)
        {
            // A class that cannot be loaded is handled like a broken stream: the connection is
            // closed.
            throw lostConnection(c, e);
        }
        // Thrown outside the try because an error reply is a normal answer that leaves the
        // connection open. The server's number becomes the vendor code, with no SQLState.
        throw new SQLException(text, null, errorNumber);
    }

    /**
     * @return the id of the remote object of the reply, -10 for none
     */
    protected int handleJDBCObjectResponse(netJDBCConnection c, DataInputStream dis)
    throws SQLException
    {
        // The reply value must be an Integer; -10 is passed back unchanged for callers to check.
        return ((Integer) handlePrimitiveResponse(c, dis)).intValue();
    }

    /**
     * A broken stream leaves the connection unusable: it is closed without further requests.
     */
    private static SQLException lostConnection(netJDBCConnection c, Exception e)
    {
        // Closing first sets the closed flag, so later calls fail in validate instead of writing
        // to a broken stream. The exception is returned rather than thrown, so callers can write
        // throw lostConnection(...).
        c.closeSocket();
        return new dbexcpException(2006, e.toString()).getSQLException();
    }

    //-------------------------------------------------------------------------
    // Values, shared by both ends
    //-------------------------------------------------------------------------
    public static DataOutputStream getOutputStream(Socket s) throws IOException
    {
        // The buffering sits under the handler's stream, so flushOutput decides when bytes leave
        // the process.
        return netEncryptionHandler.getInitialDataOutputStream(
                   new BufferedOutputStream(s.getOutputStream()));
    }

    /**
     * The cipher stream reads each cipher block with one read(byte[],int,int), so the stream
     * below it reads fully.
     */
    public static DataInputStream getInputStream(Socket s) throws IOException
    {
        return netEncryptionHandler.getInitialDataInputStream(
                   new FilterInputStream(new BufferedInputStream(s.getInputStream()))
                   {
                       public int read(byte[] b, int off, int len) throws IOException
                       {
                           // readNBytes blocks until len bytes arrive or the stream ends. Example:
                           // len 16 with 10 bytes left returns 10, and the next call returns 0,
                           // which becomes -1 to signal the end as InputStream requires.
                           int n = in.readNBytes(b, off, len);
                           return (n == 0 && len > 0) ? -1 : n;
                       }
                   });
    }

    public static void writeArgs(DataOutputStream dos, Object[] args) throws IOException
    {
        // A null array is sent as count 0, the same as an empty one, so readArgs gives back an
        // empty array.
        dos.writeInt(args == null ? 0 : args.length);
        for (int i = 0; args != null && i < args.length; i++)
        {
            // Each argument is fully serialized before its length is written, because the prefix
            // needs the byte count. Example: {"db", null} writes int 2, then two length-prefixed
            // serialized objects, with null included.
            writeValue(dos, serialize(args[i]));
        }
    }

    public static Object[] readArgs(DataInputStream dis) throws IOException, ClassNotFoundException
    {
        // The count is trusted as written by writeArgs, and exactly that many values are read.
        Object[] args = new Object[dis.readInt()];
        for (int i = 0; i < args.length; i++)
        {
            args[i] = readValue(dis);
        }
        return args;
    }

    /**
     * Writes a reply; the value is serialized before anything is written.
     */
    public static void writeReply(DataOutputStream dos, byte status, Object value) throws IOException
    {
        // If serialization fails, nothing is written, so no status byte is left without its value.
        byte[] bytes = serialize(value);
        dos.writeByte(status);
        writeValue(dos, bytes);
    }

    public static void writeError(DataOutputStream dos, int errorNumber, String text)
    throws IOException
    {
        dos.writeByte(REPLY_ERROR);
        dos.writeInt(errorNumber);
        // String.valueOf turns a null text into "null", because writeUTF cannot take null.
        dos.writeUTF(String.valueOf(text));
    }

    public static Object readValue(DataInputStream dis) throws IOException, ClassNotFoundException
    {
        // readFully waits for all the bytes and throws EOFException if the stream ends first.
        byte[] bytes = new byte[dis.readInt()];
        dis.readFully(bytes);
        // Uses one ObjectInputStream per value, matching serialize, which writes each value with
        // its own stream header.
        return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
    }

    private static void writeValue(DataOutputStream dos, byte[] bytes) throws IOException
    {
        dos.writeInt(bytes.length);
        dos.write(bytes);
    }

    private static byte[] serialize(Object value) throws IOException
    {
        // The stream is read to its end and sent as a byte[], so the caller's stream is consumed.
        if (value instanceof InputStream)
        {
            value = ((InputStream) value).readAllBytes();
        }
        else if (value instanceof Reader)
        {
            // A Reader is read to its end and sent as a String.
            StringWriter text = new StringWriter();
            ((Reader) value).transferTo(text);
            value = text.toString();
        }
        // Any other value is sent as it is; an object that is not Serializable throws
        // NotSerializableException, which is an IOException.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        // Closing flushes the object stream into the byte array before the array is copied.
        out.close();
        return bytes.toByteArray();
    }

    //-------------------------------------------------------------------------
    // Java 17 methods that the net classes do not support
    //-------------------------------------------------------------------------
    protected void functionUnsupported(String name) throws SQLException
    {
        // Always throws; the return statements that follow its calls are never reached.
        throw new dbexcpException(86009, name).getSQLException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        functionUnsupported("unwrap");
        return null;
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        functionUnsupported("isWrapperFor");
        return false;
    }

    /**
     * The connection overrides this with its own flag, while other subclasses get the error.
     */
    public boolean isClosed() throws SQLException {
        functionUnsupported("isClosed");
        return false;
    }

    public void setPoolable(boolean poolable) throws SQLException {
        functionUnsupported("setPoolable");
    }

    public boolean isPoolable() throws SQLException {
        functionUnsupported("isPoolable");
        return false;
    }

    public void closeOnCompletion() throws SQLException {
        functionUnsupported("closeOnCompletion");
    }

    public boolean isCloseOnCompletion() throws SQLException {
        functionUnsupported("isCloseOnCompletion");
        return false;
    }

    /**
     * These stubs match JDBC interface methods, so a subclass that implements one of those
     * interfaces without its own version throws error 86009 naming the method.
     */
    public void setRowId(int i, RowId x) throws SQLException {
        functionUnsupported("setRowId");
    }

    public void setNString(int i, String x) throws SQLException {
        functionUnsupported("setNString");
    }

    public void setNCharacterStream(int i, Reader x, long length) throws SQLException {
        functionUnsupported("setNCharacterStream");
    }

    public void setNClob(int i, NClob x) throws SQLException {
        functionUnsupported("setNClob");
    }

    public void setClob(int i, Reader x, long length) throws SQLException {
        functionUnsupported("setClob");
    }

    public void setBlob(int i, InputStream x, long length) throws SQLException {
        functionUnsupported("setBlob");
    }

    public void setNClob(int i, Reader x, long length) throws SQLException {
        functionUnsupported("setNClob");
    }

    public void setSQLXML(int i, SQLXML x) throws SQLException {
        functionUnsupported("setSQLXML");
    }

    public void setAsciiStream(int i, InputStream x, long length) throws SQLException {
        functionUnsupported("setAsciiStream");
    }

    public void setBinaryStream(int i, InputStream x, long length) throws SQLException {
        functionUnsupported("setBinaryStream");
    }

    public void setCharacterStream(int i, Reader x, long length) throws SQLException {
        functionUnsupported("setCharacterStream");
    }

    public void setAsciiStream(int i, InputStream x) throws SQLException {
        functionUnsupported("setAsciiStream");
    }

    public void setBinaryStream(int i, InputStream x) throws SQLException {
        functionUnsupported("setBinaryStream");
    }

    public void setCharacterStream(int i, Reader x) throws SQLException {
        functionUnsupported("setCharacterStream");
    }

    public void setNCharacterStream(int i, Reader x) throws SQLException {
        functionUnsupported("setNCharacterStream");
    }

    public void setClob(int i, Reader x) throws SQLException {
        functionUnsupported("setClob");
    }

    public void setBlob(int i, InputStream x) throws SQLException {
        functionUnsupported("setBlob");
    }

    public void setNClob(int i, Reader x) throws SQLException {
        functionUnsupported("setNClob");
    }

    public RowId getRowId(int i) throws SQLException {
        functionUnsupported("getRowId");
        return null;
    }

    public RowId getRowId(String name) throws SQLException {
        functionUnsupported("getRowId");
        return null;
    }

    public void setRowId(String name, RowId x) throws SQLException {
        functionUnsupported("setRowId");
    }

    public void setNString(String name, String x) throws SQLException {
        functionUnsupported("setNString");
    }

    public void setNCharacterStream(String name, Reader x, long length) throws SQLException {
        functionUnsupported("setNCharacterStream");
    }

    public void setNClob(String name, NClob x) throws SQLException {
        functionUnsupported("setNClob");
    }

    public void setClob(String name, Reader x, long length) throws SQLException {
        functionUnsupported("setClob");
    }

    public void setBlob(String name, InputStream x, long length) throws SQLException {
        functionUnsupported("setBlob");
    }

    public void setNClob(String name, Reader x, long length) throws SQLException {
        functionUnsupported("setNClob");
    }

    public NClob getNClob(int i) throws SQLException {
        functionUnsupported("getNClob");
        return null;
    }

    public NClob getNClob(String name) throws SQLException {
        functionUnsupported("getNClob");
        return null;
    }

    public void setSQLXML(String name, SQLXML x) throws SQLException {
        functionUnsupported("setSQLXML");
    }

    public SQLXML getSQLXML(int i) throws SQLException {
        functionUnsupported("getSQLXML");
        return null;
    }

    public SQLXML getSQLXML(String name) throws SQLException {
        functionUnsupported("getSQLXML");
        return null;
    }

    public String getNString(int i) throws SQLException {
        functionUnsupported("getNString");
        return null;
    }

    public String getNString(String name) throws SQLException {
        functionUnsupported("getNString");
        return null;
    }

    public Reader getNCharacterStream(int i) throws SQLException {
        functionUnsupported("getNCharacterStream");
        return null;
    }

    public Reader getNCharacterStream(String name) throws SQLException {
        functionUnsupported("getNCharacterStream");
        return null;
    }

    public Reader getCharacterStream(int i) throws SQLException {
        functionUnsupported("getCharacterStream");
        return null;
    }

    public Reader getCharacterStream(String name) throws SQLException {
        functionUnsupported("getCharacterStream");
        return null;
    }

    public void setBlob(String name, Blob x) throws SQLException {
        functionUnsupported("setBlob");
    }

    public void setClob(String name, Clob x) throws SQLException {
        functionUnsupported("setClob");
    }

    public void setAsciiStream(String name, InputStream x, long length) throws SQLException {
        functionUnsupported("setAsciiStream");
    }

    public void setBinaryStream(String name, InputStream x, long length) throws SQLException {
        functionUnsupported("setBinaryStream");
    }

    public void setCharacterStream(String name, Reader x, long length) throws SQLException {
        functionUnsupported("setCharacterStream");
    }

    public void setAsciiStream(String name, InputStream x) throws SQLException {
        functionUnsupported("setAsciiStream");
    }

    public void setBinaryStream(String name, InputStream x) throws SQLException {
        functionUnsupported("setBinaryStream");
    }

    public void setCharacterStream(String name, Reader x) throws SQLException {
        functionUnsupported("setCharacterStream");
    }

    public void setNCharacterStream(String name, Reader x) throws SQLException {
        functionUnsupported("setNCharacterStream");
    }

    public void setClob(String name, Reader x) throws SQLException {
        functionUnsupported("setClob");
    }

    public void setBlob(String name, InputStream x) throws SQLException {
        functionUnsupported("setBlob");
    }

    public void setNClob(String name, Reader x) throws SQLException {
        functionUnsupported("setNClob");
    }

    /**
     * The typed getObject forms are stubs too, so no conversion to the requested class takes
     * place.
     */
    public <T> T getObject(int i, Class<T> x) throws SQLException {
        functionUnsupported("getObject");
        return null;
    }

    public <T> T getObject(String name, Class<T> x) throws SQLException {
        functionUnsupported("getObject");
        return null;
    }
}
