/*
 * Computes the HMAC-SHA1 of data under key, both encoded as UTF-8, and hex-encodes the 20-byte
 * result through MD5Util.hex into 40 digits. Failures are rethrown unchecked.
 */
package com.solrinor.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of a text under a key, as lower-case hex.
 */
public class SHA1Util {

    public static String hex_hmac_sha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return MD5Util.hex(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
