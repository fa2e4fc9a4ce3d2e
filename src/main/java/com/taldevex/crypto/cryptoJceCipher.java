/*
 * Wraps a javax.crypto Cipher configured from an algorithm name and a password. The constructor
 * runs configure, which builds the transformation string (the name with CBC and NoPadding or
 * PKCS5Padding, or the bare name for ARCFOUR), obtains the Cipher, and derives key and IV bytes by
 * XOR-folding the password into arrays of algorithm-specific length. Every encrypt and decrypt
 * call reinitializes the cipher with the same key and IV, so each call is an independent
 * operation. GeneralSecurityException is rethrown as dbexcpException with code 76001.
 */
package com.taldevex.crypto;

import com.taldevex.dbexcp.dbexcpException;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class cryptoJceCipher {

    // Supported Crypto Algorithms

    public final static String CRYPTO_BLOWFISH = "blowfish";
    public final static String CRYPTO_DESEDE = "desede";
    public final static String CRYPTO_DES = "des";
    public final static String CRYPTO_AES = "aes";
    public final static String CRYPTO_ARCFOUR = "ARCFOUR";

    // Alias for Triple DES

    public final static String CRYPTO_DES3_ALIAS = "des3";

    // Initialization Vector Size, 8 bytes is common for block ciphers

    public final static int CRYPTO_IV_SIZE = 8;
    /**
     * AES takes a 16-byte IV to match its block; every other algorithm uses CRYPTO_IV_SIZE.
     */
    public final static int CRYPTO_AES_IV_SIZE = 16;

    // Cipher block sizes

    private final static int DES_BLOCK_SIZE = 8; // in bytes
    private final static int AES_BLOCK_SIZE = 16;   // in bytes

    // Key Size

    private final static int DESEDE_KEY_SIZE = 24;



    /**
     * Key length for every algorithm other than aes and desede, including des, blowfish and
     * ARCFOUR.
     */
    final static int DEFAULT_KEY_SIZE = 8;  // keysize in bytes

    // cryptoJceCipher general parameters

    private final static String CBC_MODE = "CBC";
    private final static String NO_PADDING = "NoPadding";
    private final static String PKCS5_PADDING = "PKCS5Padding";

    // Instance Variables

    private Cipher cipher = null;
    private Key key = null;
    private IvParameterSpec ivSpec = null;
    /**
     * Selects the NoPadding transformation and also turns on the length checks in encrypt and
     * decrypt.
     */
    private boolean noPadding = false;

    /**
     * For private key encryption
     */
    public cryptoJceCipher(String algorithm, String password, boolean noPadding) throws dbexcpException {
        // Must be set before configure, because getPaddingName reads it while the transformation
        // string is built.
        this.noPadding = noPadding;
        this.configure(algorithm, password);
    }

    public byte[] encrypt(byte plainText[]) throws dbexcpException {
        return encrypt(plainText, 0, plainText.length);
    }

    public byte[] encrypt(byte plainText[], int offset, int len) throws dbexcpException {
        try {
            // Reinitializing first makes the output depend only on plaintext, key and IV, not on
            // earlier calls.
            initCipher(Cipher.ENCRYPT_MODE);
            byte[] cipherText = cipher.doFinal(plainText, offset, len);
            // Without padding the ciphertext must be as long as the input, e.g. 16 bytes in and 16
            // out under AES; a length that is not a block multiple already fails inside doFinal.
            if (isNoPadding() && cipherText.length != len) {
                throw new dbexcpException(76001, "Encryption failed with unexpected ciphertext size");
            }
            return cipherText;
        }
        catch (GeneralSecurityException e) {
            // crypto error
            throw new dbexcpException(76001, e.toString());
        }
    }

    public byte[] decrypt(byte cipherText[]) throws dbexcpException {
        try {

            initCipher(Cipher.DECRYPT_MODE);

            // With PKCS5 padding the padding is stripped, so plaintext may be shorter than
            // ciphertext; the size check applies only without padding.
            byte[] plainText = cipher.doFinal(cipherText);
            if (isNoPadding() && cipherText.length != plainText.length) {
                throw new dbexcpException(76001, "Decryption failed with unexpected cleartext size");
            }
            return plainText;
        }
        catch (GeneralSecurityException e) {
            // crypto error
            throw new dbexcpException(76001, e.toString());
        }
    }



    public void decrypt(byte cipherText[], byte output_buffer[]) throws dbexcpException {
        try {
            initCipher(Cipher.DECRYPT_MODE);

            // Output starts at index 0 of the caller's array; an array too small raises
            // ShortBufferException, a GeneralSecurityException, which is rethrown as
            // dbexcpException.
            int c = cipher.doFinal(cipherText, 0, cipherText.length, output_buffer, 0);
            if (isNoPadding() && cipherText.length != c) {
                throw new dbexcpException(76001, "Decryption failed with unexpected cleartext size");
            }
        }
        catch (GeneralSecurityException e) {
            // crypto error
            throw new dbexcpException(76001, e.toString());
        }
    }



    public Cipher getCipher() {
        return this.cipher;
    }

    private void initCipher(int mode) throws GeneralSecurityException {
        // For ARCFOUR ivSpec is null, so only the key is supplied.
        cipher.init(mode, key, ivSpec);
    }

    private boolean isNoPadding() {
        return noPadding;
    }

    private void configure(String algorithm, String password) throws dbexcpException {
        // Trimmed once so the transformation string, key spec and size lookups all see the same
        // name.
        String alg = algorithm.trim();
        String aspec;

        // ARCFOUR is a stream cipher and takes no mode or padding; other names become, e.g.,
        // "aes/CBC/PKCS5Padding" or "desede/CBC/NoPadding".
        if (isArcfour(alg)) {
            aspec = alg;
        }
        else {
            String mode = getModeName(alg);
            String padding = getPaddingName();
            aspec = alg + "/" + mode + "/" + padding;
        }

        // get javax.crypto.Cipher instance

        this.cipher = getCipherInstance(aspec);

        // get key digest

        byte[] keydigest = getKeyDigest(alg, password);

        // create javax.crypto.spec.SecretKeySpec

        this.key = new SecretKeySpec(keydigest, alg);

        // create javax.crypto.spec.IvParameterSpec

        this.ivSpec = createIvSpec(alg, getIVDigest(alg, password));
    }

    private Cipher getCipherInstance(String aspec) throws dbexcpException {
        try {
            return Cipher.getInstance(aspec);
        }
        catch (GeneralSecurityException e) {
            throw new dbexcpException(76001, e.toString());
        }
    }

    private IvParameterSpec createIvSpec(String alg, byte[] ivdigest) {
        if (isArcfour(alg)) {
            return null;
        }
        else {
            return new IvParameterSpec(ivdigest);
        }
    }

    private String getPaddingName() {
        return isNoPadding() ? NO_PADDING : PKCS5_PADDING;
    }

    private String getModeName(String alg) {
        if (isArcfour(alg)) {
            return null;
        }
        else {
            return CBC_MODE;
        }
    }

    private boolean isArcfour(String alg) {
        return alg.equalsIgnoreCase(CRYPTO_ARCFOUR);
    }

    public byte[] getKeyDigest(String algorithm, String password) {
        int keysize = getKeySize(algorithm);
        // Uses the password's bytes in the platform default charset; names are matched ignoring
        // case, so "AES" also gets 16 bytes.
        return xorFold(password.getBytes(), keysize);
    }

    public byte[] getIVDigest(String algorithm, String password) {
        return xorFold(password.getBytes(), getIvSize(algorithm));
    }

    private byte[] xorFold(byte[] data, int keysize) {
        byte[] digest = new byte[keysize];

        // zero out digest
        for (int i = 0; i < digest.length ; i++) {
            digest[i] = 0;
        }

        // xor fold the password
        for (int i = 0; i < data.length ; i++) {
            // Each password byte is XORed into position i modulo keysize; with an 8-byte key and a
            // 10-byte password, bytes 8 and 9 fold into positions 0 and 1, and positions past a
            // shorter password stay zero.
            digest[i % digest.length] = (byte)(digest[i % digest.length] ^ data[i]);
        }

        return digest;
    }

    private int getKeySize(String algorithm) {
        int keysize = DEFAULT_KEY_SIZE;
        if (algorithm.equalsIgnoreCase(CRYPTO_AES)) {
            keysize = 16;  // in bytes (128 bits)
        }
        else if (algorithm.equalsIgnoreCase(CRYPTO_DESEDE)) {
            keysize = DESEDE_KEY_SIZE;   // in bytes
        }
        return keysize;
    }

    private int getIvSize(String algorithm) {
        int ivsize = CRYPTO_IV_SIZE;
        if (algorithm.equalsIgnoreCase(CRYPTO_AES)) {
            ivsize = CRYPTO_AES_IV_SIZE;
        }
        return ivsize;
    }




}
