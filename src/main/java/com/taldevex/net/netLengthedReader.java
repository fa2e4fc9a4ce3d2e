package com.taldevex.net;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Gives at most the given number of characters of a reader; a bind value, sent as that text.
 */
public class netLengthedReader extends FilterReader
{
    /**
     * Characters still to give; at zero or below, every read reports end of stream.
     */
    private int remaining;

    public netLengthedReader(Reader in, int length)
    {
        super(in);
        remaining = length;
    }

    public int read() throws IOException
    {
        char[] c = new char[1];
        // Goes through the bulk read so the count is kept in one place.
        return (read(c, 0, 1) < 0) ? -1 : c[0];
    }

    public int read(char[] cbuf, int off, int len) throws IOException
    {
        if (remaining <= 0)
        {
            return -1;
        }
        // Never asks for more than remain; an early end of the reader sets the count to zero.
        int n = in.read(cbuf, off, Math.min(len, remaining));
        remaining = (n < 0) ? 0 : remaining - n;
        return n;
    }
}
