/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as 32 hex digits. hex
 * is shared with SHA1Util.
 */
package com.solrinor.utils;

import java.security.MessageDigest;

/**
 * MD5 of a text, as 32 lower-case hex digits.
 */
public class MD5Util {

    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask maps a negative byte such as -1 to 255, printed "ff", and %02x pads 10 to
            // "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
