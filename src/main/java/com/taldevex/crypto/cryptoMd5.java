/*
 * Computes an MD5 hash over bytes fed through update and returns it as 32 uppercase hex
 * characters. digest also resets the state, so the same instance can start a new hash right away.
 */
package com.taldevex.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class cryptoMd5 {
    


    private MessageDigest messageDigest = null;

    public cryptoMd5() {
        try {
            this.messageDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            // This can never happen
            throw new RuntimeException(e);
        }
    }

    public void update(byte[] b, int off, int len) {
        messageDigest.update(b, off, len);
    }

    public String digest() {
        byte[] digest = messageDigest.digest();
        messageDigest.reset();

        StringBuffer b = new StringBuffer();
        for (int i = 0 ; i < digest.length ; i++) {
            // OR-ing in 0x100 forces three hex digits and substring drops the leading 1, keeping
            // leading zeros: byte 0x0A becomes 0x10A, "10a", then "0a".
            b.append(Integer.toHexString((((int)digest[i]) & 0xFF) | 0x100).substring(1));
        }
        return b.toString().toUpperCase();
    }
}
