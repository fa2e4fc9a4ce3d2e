package com.taldevex.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A read-only Clob that holds its text, so that it can travel to the server and back. Positions
 * count from 1, as in java.sql.Clob.
 */
public class jdbcClob
	extends jdbcObject
	implements Clob, Serializable
{
    private String m_text;

    /**
     * Copies the text of another Clob.
     */
    public jdbcClob(Clob clob)
	throws SQLException
    {
	// The whole text is copied at once, so this Clob no longer depends on its source.
	m_text = clob.getSubString(1, (int) clob.length());
    }

    public long length()
    {
	return m_text.length();
    }

    public String getSubString(long pos, int length)
    {
	// Positions count from 1, and a length past the end stops at the end: on "abcdef", pos 5 and
	// length 3 give "ef".
	int start = (int) pos - 1;
	return m_text.substring(start, Math.min(m_text.length(), start + length));
    }

    public Reader getCharacterStream()
    {
	return new StringReader(m_text);
    }

    public Reader getCharacterStream(long pos, long length)
    {
	return new StringReader(getSubString(pos, (int) length));
    }

    public InputStream getAsciiStream()
    {
	// Characters outside ASCII become '?' in the bytes, as String.getBytes does for unmappable
	// ones.
	return new ByteArrayInputStream(m_text.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * @return the position of the text from start on, -1 when it is not there
     */
    public long position(String searchstr, long start)
    {
	// The start goes from 1-based to 0-based and the result back: "cd" in "abcdef" from 1 gives 3.
	int i = m_text.indexOf(searchstr, (int) start - 1);
	return (i < 0) ? -1 : i + 1;
    }

    public long position(Clob searchstr, long start)
	throws SQLException
    {
	return position(searchstr.getSubString(1, (int) searchstr.length()), start);
    }

    /**
     * Holds nothing but its text.
     */
    public void free()
    {
    }

    public int setString(long pos, String str)
	throws SQLException
    {
	// Read-only: every writing method refuses through notSupported.
	jdbcDatabaseMetaData.notSupported("setString");
	return 0;
    }

    public int setString(long pos, String str, int offset, int len)
	throws SQLException
    {
	jdbcDatabaseMetaData.notSupported("setString");
	return 0;
    }

    public OutputStream setAsciiStream(long pos)
	throws SQLException
    {
	jdbcDatabaseMetaData.notSupported("setAsciiStream");
	return null;
    }

    public Writer setCharacterStream(long pos)
	throws SQLException
    {
	jdbcDatabaseMetaData.notSupported("setCharacterStream");
	return null;
    }

    public void truncate(long len)
	throws SQLException
    {
	jdbcDatabaseMetaData.notSupported("truncate");
    }
}
