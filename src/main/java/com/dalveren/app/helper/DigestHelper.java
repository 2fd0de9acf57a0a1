/*
 * Hex-encodes message digests of strings and byte arrays. Each digest method feeds MessageDigest
 * output into toHex. The methods differ in which algorithm they request and in what they return
 * when it is unavailable.
 */
package com.dalveren.app.helper;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class provides methods to implement digest algorithm
 *
 */
public final class DigestHelper {
    private static final String ALGORITHM_SHA256 = "SHA-256";

    /**
     * Converts bytes to lowercase hex format.
     */
    public static String toHex(byte[] data) {
        // b>>>4 first widens the byte with sign extension, and &0xf then keeps only the high
        // nibble. For byte 0xAB (-85), the two lookups give 'a' then 'b'.
        final char[] hex = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        char[] result = new char[data.length*2];
        int i = 0;
        for (byte b : data) {
            result[i++] = hex[(b>>>4)&0xf];
            result[i++] = hex[b&0xf];
        }
        return new String(result);
    }

    /**
     * Encodes the string with the platform default charset. Returns null when getInstance can't
     * supply the named algorithm.
     */
    public static String hashString(String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(message.getBytes());
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }

    public static String hashBytes(byte[] message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(message);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }

    // Produce digest SHA-256 - produces 256 bits (32 bytes)
    @NonNull
    public static String sha256Hex(String message){
        byte[] messageData = message.getBytes();
        byte[] digest;
        try{
            MessageDigest alg = MessageDigest.getInstance(ALGORITHM_SHA256);
            alg.update(messageData);
            digest = alg.digest();
        } catch (NoSuchAlgorithmException e){
            // An unavailable algorithm yields a zero-length digest, so the method returns a
            // zero-length string instead of null. A normal result is 64 hex characters.
            digest = new byte[0];
        }
        return toHex(digest);
    }
}
