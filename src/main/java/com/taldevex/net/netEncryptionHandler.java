package com.taldevex.net;

import com.taldevex.crypto.cryptoUtils;
import com.taldevex.dbexcp.dbexcpException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps raw streams in data streams, optionally passing them through a cipher from cryptoUtils.
 */
public final class netEncryptionHandler
{

    // default cipher
    private static final String defaultCipher = "blowfish";

    /**
    Uses blowfish encryption for creating input streams.
    @param input input stream.
    @return get data input stream.
    @exception IOException thrown when a error occurs creating a data input stream.
    */
    public static DataInputStream getInitialDataInputStream(InputStream input) throws IOException {
      // Both initial streams use the same default cipher name and key string. This lets data
      // written through getInitialDataOutputStream be read back through getInitialDataInputStream.
      return getRequestedDataInputStream(input, defaultCipher, "INITIAL_KEY_PLACEHOLDER");
    }

    /**
    Uses blowfish encryption for creating output streams.
    @param output output stream.
    @return get data output stream.
    @exception IOException thrown when a error occurs creating a data output stream.
    */

    public static DataOutputStream getInitialDataOutputStream(OutputStream output) throws IOException {
      return getRequestedDataOutputStream(output, defaultCipher, "INITIAL_KEY_PLACEHOLDER");
    }

    /**
    Uses the requested cipher for creating the data stream.
    @param input input stream from which the data stream is created.
    @param encryptName cipher name.
    @param key the encryption key.
    @return get data input stream.
    @exception IOException thrown when a error occurs creating a data input stream.
    */
    public static DataInputStream getRequestedDataInputStream(InputStream input, String encryptName, String key) throws IOException {
      DataInputStream dataInputStream = null;
      try {
        if (!encryptName.equalsIgnoreCase("<none>")) {
          dataInputStream = new DataInputStream(cryptoUtils.createCipherInputStream(input, encryptName, key));
        }
        else {
          dataInputStream = new DataInputStream(input);
        }
      }
      catch (dbexcpException e) {
        // Only the SQL message carries over into the IOException. The dbexcpException is not
        // attached as its cause.
        throw new IOException(e.getSQLMessage());
      }
      return dataInputStream;
    }

    /**
    Uses the requested cipher for creating the data stream.
    @param output output stream from which the data stream is created.
    @param encryptName cipher name.
    @param key the encryption key.
    @return get data output stream.
    @exception IOException thrown when a error occurs creating a data output stream.
    */
    public static DataOutputStream getRequestedDataOutputStream(OutputStream output, String encryptName, String key) throws IOException {
      DataOutputStream dataOutputStream = null;

      try {
        // This follows the same rule as the input side. The reader must use the same cipher name
        // and key for the data to decode.
        if (!encryptName.equalsIgnoreCase("<none>")) {
          dataOutputStream = new DataOutputStream(cryptoUtils.createCipherOutputStream(output, encryptName, key));
        }
        else {
          dataOutputStream = new DataOutputStream(output);
        }
      }
      catch (dbexcpException e) {
        throw new IOException(e.getSQLMessage());
      }
      return dataOutputStream;
    }
}
