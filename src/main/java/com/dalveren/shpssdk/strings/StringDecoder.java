/*
 * Turns hex strings into bytes, XORs them with a repeating key and decodes the result as UTF-8
 * text.
 */
package com.dalveren.shpssdk.strings;

import java.io.UnsupportedEncodingException;

public class StringDecoder {
    private static final String CHARSET_NAME = "UTF-8";
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Changes the array in place and repeats the key, so with a 3-char key the fourth byte uses
     * key char 0 again; an empty key with non-empty input throws.
     */
    private static byte[] xorWithKey(byte[] codes, String key) {
        int codeSize = codes.length;
        int keySize = key.length();
        int keyPos = 0;
        for (int i = 0; i < codeSize; i++) {
            if (keyPos >= keySize) {
                keyPos = 0;
            }
            codes[i] = (byte) (codes[i] ^ key.charAt(keyPos));
            keyPos++;
        }

        return codes;
    }

    public static String decode(String encodeStr, String key) {
        try {
            return new String(xorWithKey(hexToBytes(encodeStr), key), CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            return new String(xorWithKey(hexToBytes(encodeStr), key));
        }
    }

    public static boolean isTooLong(String url, String host) {
        if (url != null) {
            // True when twice the URL length reaches 65535; a null url gives false.
            return url.length() * 2 >= 65535;
        } else
            return false;
    }


    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();

        byte[] bytes = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {

            // Each pair of hex digits makes one byte, so "2B" gives (2 << 4) + 11 = 43. A string
            // of odd length throws when the missing second digit is read.
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));

        }

        return bytes;

    }

}
