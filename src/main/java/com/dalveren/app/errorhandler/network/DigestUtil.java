/*
 * Digests a byte array with the MessageDigest algorithm named in toHex and returns the digest as
 * lowercase hex, or null when no digest instance could be obtained.
 */
package com.dalveren.app.errorhandler.network;

import java.security.MessageDigest;

public final class DigestUtil {
    private static final char[] DIGITS_LOWER =
            "0123456789abcdef".toCharArray();

    public static String toHex(byte[] data) {
        MessageDigest mdiEnc = null;
        try {
            mdiEnc = MessageDigest.getInstance("");
        } catch (Throwable ignore) {
        }
        byte[] bts = null;
        // Any Throwable from getInstance is swallowed above, which leaves mdiEnc null, so the
        // method falls through to return null.
        if (mdiEnc != null) {
            mdiEnc.update(data);
            bts = mdiEnc.digest();
        }
        if (bts != null) {
            StringBuilder sb = new StringBuilder(bts.length * 2);
            for (byte bt : bts) {
                sb.append(DIGITS_LOWER[(0xF0 & bt) >> 4]);
                sb.append(DIGITS_LOWER[0xF & bt]);
            }
            return sb.toString();
        }
        return null;
    }

    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
