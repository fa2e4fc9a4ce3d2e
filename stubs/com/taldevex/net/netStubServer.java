/*
 * A stand-in for the database's network server, which is not in this project. It speaks the wire
 * of netJDBCPrimitives and hands each request to H2 through JDBC: the database that the client's
 * URL names is an H2 file database of that name in the server's folder. The method of a request
 * is found by reflection, from RemoteMethodIds.m_MethodIdToName or from the signature sent.
 * UNISYNC NEWUPDATE, NEWSNAPSHOT and JOINSNAPSHOT commands get a plain stand-in of the
 * synchronisation engine: the rows of the query that follows are the rowset's rows, its metadata
 * the one entry of the metadata array, and no row has an updated row.
 *
 * Usage: netStubServer port folder   (port 0 takes a free port; it listens on 127.0.0.1)
 */
package com.taldevex.net;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcClob;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Wrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class netStubServer implements Runnable
{
    private static final Pattern UNISYNC =
        Pattern.compile("(?is)\\s*UNISYNC\\s+(?:NEWUPDATE|NEWSNAPSHOT|JOINSNAPSHOT)\\s+(.*)");

    private final ServerSocket m_serverSocket;

    private final File m_folder;

    public netStubServer(int port, File folder) throws IOException
    {
        m_serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        m_folder = folder;
    }

    public int getPort()
    {
        return m_serverSocket.getLocalPort();
    }

    /**
     * Serves on a daemon thread.
     */
    public netStubServer start()
    {
        Thread t = new Thread(this, "netStubServer");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException
    {
        m_serverSocket.close();
    }

    /**
     * Accepts clients until the server socket closes, each on a thread of its own.
     */
    public void run()
    {
        try
        {
            while (true)
            {
                Thread t = new Thread(new session(m_serverSocket.accept()));
                t.setDaemon(true);
                t.start();
            }
        }
        catch (IOException e)
        {
            // closed
        }
    }

    public static void main(String[] args) throws IOException
    {
        netStubServer server = new netStubServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("netStubServer listening on 127.0.0.1:" + server.getPort());
        server.run();
    }

    /**
     * Several replies to one request, written in order.
     */
    private static class replies extends ArrayList
    {
    }

    /**
     * The UNISYNC stand-in: the query's result set; other requests go to it.
     */
    private static class unisyncRowSet
    {
        ResultSet m_rs;
    }

    /**
     * One client: its H2 connection, and the objects made for it by id.
     */
    private class session implements Runnable
    {
        private final Socket m_socket;

        private final Map<Integer, Object> m_objects = new HashMap<>();

        /**
         * The UNISYNC result of a statement, until getResultSet takes it.
         */
        private final Map<Object, unisyncRowSet> m_unisync = new HashMap<>();

        private Connection m_conn;

        private int m_lastId = 0;

        session(Socket socket)
        {
            m_socket = socket;
        }

        /**
         * Logs in (database name, user, password), then answers requests until the client leaves.
         */
        public void run()
        {
            try (Socket s = m_socket)
            {
                DataInputStream in = netJDBCPrimitives.getInputStream(s);
                DataOutputStream out = netJDBCPrimitives.getOutputStream(s);
                Object[] login = netJDBCPrimitives.readArgs(in);
                try
                {
                    // H2's driver is asked directly: DriverManager would also ask the client's
                    // driver, whose connect holds its lock while the client waits for this reply.
                    Properties props = new Properties();
                    props.put("user", login[1]);
                    props.put("password", (login[2] == null) ? "" : login[2]);
                    m_conn = new org.h2.Driver().connect(
                        "jdbc:h2:" + new File(m_folder, (String) login[0]).getAbsolutePath(), props);
                    netJDBCPrimitives.writeReply(out, netJDBCPrimitives.REPLY_VALUE, register(m_conn));
                }
                catch (SQLException e)
                {
                    netJDBCPrimitives.writeError(out, e.getErrorCode(), e.getMessage());
                }
                out.flush();
                while (m_conn != null)
                {
                    serve(in, out);
                    out.flush();
                }
            }
            catch (IOException | ClassNotFoundException e)
            {
                // the client has gone
            }
            finally
            {
                try
                {
                    if (m_conn != null)
                    {
                        m_conn.close();
                    }
                }
                catch (SQLException e)
                {
                    // closed already
                }
            }
        }

        private void serve(DataInputStream in, DataOutputStream out)
        throws IOException, ClassNotFoundException
        {
            Object target = m_objects.get(in.readInt());
            short id = RemoteMethodIds.InValidMethodId;
            String signature;
            if ((in.readByte() & RemoteMethodIds.USE_METHOD_ID) != 0)
            {
                id = in.readShort();
                signature = RemoteMethodIds.m_MethodIdToName[id];
            }
            else
            {
                signature = in.readUTF();
            }
            Object[] args = netJDBCPrimitives.readArgs(in);
            ArrayList<Object[]> binds = new ArrayList<>();
            if (id == RemoteMethodIds.PreparedStatement_AddBatch
                || id == RemoteMethodIds.PreparedStatement_ExecuteQuery
                || id == RemoteMethodIds.PreparedStatement_ExecuteUpdate
                || id == RemoteMethodIds.PreparedStatement_Execute)
            {
                for (int n = in.readInt(); n > 0; n--)
                {
                    String setter = RemoteMethodIds.m_MethodIdToName[in.readShort()];
                    binds.add(new Object[] {setter, netJDBCPrimitives.readArgs(in)});
                }
            }
            try
            {
                for (Object[] bind : binds)
                {
                    call(target, (String) bind[0], (Object[]) bind[1]);
                }
                Object result = call(target, signature, args);
                byte status = m_conn.isClosed() ? netJDBCPrimitives.REPLY_SHUTDOWN
                                                : netJDBCPrimitives.REPLY_VALUE;
                if (!(result instanceof replies))
                {
                    netJDBCPrimitives.writeReply(out, status, result);
                    return;
                }
                for (Object value : (replies) result)
                {
                    netJDBCPrimitives.writeReply(out, status, value);
                }
            }
            catch (Exception e)
            {
                Throwable t = (e instanceof InvocationTargetException) ? e.getCause() : e;
                int errorNumber = (t instanceof SQLException) ? ((SQLException) t).getErrorCode() : 0;
                netJDBCPrimitives.writeError(out, errorNumber, t.getMessage());
            }
        }

        private Integer register(Object o)
        {
            m_objects.put(Integer.valueOf(++m_lastId), o);
            return Integer.valueOf(m_lastId);
        }

        /**
         * @return the reply: a value, an object id (-10 for none), or several replies
         */
        private Object call(Object target, String signature, Object[] args) throws Exception
        {
            String name = signature.substring(0, (signature + "(").indexOf('(')).trim();
            if (target instanceof unisyncRowSet)
            {
                ResultSet rs = ((unisyncRowSet) target).m_rs;
                if (name.equals("getMetaDataCount"))
                {
                    return Integer.valueOf(1);
                }
                if (name.equals("getMetaDataAt"))
                {
                    return register(rs.getMetaData());
                }
                if (name.equals("nextBlock"))
                {
                    return nextBlock(rs);
                }
                target = rs;
            }
            if (name.equals("finalizeCalled"))
            {
                name = "close";
            }
            // A query that is no query has no result set (-10) rather than an error.
            if (name.equals("executeQuery"))
            {
                call(target, "execute", args);
                return call(target, "getResultSet", new Object[0]);
            }
            if (name.equals("execute") && args.length == 1 && args[0] instanceof String)
            {
                Matcher m = UNISYNC.matcher((String) args[0]);
                m_unisync.remove(target);
                if (m.matches())
                {
                    unisyncRowSet u = new unisyncRowSet();
                    u.m_rs = m_conn.createStatement().executeQuery(m.group(1));
                    m_unisync.put(target, u);
                    return Boolean.TRUE;
                }
            }
            if (name.equals("getResultSet") && m_unisync.containsKey(target))
            {
                return register(m_unisync.remove(target));
            }
            // The deprecated unicode stream holds UTF-16 text, two bytes a character.
            if (name.equals("setUnicodeStream"))
            {
                name = "setCharacterStream";
                args = new Object[] {args[0], new String((byte[]) args[1], StandardCharsets.UTF_16BE),
                                     Integer.valueOf(((Integer) args[2]).intValue() / 2)};
            }
            // Metadata asked for column -1 answers for every column.
            if (target instanceof ResultSetMetaData && args.length == 1
                && Integer.valueOf(-1).equals(args[0]))
            {
                replies all = new replies();
                for (int i = 1; i <= ((ResultSetMetaData) target).getColumnCount(); i++)
                {
                    all.add(invoke(target, name, new Object[] {Integer.valueOf(i)}));
                }
                return all;
            }
            return invoke(target, name, args);
        }

        /**
         * The reply of nextBlock: the row count, the rows, then an updated row (none) for each.
         */
        private replies nextBlock(ResultSet rs) throws SQLException
        {
            int columns = rs.getMetaData().getColumnCount();
            ArrayList<collxnVector> rows = new ArrayList<>();
            while (rs.next())
            {
                collxnVector row = new collxnVector(columns);
                for (int i = 1; i <= columns; i++)
                {
                    row.addElement(rs.getObject(i));
                }
                rows.add(row);
            }
            replies all = new replies();
            all.add(Integer.valueOf(rows.size()));
            all.addAll(rows);
            for (int i = 0; i < rows.size(); i++)
            {
                all.add(null);
            }
            return all;
        }

        private Object invoke(Object target, String name, Object[] args) throws Exception
        {
            if (target == null)
            {
                throw new dbexcpException(86005).getSQLException();
            }
            for (Method m : target.getClass().getMethods())
            {
                Object[] a = adapt(m, name, args);
                if (a == null)
                {
                    continue;
                }
                Object r = m.invoke(target, a);
                if (name.equals("close"))
                {
                    m_objects.values().remove(target);
                }
                if (r instanceof Clob)
                {
                    return new jdbcClob((Clob) r);
                }
                if (r instanceof Wrapper)
                {
                    return register(r);
                }
                return (r == null && Wrapper.class.isAssignableFrom(m.getReturnType()))
                       ? Integer.valueOf(-10) : r;
            }
            throw new dbexcpException(86009, name).getSQLException();
        }

        /**
         * @return the arguments for m, bytes and text made into the streams and readers it takes;
         *         null when m is not the method
         */
        private Object[] adapt(Method m, String name, Object[] args)
        {
            Class[] types = m.getParameterTypes();
            if (!m.getName().equals(name) || types.length != args.length)
            {
                return null;
            }
            Object[] a = args.clone();
            for (int i = 0; i < a.length; i++)
            {
                if (types[i] == InputStream.class && a[i] instanceof byte[])
                {
                    a[i] = new ByteArrayInputStream((byte[]) a[i]);
                }
                else if (types[i] == Reader.class && a[i] instanceof String)
                {
                    a[i] = new StringReader((String) a[i]);
                }
                else if ((a[i] == null) ? types[i].isPrimitive()
                         : !MethodType.methodType(types[i]).wrap().returnType().isInstance(a[i]))
                {
                    return null;
                }
            }
            return a;
        }
    }
}
