/*
 * Encrypts bytes written to it in chunks of the cipher's block size and writes each chunk as a
 * framed record: ciphertext length byte, plaintext length byte, ciphertext, the format
 * cryptoCipherInputStream reads. Both write methods fill buffer and call encryptBuffer as soon as
 * it holds blockSize bytes. flush first encrypts any partial chunk, so a short final chunk reaches
 * the underlying stream only after a flush. Each chunk is encrypted by a separate cryptoJceCipher
 * call.
 */
package com.taldevex.crypto;

import com.taldevex.dbexcp.dbexcpException;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class cryptoCipherOutputStream extends FilterOutputStream {

    private cryptoJceCipher cipher = null;
    private int blockSize = 0;
    private byte[] buffer = null;
    private int bufferPos = 0;

    /**
     * Constructs a crypto cipher output stream that encrypts and
     * encodes each plaintext block into an ePage that contains both
     * ciphertext and cleartext information.
     * Each ePage contains one encrypted ciphertext block
     */
    public cryptoCipherOutputStream(OutputStream out, cryptoJceCipher cipher)
    throws IOException {
        super(out);
        this.cipher = cipher;
        int n = this.cipher.getCipher().getBlockSize();
        // Block sizes above 119 are rejected before anything is written; the accepted size sets
        // both the buffer length and the chunk size.
        if (n < 0 || n > 119) {
            throw new IOException(cryptoUtils.getCryptoIOErrorMessage("Invalid cipher block size " + n));
        }
        this.blockSize = n;
        this.buffer = new byte[blockSize];
        this.bufferPos = 0;
    }


    public void write(int b) throws IOException {

        // add a byte to the buffer

        this.buffer[bufferPos++] = (byte)b;

        // A full buffer is encrypted at once, so bufferPos never stays at blockSize between calls.
        if (bufferPos >= blockSize) {
            encryptBuffer();
        }
    }

    public void write(byte b[]) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte b[], int off, int len) throws IOException {
        // Bytes are copied one at a time, emitting a record each time blockSize accumulate; with
        // an 8-byte block and an empty buffer, 20 bytes give two records and leave 4 buffered.
        for (int i = off ; i < off+len ; i++) {
            this.buffer[bufferPos++] = b[i];
            if (bufferPos >= blockSize) {
                encryptBuffer();
            }
        }
    }

    public void flush() throws IOException {
        // An empty buffer emits nothing, so repeated flushes write no empty records.
        if (bufferPos != 0) {
            encryptBuffer();
        }
        out.flush();
    }

    private void encryptBuffer() throws IOException {
        byte[] cipherText;

        try {
            cipherText = cipher.encrypt(buffer, 0, bufferPos);
        }
        catch (dbexcpException x) {
            throw new IOException(cryptoUtils.getCryptoIOErrorMessage(x.getSQLMessage()));
        }

        // The ciphertext length goes out as a single header byte, so it is capped at 127.
        if (cipherText == null || cipherText.length > 127) {
            throw new IOException(cryptoUtils.getCryptoIOErrorMessage("Invalid cipher text size " + (cipherText == null ? 0 : cipherText.length)));
        }

        // Write out the ePage

        out.write((byte)cipherText.length);
        // bufferPos is the plaintext length before any padding; the reader checks the decrypted
        // length against it.
        out.write((byte)bufferPos);
        out.write(cipherText, 0, cipherText.length);

        // Reset only after the record is written; if encryption throws, the buffered bytes stay.
        bufferPos = 0;
    }
}
