package com.dalveren.datapoint;

/**
 * Lightweight Base64 <-> Byte array converter utility.
 */
public final class Base64Util {

    /**
     * Indexed by character code. Characters outside the alphabet, including '=', map to -1.
     */
    public static byte[] decodeTable = new byte[128];
    /**
     * The reverse of decodeTable: index 0-25 holds A-Z, 26-51 a-z, 52-61 digits, then '+' and '/'.
     */
    public static char[] encodeTable = new char[64];

    static {
        int i, k;
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }

        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = (byte) 62;
        decodeTable['/'] = (byte) 63;

        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        for (i = 26, k = 0; i <= 51; i++, k++) {
            encodeTable[i] = (char) ('a' + k);
        }

        for (i = 52, k = 0; i <= 61; i++, k++) {
            encodeTable[i] = (char) ('0' + k);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static boolean isBase64Char(char c) {
        // The range check must come first, because characters from 128 upward would index past the
        // table.
        return c < 128 && decodeTable[c] != -1;
    }

    public static byte[] decode(char[] chars) {
        // Compacts the input array in place, so the caller's array is changed. A null input counts
        // as 0 characters and yields an empty array.
        int characters = removeWhitespace(chars);

        // Unpadded input whose length is not a multiple of 4 is rejected.
        if ((characters % 4) != 0) {
            return null;
        }

        int groups = characters / 4;
        if (groups == 0) {
            return new byte[0];
        }
        // Sized for full groups. For example, 8 characters give 2 groups and a 6-byte buffer,
        // trimmed below if padding follows.
        byte[] bytes = new byte[3 * groups];

        int i2 = 0;
        int j = 0;

        // Handles every group but the last, since only the last may carry '=' padding. A '='
        // earlier fails the check and returns null.
        for (; i2 < 4 * (groups - 1); i2 += 4) {
            char c0 = chars[i2];
            char c1 = chars[i2 + 1];
            char c2 = chars[i2 + 2];
            char c3 = chars[i2 + 3];

            if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3)) {
                return null;
            }

            j += decodeFourGroup(bytes, j, c0, c1, c2, c3);
        }
        char c0 = chars[i2++];
        char c1 = chars[i2++];

        if (!isBase64Char(c0) || !isBase64Char(c1)) {
            return null;
        }

        char c2 = chars[i2++];
        char c3 = chars[i2++];

        if (!isBase64Char(c2) || !isBase64Char(c3)) {

            if (c2 == '=' && c3 == '=') {
                // With "==", only the top 2 bits of c1 belong to the output byte. Non-zero
                // leftover bits are rejected.
                if ((decodeTable[c1] & 0xf) != 0) {
                    return null;
                }

                // For example, 8 characters ending in "==" decode to 3 + 1 = 4 bytes.
                byte[] last = new byte[(3 * (groups - 1)) + 1];
                System.arraycopy(bytes, 0, last, 0, 3 * (groups - 1));
                last[j] = (byte) ((decodeTable[c0] << 2) | (decodeTable[c1] >> 4));
                return last;
            } else if (c2 != '=' && c3 == '=') {
                byte b2 = decodeTable[c2];
                // With one '=', the low 2 bits of c2 are unused and must be zero.
                if ((b2 & 0x3) != 0) {
                    return null;
                }

                byte[] last = new byte[(3 * (groups - 1)) + 2];
                System.arraycopy(bytes, 0, last, 0, 3 * (groups - 1));

                last[j++] = (byte) ((decodeTable[c0] << 2) | (decodeTable[c1] >> 4));
                last[j] = (byte) (((decodeTable[c1] & 0xf) << 4) | ((b2 >> 2) & 0xf));
                return last;
            } else {
                return null;
            }
        } else {
            decodeFourGroup(bytes, j, c0, c1, c2, c3);
            return bytes;
        }
    }

    private static int decodeFourGroup(byte[] out, int i, char c0, char c1, char c2, char c3) {
        byte b0 = decodeTable[c0];
        byte b1 = decodeTable[c1];
        byte b2 = decodeTable[c2];
        byte b3 = decodeTable[c3];


        // Each character carries 6 bits. b1 >> 4 takes the top 2 bits of b1 to complete the first
        // byte.
        out[i++] = (byte) ((b0 << 2) | (b1 >> 4));
        out[i++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
        // The cast to byte drops b2's shifted-out high bits, keeping only its low 2 bits ahead of
        // b3.
        out[i++] = (byte) (b2 << 6 | b3);
        // Returns the number of bytes written, which the caller adds to its output index.
        return 3;
    }

    /**
     * Moves all non-whitespace characters to the front of the array and returns their count.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int newSize = 0;

        for (char c : data) {
            if (!(c == ' ' || c == '\r' || c == '\n' || c == '\t')) {
                data[newSize++] = c;
            }
        }
        return newSize;
    }
}
