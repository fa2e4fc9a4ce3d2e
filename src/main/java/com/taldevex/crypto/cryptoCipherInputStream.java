/*
 * Decrypts a stream of framed records, as written by cryptoCipherOutputStream, back into plaintext
 * bytes. Each record is a ciphertext length byte, a cleartext length byte and then the ciphertext.
 * fillBuffer reads one whole record, decrypts it through the shared cryptoJceCipher and keeps the
 * plaintext in buffer. read hands out bytes from buffer until bufferPos reaches bufferLength, then
 * fills it again. The bulk read goes through readBytes, which calls read once per byte and stops
 * early rather than wait for a new record.
 */
package com.taldevex.crypto;

import com.taldevex.dbexcp.dbexcpException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class cryptoCipherInputStream extends FilterInputStream {

    private cryptoJceCipher cipher = null;
    /**
     * Upper bound for a record's cleartext length, taken from the cipher once at construction.
     */
    private int blockSize = 0;
    /**
     * Plaintext of the current record; bufferPos is the next byte to hand out and bufferLength is
     * the record's declared cleartext length, so both starting at zero forces a fill on the first
     * read.
     */
    private byte[] buffer = null;
    private int bufferLength = 0;
    private int bufferPos = 0;


    public cryptoCipherInputStream(InputStream in, cryptoJceCipher cipher) {
        super(in);
        this.cipher = cipher;
        this.blockSize = this.cipher.getCipher().getBlockSize();
        this.buffer = null;
        this.bufferLength = 0;
        this.bufferPos = 0;
    }

    public int read() throws IOException {

        /*

        [ePage decode]
        {
           byte cipherTextSize
           byte cleartextSize
           byte ciphertext []
        }

        */

        if (bufferPos >= bufferLength) {
            if (fillBuffer() == -1) {
                return -1;
            }
        }

        // The mask returns bytes 0x80 to 0xFF as 128 to 255 rather than negatives, keeping -1 for
        // end of stream; a stored byte of -16 comes back as 240.
        return ((int)buffer[bufferPos++]) & 0xFF;
    }

    public int read(byte b[], int off, int len)
    throws IOException {
        return readBytes(b, off, len);
    }

    private int fillBuffer() throws IOException {
        // The length byte arrives as 0 to 255, so end of stream here ends the data cleanly and
        // only zero fails the next check.
        int cipherTextSize = in.read();

        if (cipherTextSize == -1) {
            return -1;
        }

        if (cipherTextSize <= 0) {
            throw new IOException(cryptoUtils.getCryptoIOErrorMessage("Invalid ciphertext size " + cipherTextSize));
        }

        // End of stream right after the first length byte also ends the stream with -1 rather than
        // an error.
        bufferLength = in.read();
        if (bufferLength == -1) {
            return -1;
        }

        // The cleartext length must be 1 to blockSize; with an 8-byte block a header value of 9 is
        // rejected.
        if (bufferLength <= 0 || bufferLength > blockSize) {
            throw new IOException(cryptoUtils.getCryptoIOErrorMessage("Invalid cleartext size " + bufferLength));
        }

        byte[] cipherText = new byte[cipherTextSize];

        int c = in.read(cipherText, 0, cipherTextSize);
        if (c == -1) {
            return -1;
        }

        // a network stream may hand over the block in pieces
        while (c < cipherTextSize) {
            int n = in.read(cipherText, c, cipherTextSize - c);
            if (n == -1) {
                break;
            }
            c += n;
        }

        // The loop only exits early on end of stream, so a short count means the record was cut
        // off.
        if (c != cipherTextSize) {
            throw new IOException(cryptoUtils.getCryptoIOErrorMessage("Truncated ciphertext"));
        }

        try {
            buffer = cipher.decrypt(cipherText);
        }
        catch (dbexcpException x) {
            throw new IOException(cryptoUtils.getCryptoIOErrorMessage(x.getSQLMessage()));
        }

        // The decrypted length must equal the header's cleartext length; with padding, 5 plaintext
        // bytes under an 8-byte block travel as 8 ciphertext bytes and decrypt back to 5.
        if (buffer == null || buffer.length != bufferLength) {
            throw new IOException(cryptoUtils.getCryptoIOErrorMessage("Decryption does not return expected bytes"));
        }

        bufferPos = 0;

        return bufferLength;
    }

    /**
     * Read up to the given number of bytes and store them in
     * the input buffer at the given offset. Past the first byte it
     * stops where a read would wait for more ciphertext.
     */
    private int readBytes(byte[] b, int offset, int length) throws IOException {

        if (length <= 0) {
            return 0;
        }

        int c = read();
        if (c == -1) {
            return -1;
        }

        // With a null array the bytes are still consumed and counted, so they are skipped.
        if (b != null) {
            b[offset] = (byte)c;
        }

        int i = 1;
        for (; i < length ; i++) {
            // Once the current record is used up and the source reports nothing available, the
            // call returns what it has instead of blocking; only the first byte may wait.
            if (bufferPos >= bufferLength && in.available() <= 0) {
                break;
            }
            c = read();
            if (c == -1) {
                break;
            }
            if (b != null) {
                b[offset + i] = (byte)c;
            }
        }

        // i is the number of bytes delivered, at least 1 at this point.
        return i;
    }

}
