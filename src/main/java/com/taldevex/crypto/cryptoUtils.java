/*
 * Factory and validation helpers for the ciphers and streams in this package. createDBFileCipher
 * and createNetCipher check the algorithm against blowfish, aes, des and des3, map des3 to desede,
 * and build a cryptoJceCipher without and with padding respectively. createWalCipher always uses
 * ARCFOUR without padding and skips the check. The stream factories wrap a given stream around a
 * padded net cipher, and getCryptoIOErrorMessage supplies the prefix both streams put on their
 * IOException messages.
 */
package com.taldevex.crypto;

import com.taldevex.dbexcp.dbexcpException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class cryptoUtils {

    public static cryptoJceCipher createDBFileCipher(String algorithm, String password) throws dbexcpException {
        checkAlgorithm(algorithm);
        String alg = normalizeAlgorithm(algorithm);
        return new cryptoJceCipher(alg, password, true);
    }

    public static cryptoJceCipher createNetCipher(String algorithm, String password) throws dbexcpException {
        checkAlgorithm(algorithm);
        String alg = normalizeAlgorithm(algorithm);
        return new cryptoJceCipher(alg, password, false);
    }


    public static cryptoJceCipher createWalCipher(String password) throws dbexcpException {
        // ARCFOUR is not in checkAlgorithm's list, so it is reachable only through this method.
        return new cryptoJceCipher(cryptoJceCipher.CRYPTO_ARCFOUR, password, true);
    }

    public static cryptoCipherInputStream createCipherInputStream(InputStream in, String crypto_algorithm, String crypto_phrase) throws dbexcpException {
        // The padded cipher lets a record carry fewer cleartext bytes than ciphertext bytes, which
        // the stream headers record separately.
        return new cryptoCipherInputStream(in, createNetCipher(crypto_algorithm, crypto_phrase));
    }


    public static cryptoCipherOutputStream createCipherOutputStream(OutputStream out, String crypto_algorithm, String crypto_phrase) throws dbexcpException, IOException {
        return new cryptoCipherOutputStream(out, createNetCipher(crypto_algorithm, crypto_phrase));
    }

    public static String getCryptoIOErrorMessage(String message) {
        String taggedMessage = "Crypto IO stream error. ";
        // A null message leaves only the prefix.
        if (message != null) {
            taggedMessage += message;
        }
        return taggedMessage;
    }

    private static String normalizeAlgorithm(String algorithm) {
        if (algorithm.equalsIgnoreCase(cryptoJceCipher.CRYPTO_DES3_ALIAS)) {
            return cryptoJceCipher.CRYPTO_DESEDE;
        }
        return algorithm;
    }

    private static void checkAlgorithm(String algorithm) throws dbexcpException {
        // null is tested first so trim is never called on it; a name of only spaces counts as
        // empty.
        if (algorithm == null || algorithm.trim().equals("")) {
            throw new dbexcpException(76001, "Algorithm cannot be null or empty string");
        }

        String[] algs = {cryptoJceCipher.CRYPTO_BLOWFISH, cryptoJceCipher.CRYPTO_AES, cryptoJceCipher.CRYPTO_DES, cryptoJceCipher.CRYPTO_DES3_ALIAS};
        String crypto_alg = algorithm.trim();

        int i = 0;
        for (; i < algs.length ; i++) {
            if (crypto_alg.equalsIgnoreCase(algs[i])) {
                break;
            }
        }

        // i reaches algs.length only when nothing matched; desede is not in the list, so Triple
        // DES must be requested as des3.
        if (i == algs.length) {
            throw new dbexcpException(76001, "Unsupported encryption algorithm \"" + algorithm + "\"");
        }
    }
}
