/*
 * Encrypts and decrypts text with AES in CBC mode. The key text is turned into a 16-byte key, and
 * each encryption carries its own IV at the front of the output.
 */
package com.solrinor.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC of a text under a key text: Base64 of a random IV followed by the cipher text.
 */
public class AESEncryptor {

    public static String encrypt(String key, String data) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV on each call means the same text and key give a different output each
        // time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        // The output is the IV followed by the cipher text: for hello, the 5 bytes pad to one
        // 16-byte block, so 32 bytes become 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws Exception {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Reads the IV from the first 16 decoded bytes and the cipher text from the rest.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        // The key is the first 16 bytes of the SHA-256 digest of the key text, which makes it
        // AES-128.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
