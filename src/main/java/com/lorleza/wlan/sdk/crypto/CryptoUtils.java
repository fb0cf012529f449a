/*
 * Stand-in for the SDK's own string/key crypto class, which is missing from the tree.
 * The SDK hides its strings, keys, file names, field names and server paths behind these methods, and the
 * encoded arrays in this tree are empty. This stand-in decodes NOTHING and puts no plain text in their place:
 * every method that would turn hidden bytes (or a hidden key/table entry) into text, a key or a cipher result
 * gives back null. Only the plain, public helpers (Base64, message digests) do their work.
 * So everything in the SDK that needs a hidden value (server host and paths, JSON field names, stored file
 * names, the keys of the on-disk and on-wire encryption) stops where it needs it.
 */
package com.lorleza.wlan.sdk.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.SecretKey;

public final class CryptoUtils {
    /** The key table is hidden: none in this tree. */
    public static final String[] table = new String[0];

    private CryptoUtils() {
    }

    // ---- hidden strings: no text is given back ----
    public static String decrypt(byte[] hidden) {
        return null;
    }

    public static String decodeString(byte[] hidden) {
        return null;
    }

    public static String decode(byte[] hidden) {
        return null;
    }

    public static String decodeConstant(byte[] hidden) {
        return null;
    }

    public static String decrypt(String data, int keyIndex) {
        return null;
    }

    public static String decodeWithKey(String data, int keyIndex) {
        return null;
    }

    public static String unscramble(String entry) {
        return null;
    }

    public static String fallback() {
        return null;
    }

    // ---- hidden keys: none ----
    public static SecretKey getKey(int index) {
        return null;
    }

    public static SecretKey generateKey() {
        return null;
    }

    public static byte[] buildKey(byte[] keyBytes) {
        return null;
    }

    public static String getKeyFieldName() {
        return null;
    }

    public static String getDataFieldName() {
        return null;
    }

    public static String defaultKeyName() {
        return null;
    }

    public static String keyNameFor(String user) {
        return null;
    }

    public static String defaultToken() {
        return null;
    }

    public static String encodeToken(String user) {
        return null;
    }

    public static String encodeKey(byte[] key) {
        return null;
    }

    public static RSAPublicKey createPublicKey(String modulus, String exponent) {
        return null;
    }

    public static RSAPrivateKey createPrivateKey(String modulus, String exponent) {
        return null;
    }

    // ---- ciphers with hidden keys/transformations: no result ----
    public static byte[] encrypt(byte[] data, int keyIndex) {
        return null;
    }

    public static byte[] decryptBytes(byte[] data) {
        return null;
    }

    public static String encrypt(byte[] data, SecretKey key) {
        return null;
    }

    public static String decrypt(byte[] data, SecretKey key) {
        return null;
    }

    public static String encryptPayload(byte[] data, SecretKey key) {
        return null;
    }

    public static String encrypt(byte[] data, byte[] key) {
        return null;
    }

    public static byte[] encryptBytes(byte[] data, byte[] key) {
        return null;
    }

    public static String encrypt(String data) {
        return null;
    }

    // ---- plain helpers ----
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String encodeBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Hex digest of the text; the charset argument picks its encoding ("" = platform default). */
    public static String md5(String text, String charset) {
        try {
            byte[] bytes = charset == null || charset.length() == 0 ? text.getBytes() : text.getBytes(charset);
            return digest(bytes, "MD5");
        } catch (Exception e) {
            return null;
        }
    }

    /** Hex digest of the bytes with the named algorithm; null when the name is unknown (e.g. hidden). */
    public static String digest(byte[] data, String algorithm) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
