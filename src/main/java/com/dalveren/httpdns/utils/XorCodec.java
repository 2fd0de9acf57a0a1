/*
 * Reversible text codec: encrypt XORs each UTF-8 byte with KEY, cycling through its four bytes by
 * index, then Base64-encodes; decrypt Base64-decodes and applies the same XOR.
 */
package com.dalveren.httpdns.utils;

import android.util.Base64;

public final class XorCodec {

    public static final byte[] KEY = new byte[]{0x00, 0x00, 0x00, 0x00};

    public static String decrypt(String str) throws Exception {
        byte[] data = Base64.decode(str, Base64.DEFAULT);
        // XOR is its own inverse, so the same index-based key byte restores each original byte.
        for (int i = 0; i < data.length; i = i + 1) {
            data[i] = (byte) (data[i] ^ KEY[i % 4]);
        }
        return new String(data, "utf-8");
    }

    public static String encrypt(String str) throws Exception {
        byte[] data = str.getBytes("utf-8");
        for (int i = 0; i < data.length; i = i + 1) {
            data[i] = (byte) (data[i] ^ KEY[i % 4]);
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
