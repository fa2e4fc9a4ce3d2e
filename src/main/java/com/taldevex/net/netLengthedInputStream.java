package com.taldevex.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives at most the given number of bytes of a stream; a bind value, sent as those bytes.
 */
public class netLengthedInputStream extends FilterInputStream
{
    /**
     * Bytes still to give; at zero or below, every read reports end of stream.
     */
    private int remaining;

    public netLengthedInputStream(InputStream in, int length)
    {
        super(in);
        remaining = length;
    }

    public int read() throws IOException
    {
        if (remaining <= 0)
        {
            return -1;
        }
        int b = in.read();
        // An early end of the underlying stream also ends this one.
        remaining = (b < 0) ? 0 : remaining - 1;
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        if (remaining <= 0)
        {
            return -1;
        }
        // Caps the request so no byte past the length is ever read.
        int n = in.read(b, off, Math.min(len, remaining));
        remaining = (n < 0) ? 0 : remaining - n;
        return n;
    }
}
