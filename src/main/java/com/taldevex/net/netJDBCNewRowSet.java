/*
 * Holds one block of rows fetched from a remote result set, plus a parallel vector of updated
 * rows, and copies both to and from object streams. The network constructor caches proxies for the
 * remote column metadata; nextBlock() then asks the server for a block and replaces both vectors
 * with what it sends. writeRowSetObject() and readRowSetObject() share one binary layout: the row
 * count, each row as a column count followed by type-coded values, then for each updated row a
 * null flag and, when not null, a row in the same form. close() invalidates the cached metadata
 * proxies before closing the base result set.
 */
package com.taldevex.net;

import com.taldevex.collxn.collxnVector;
import com.taldevex.jdbc.jdbcILogReader;
import com.taldevex.jdbc.jdbcILogResultSet;
import com.taldevex.jdbc.jdbcINewRowSet;
import com.taldevex.jdbc.jdbcLogResultSet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public class netJDBCNewRowSet
extends netJDBCResultSet
implements jdbcINewRowSet,
           jdbcILogReader
{
    /**
     * Each element is a collxnVector holding one row's column values in column order; nextBlock()
     * and readRowSetObject() replace the whole vector rather than appending to it.
     */
    private collxnVector                rows;
    /**
     * Kept at the same length as rows: element i is either null, meaning row i has no update, or a
     * collxnVector in the same row format.
     */
    private collxnVector                updatedRows;
    /**
     * Filled once by getAllMetaData() and set back to null by releaseMetaData(); while it is null,
     * a later getAllMetaData() fetches the metadata again.
     */
    private netJDBCResultSetMetaData[]  metaDataArray;
    /**
     * Number of metadata objects the server reported; stays 0 until getAllMetaData() has run.
     */
    private int                         metaDataCount = 0;
    /**
     * Number of rows in the current block; writeRowSetObject() writes this many entries from both
     * vectors, so it must not exceed either vector's size.
     */
    private int                         totalRows = 0;
    /**
     * Used as the initial capacity of the two vectors made by the network constructor; a later
     * setFetchSize() does not resize them.
     */
    private int                         fetchSize = 200;

    //------------------------------------------------------------------------------
    /**
      * This is provided for the serialization re-initialize process.
      */
    //------------------------------------------------------------------------------
    public netJDBCNewRowSet() throws SQLException
    {
    //
    // Only for reading the rowset, so don't have to do anything
    //
    }

    /**
     * Builds the client view of the remote rowset identified by objectId, using the connection's
     * streams; the metadata is fetched and cached here, so it is already available before the
     * first nextBlock().
     */
    public netJDBCNewRowSet(netJDBCConnection     netConnection,
                            netJDBCStatement      netStatement,
                            DataOutputStream      dataOutputStream,
                            DataInputStream       dataInputStream,
                            int                   objectId)
    throws SQLException
    {
        super(netConnection,
              netStatement,
              dataOutputStream,
              dataInputStream,
              objectId,
              false,
              false);

        //---------------------------------------------------
        // Retrieve the metadata from the remote and cache
        //---------------------------------------------------
        getAllMetaData();

        //---------------------------------------------
        // Create vectors to hold the rows and updates
        //---------------------------------------------
        rows = new collxnVector(fetchSize);
        updatedRows = new collxnVector(fetchSize);
    }

//-----------------------------------------------------------------------
/**
  * @return the LogResultSet interface to this LogReader instance
  *
  * @exception SQLException
  */
//-----------------------------------------------------------------------
    public jdbcILogResultSet getLogResultSet()
    throws SQLException
    {
        return new jdbcLogResultSet(this);
    }

    /**
     * Reads the next block from the server: the reply is a row count n, then n row objects, then n
     * updated-row objects, each read with handlePrimitiveResponse(). Both vectors are replaced,
     * and the method returns false when n is 0, leaving them empty.
     */
    public boolean nextBlock()
    throws SQLException
    {
        validateConnection();

        // The request and every part of its reply travel on the connection's shared streams, so
        // the whole exchange holds the connection monitor to keep other callers from interleaving
        // their messages.
        synchronized (getNetJDBCConnection().getMonitor())
        {
            // Checked again once the monitor is held, because the connection may have been
            // invalidated while this thread waited for it.
            validateConnection();

            sendMethodRequest(getNetJDBCConnection(),
                              getDataOutputStream(),
                              "nextBlock()",
                              null);

            totalRows = ((Integer)handlePrimitiveResponse(getNetJDBCConnection(),
                                                        getDataInputStream())).intValue();

            //---------------------------------------------
            // Create vectors to hold the rows and updates
            //---------------------------------------------
            rows = new collxnVector(totalRows);
            updatedRows = new collxnVector(totalRows);

            // All n rows are read before any updated row because the reply arrives in that order;
            // reading them interleaved would pair the wrong objects.
            for (int i=0; i < totalRows; i++)
            {
                rows.addElement(handlePrimitiveResponse(getNetJDBCConnection(),
                                                        getDataInputStream()));
            }

            for (int i=0; i < totalRows; i++)
            {
                updatedRows.addElement(handlePrimitiveResponse(getNetJDBCConnection(),
                                                               getDataInputStream()));
            }

        }

        return (totalRows > 0);
    }


    /**
     * The metadata proxies are invalidated before the base close() runs, so none of them stays
     * usable after this rowset is closed.
     */
    public void close()
    throws SQLException
    {
    //-------------------------
    // Release the metadata
    //-------------------------
        releaseMetaData();

        super.close();
    }

    public collxnVector getRows()
    {
        return rows;
    }

    public collxnVector getUpdatedRows()
    {
        return updatedRows;
    }

    public ResultSetMetaData[] getMetaDataArray()
    {
        return metaDataArray;
    }

    public int getMetaDataCount()
    {
        return metaDataCount;
    }

    public int getFetchSize()
    {
        return fetchSize;
    }

    public void setFetchSize(int fetchsize)
    {
        this.fetchSize = fetchsize;
    }

    public int getTotalRows()
    {
        return totalRows;
    }

    /**
     * Restores rows and updatedRows from the layout that writeRowSetObject() produces and returns
     * this object. A negative row count returns null and leaves both vectors as they were,
     * although totalRows then holds that negative value.
     */
    public jdbcINewRowSet readRowSetObject(ObjectInputStream input)
    throws SQLException, IOException, ClassNotFoundException
    {
    //----------------
    // Read the rows
    //----------------
        totalRows = input.readInt();

        if (totalRows < 0)
        {
            return null;
        }

        // Capacities come from initialCapacity(), so a count read from the stream such as 1000000
        // starts each vector at 256 elements instead of allocating for the full count up front.
        rows = new collxnVector(initialCapacity(totalRows));
        updatedRows = new collxnVector(initialCapacity(totalRows));
        int vectorSize;
        collxnVector theVector;

        //---------------
        // Rows vector
        //---------------
        for (int i = 0; i < totalRows; i++)
        {
        // ----------------------------------------------------------
        // Retrieve the number of columns in this row and read them
        // ----------------------------------------------------------
            vectorSize = readCount(input);
            theVector = new collxnVector(initialCapacity(vectorSize));
            readRowVector(input, theVector, vectorSize);

            rows.addElement(theVector);
        }

        //---------------------
        // Update Rows vector
        //---------------------
        boolean nullRow;

        // One updated-row entry is read per row index, so updatedRows ends with the same length as
        // rows.
        for (int i = 0; i < totalRows; i++)
        {
        // ---------------------------------------------------------------
        // A leading true flag means there is no updated row here
        // ---------------------------------------------------------------
            nullRow = input.readBoolean();

            // True means no update was written for this row; the null placeholder keeps the
            // indexes of updatedRows aligned with rows.
            if (nullRow)
            {
                updatedRows.addElement(null);
            }
            else
            {
            // ----------------------------------------------------------
            // Retrieve the number of columns in this row and read them
            // ----------------------------------------------------------
                vectorSize = readCount(input);
                theVector = new collxnVector(initialCapacity(vectorSize));
                readRowVector(input, theVector, vectorSize);

                updatedRows.addElement(theVector);
            }
        }

        return this;
    }

    private void readRowVector(ObjectInputStream input,
                               collxnVector      row)
    throws SQLException, IOException, ClassNotFoundException
    {
        readRowVector(input, row, row.capacity());
    }

    /**
     * Caps a count taken from the stream when it is used as a starting size: 3 gives 3, and 5000
     * gives 256.
     */
    private static int initialCapacity(int count)
    {
        return Math.min(count, 256);
    }

    /**
     * A negative column or byte count is rejected with an IOException before it can reach an
     * allocation or a loop bound.
     */
    private static int readCount(ObjectInputStream input)
    throws IOException
    {
        int count = input.readInt();

        if (count < 0)
        {
            throw new IOException("jdbcNewRowSet.readObject(), Invalid count: " + count);
        }

        return count;
    }

    /**
     * Reads exactly length bytes in chunks of up to 8192, so a large declared length does not
     * allocate its full size before the data arrives. For length 20000 the chunk is 8192 bytes and
     * the loop runs until remaining is 0, taking at least three reads; length 0 returns an empty
     * array.
     */
    private static byte[] readBytes(ObjectInputStream input, int length)
    throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[Math.min(length, 8192)];
        int remaining = length;

        while (remaining > 0)
        {
            // read() may return fewer bytes than requested, so only n bytes are kept and the loop
            // continues; a negative n means the stream ended early.
            int n = input.read(chunk, 0, Math.min(remaining, chunk.length));

            if (n < 0)
            {
                throw new EOFException();
            }

            buffer.write(chunk, 0, n);
            remaining -= n;
        }

        return buffer.toByteArray();
    }

    /**
     * Appends colSize values to row, each read as a type code followed by its value in the form
     * writeRowVector() writes: 1 String, 3 Integer, 4 Boolean, 5 length-prefixed byte array, 7
     * Timestamp text, 8 Date millis, 9 Time millis, 10 Double, 11 Float, 12 BigDecimal text, 13
     * Long, 14 Short, 15 Byte, -10 null. Any other code throws IOException, and values already
     * appended stay in row.
     */
    private void readRowVector(ObjectInputStream input,
                               collxnVector      row,
                               int               colSize)
    throws SQLException, IOException, ClassNotFoundException
    {
        int       typeCode;
        byte[]    bytes;

        for (int k=0; k < colSize; k++)
        {
            typeCode = input.readInt();

            // Type codes must match those written by writeRowVector
            switch (typeCode)
            {
                case 3:
                    int valInt = input.readInt();
                    row.addElement(new Integer(valInt));
                    break;

                case 5:
                    // readCount() rejects a negative length before readBytes() uses it.
                    bytes = readBytes(input, readCount(input));
                    row.addElement(bytes);
                    break;

                case -10:
                    row.addElement(null);
                    break;

                case 4:
                    boolean valBoolean = input.readBoolean();
                    row.addElement(new Boolean(valBoolean));
                    break;

                case 13:
                    long valLong = input.readLong();
                    row.addElement(new Long(valLong));
                    break;

                case 14:
                    short valShort = input.readShort();
                    row.addElement(new Short(valShort));
                    break;

                case 15:
                    byte  valByte = input.readByte();
                    row.addElement(new Byte(valByte));
                    break;

                case 1:
                    String valString = input.readUTF();
                    row.addElement(valString);
                    break;

                case 11:
                    float valFloat = input.readFloat();
                    row.addElement(new Float(valFloat));
                    break;

                case 10:
                    double valDouble = input.readDouble();
                    row.addElement(new Double(valDouble));
                    break;

                case 12:
                    String decimalText = input.readUTF();
                    // Sent as text so the BigDecimal keeps its exact digits and scale.
                    row.addElement(new BigDecimal(decimalText));
                    break;

                case 7:
                    String timestampText = input.readUTF();
                    // Timestamp.valueOf() parses the toString() form that writeRowVector() wrote,
                    // which includes the fractional seconds.
                    row.addElement( java.sql.Timestamp.valueOf(timestampText));
                    break;

                case 8:
                    long dateval = input.readLong();
                    row.addElement(new java.sql.Date(dateval));
                    break;

                case 9:
                    long timeval = input.readLong();
                    row.addElement( new java.sql.Time(timeval));
                    break;

                default:
                    throw new IOException("jdbcNewRowSet.readObject(), Unrecognized object type: " + typeCode);
            }
        }
    }

    /**
     * Writes totalRows, then each row, then each updated row preceded by a boolean that is true
     * when the entry is null; readRowSetObject() expects exactly this order. Elements beyond
     * totalRows are not written.
     */
    public void writeRowSetObject(ObjectOutputStream output)
    throws IOException
    {
    //
    // Write out the rows
    //
        output.writeInt(totalRows);

        for(int i=0; i < totalRows; i++)
        {
            writeRowVector(output, (collxnVector)rows.elementAt(i));
        }


        Object  obj;
        for(int i=0; i < totalRows; i++)
        {
            obj = updatedRows.elementAt(i);

            if (obj == null)
            {
                output.writeBoolean(true);
                continue;
            }

            output.writeBoolean(false);
            writeRowVector(output, (collxnVector)obj);
        }
    }

    /**
     * Writes the column count, then a type code and the value for each column. An unsupported
     * value type throws IOException after the earlier columns have already been written to the
     * stream.
     */
    private void writeRowVector(ObjectOutputStream output,
                                collxnVector       row)
    throws IOException
    {
        int rowSize = row.size();
        output.writeInt(rowSize);
        Object  object;


        for (int k=0; k < rowSize; k++)
        {
            object = row.elementAt(k);

            if (object == null)
            {
                output.writeInt(-10);
            }

            else if (object instanceof java.lang.String)
            {
                output.writeInt(1);
                // writeUTF() throws UTFDataFormatException when the modified UTF-8 encoding
                // exceeds 65535 bytes, so longer strings cannot be sent in this form.
                output.writeUTF((String)object);
            }

            else if (object instanceof java.lang.Integer)
            {
                output.writeInt(3);
                output.writeInt(((Integer)object).intValue());
            }

            else if (object instanceof java.lang.Boolean)
            {
                output.writeInt(4);
                output.writeBoolean(((Boolean)object).booleanValue());
            }

            else if (object instanceof java.lang.Double)
            {
                output.writeInt(10);
                output.writeDouble(((Double)object).doubleValue());
            }

            else if (object instanceof java.lang.Float)
            {
                output.writeInt(11);
                output.writeFloat(((Float)object).floatValue());
            }

            else if (object instanceof java.math.BigDecimal)
            {
                output.writeInt(12);
                output.writeUTF(((BigDecimal)object).toString());
            }

            else if (object instanceof java.lang.Long)
            {
                output.writeInt(13);
                output.writeLong(((Long)object).longValue());
            }

            else if (object instanceof java.lang.Short)
            {
                output.writeInt(14);
                output.writeShort(((Short)object).shortValue());
            }

            else if (object instanceof java.lang.Byte)
            {
                output.writeInt(15);
                output.writeByte(((Byte)object).byteValue());
            }


            else if (object instanceof java.sql.Timestamp)
            {
                output.writeInt(7);
                // The text form carries the nanosecond field, which the millisecond value from
                // getTime() would not fully hold.
                output.writeUTF(object.toString());
            }

            else if (object instanceof java.sql.Date)
            {
                output.writeInt(8);
                output.writeLong(((java.sql.Date)object).getTime());
            }

            else if (object instanceof java.sql.Time)
            {
                output.writeInt(9);
                output.writeLong(((java.sql.Time)object).getTime());
            }

            else if (object instanceof byte[])
            {
                output.writeInt(5);
                output.writeInt(((byte[])object).length);
                output.write(((byte []) object));
            }

            else
            {
                throw new IOException("netJDBCNewRowSet.writeObject(), Unrecognized object type: " + object.getClass().getName());
            }
        }

        output.flush();
    }

    /**
     * Returns the cached proxies and fetches them on the first call: one request for the count,
     * then one request per index, each returning an object ID that is wrapped in a
     * netJDBCResultSetMetaData sharing this rowset's streams. With a count of 3 this makes four
     * round trips.
     */
    public ResultSetMetaData[] getAllMetaData()
    throws SQLException
    {
        validateConnection();

        if (metaDataArray == null)
        {
            //-----------------------------------
            // Retrieve the # of metadata columns
            //-----------------------------------
            synchronized (getNetJDBCConnection().getMonitor())
            {

                validateConnection();

                sendMethodRequest(getNetJDBCConnection(),
                                  getDataOutputStream(),
                                  "getMetaDataCount()",
                                  null);

                metaDataCount = ((Integer)handlePrimitiveResponse(getNetJDBCConnection(),
                                                                getDataInputStream())).intValue();

                //--------------------------------
                // Allocate ResultSetMetaData[]
                //--------------------------------
                metaDataArray = new netJDBCResultSetMetaData[metaDataCount];


                //--------------------------------------------
                // Retrieve the ResultSetMetaData one by one
                //--------------------------------------------
                int netMetaID;

                for (int i=0; i < metaDataCount; i++)
                {
                    sendMethodRequest(getNetJDBCConnection(),
                                      getDataOutputStream(),
                                      "getMetaDataAt( $int )",
                                      new Serializable[] {new Integer(i)});

                    //-------------------------------------------------------------
                    // Retrieve the unique ID for accessing the remote object
                    //------------------------------------------------------------
                    netMetaID = handleJDBCObjectResponse(getNetJDBCConnection(),
                                                                    getDataInputStream());

                    //-------------------------------------------------------------
                    // Wrap the remote ResultSetMetaData in a client-side proxy
                    //----------------------------------------------------------
                    metaDataArray[i] = new netJDBCResultSetMetaData(getNetJDBCConnection(),
                                                                    getDataOutputStream(),
                                                                    getDataInputStream(),
                                                                    netMetaID);
                }

            }
        }

        return metaDataArray;
    }

    /**
     * Each proxy is invalidated, and clearing the array makes a second call do nothing.
     */
    private void releaseMetaData()
    {
        if (metaDataArray != null)
        {
            for (int i=0; i < metaDataArray.length; i++)
            {
                metaDataArray[i].invalidate();
            }

            metaDataArray = null;
        }
    }

} // netJDBCNewRowSet
