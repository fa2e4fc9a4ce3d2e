/*
 * Tests the encrypting streams and ciphers of cryptoUtils and netEncryptionHandler by round trips:
 * data is encrypted, checked to differ from the input where a cipher is named, and decrypted back
 * to the same bytes. It also checks that unknown algorithm names fail with error 76001, that a
 * cipher stream returns a whole message from a peer giving one byte at a time, that file and log
 * ciphers keep their input's length, and the MD5 digest in hex.
 */
package com.taldevex.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.net.netEncryptionHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class cryptoUtilsTest
{
  @Test
  public void streamsRoundTripForEachCipherAndRefuseOthers() throws Exception
  {
    for (String alg : new String[] {"blowfish", "aes", "des", "des3", "<none>"})
    {
      ByteArrayOutputStream wire = new ByteArrayOutputStream();
      DataOutputStream out = netEncryptionHandler.getRequestedDataOutputStream(wire, alg, "secret key");
      writeSample(out);
      if (!alg.equals("<none>"))
        assertFalse(alg, new String(wire.toByteArray(), "ISO-8859-1").contains("hello, wire"));
      readSample(netEncryptionHandler.getRequestedDataInputStream(
          new ByteArrayInputStream(wire.toByteArray()), alg, "secret key"));
    }

    ByteArrayOutputStream wire = new ByteArrayOutputStream();
    writeSample(netEncryptionHandler.getInitialDataOutputStream(wire));
    readSample(netEncryptionHandler.getInitialDataInputStream(new ByteArrayInputStream(wire.toByteArray())));

    // A blank name and a null name must fail just as an unknown name does.
    for (String alg : new String[] {"rot13", " ", null})
    {
      try
      {
        cryptoUtils.createNetCipher(alg, "k");
        fail(alg);
      }
      catch (dbexcpException e)
      {
        assertEquals(76001, e.getSQLException().getErrorCode());
      }
    }
    try
    {
      netEncryptionHandler.getRequestedDataOutputStream(new ByteArrayOutputStream(), "rot13", "k");
      fail();
    }
    catch (IOException e)
    {
      // The stream factory wraps the cipher error in an IOException whose message is that error's
      // SQL message.
      assertEquals(new dbexcpException(76001, "Unsupported encryption algorithm \"rot13\"").getSQLMessage(),
                   e.getMessage());
    }
  }

  @Test
  public void cipherStreamTakesBlocksInPiecesAndWaitsForNoMore() throws Exception
  {
    ByteArrayOutputStream wire = new ByteArrayOutputStream();
    DataOutputStream out = netEncryptionHandler.getRequestedDataOutputStream(wire, "aes", "k");
    out.writeUTF("short reply");
    out.flush();
    // a peer that hands over one byte a read, and then waits: reading past the message fails
    ByteArrayInputStream peer = new ByteArrayInputStream(wire.toByteArray())
    {
      public synchronized int read()
      {
        if (available() == 0)
          throw new IllegalStateException("would wait for the peer");
        return super.read();
      }

      // Handing over at most one byte per bulk read makes the cipher stream gather each block from
      // many reads.
      public synchronized int read(byte[] b, int off, int len)
      {
        return super.read(b, off, Math.min(len, 1));
      }
    };
    InputStream in = cryptoUtils.createCipherInputStream(peer, "aes", "k");
    byte[] buffer = new byte[1024];
    // One read must return all 13 bytes writeUTF wrote (2 length bytes plus 11 chars), or readUTF
    // below fails.
    int n = in.read(buffer, 0, buffer.length);
    assertEquals("short reply", new DataInputStream(new ByteArrayInputStream(buffer, 0, n)).readUTF());
  }

  @Test
  public void databaseFileCipherKeepsThePageLength() throws Exception
  {
    byte[] page = new byte[4096];
    for (int i = 0; i < page.length; i++)
      page[i] = (byte)(i * 7);
    for (String alg : new String[] {"blowfish", "aes", "des", "des3"})
    {
      cryptoJceCipher cipher = cryptoUtils.createDBFileCipher(alg, "page key");
      byte[] ciphertext = cipher.encrypt(page);
      assertEquals(page.length, ciphertext.length);
      assertFalse(Arrays.equals(page, ciphertext));
      byte[] back = new byte[page.length];
      cipher.decrypt(ciphertext, back);
      assertArrayEquals(alg, page, back);
    }
    try
    {
      // 10 bytes is not a whole 16-byte AES block, and the file cipher refuses it with error
      // 76001.
      cryptoUtils.createDBFileCipher("aes", "k").encrypt(new byte[10]);
      fail();
    }
    catch (dbexcpException e)
    {
      assertEquals(76001, e.getErrorNumber());
    }
  }

  @Test
  public void walCipherRoundTrip() throws Exception
  {
    byte[] record = "a log record of odd length".getBytes("UTF-8");
    byte[] ciphertext = cryptoUtils.createWalCipher("wal key").encrypt(record);
    assertEquals(record.length, ciphertext.length);
    assertFalse(Arrays.equals(record, ciphertext));
    // A second cipher built from the same key decrypts, so nothing from the encrypting instance is
    // needed.
    assertArrayEquals(record, cryptoUtils.createWalCipher("wal key").decrypt(ciphertext));
  }

  @Test
  public void md5DigestInUpperCaseHex()
  {
    cryptoMd5 md5 = new cryptoMd5();
    byte[] text = "xxThe quick brown fox".getBytes();
    // Only bytes from index 2 on are hashed, so the leading xx is left out.
    md5.update(text, 2, text.length - 2);
    assertEquals("A2004F37730B9445670A738FA0FC9EE5", md5.digest());
    md5.update(new byte[] {'a', 'b', 'c'}, 0, 3);
    assertEquals("900150983CD24FB0D6963F7D28E17F72", md5.digest());
  }

  /**
   * Writes 4 + 13 + 300 + 8 = 325 bytes, no whole number of 8- or 16-byte blocks, which readSample
   * must still get back in full.
   */
  private static void writeSample(DataOutputStream out) throws IOException
  {
    out.writeInt(123456789);
    out.writeUTF("hello, wire");
    out.write(new byte[300]);
    out.writeLong(-1L);
    out.flush();
  }

  private static void readSample(DataInputStream in) throws IOException
  {
    assertEquals(123456789, in.readInt());
    assertEquals("hello, wire", in.readUTF());
    byte[] zeros = new byte[300];
    in.readFully(zeros);
    assertArrayEquals(new byte[300], zeros);
    assertEquals(-1L, in.readLong());
    // End of stream right after the sample shows decryption gives back no bytes beyond those
    // written.
    assertEquals(-1, in.read());
  }
}
