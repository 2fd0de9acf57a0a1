/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the given
 * key and an IV built at run time from a fixed int table. Any error ends in a null return rather
 * than a thrown exception, for example a key that is not 16, 24 or 32 bytes long, bad Base64, or
 * wrong padding.
 */
package com.dalveren.sz.picuploadsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptUtil {
    public static String decrypt(String content, String key) throws Exception {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skey = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            int[] halfSt = new int[]{-1740239670, -2142370622, -1705769280, -1840509240};
            StringBuilder str = new StringBuilder();
            // Each of the four ints is rotated left by 7 bits, XORed with 0x12345678, and split
            // into four bytes from most to least significant, each appended as one char, giving a
            // 16-char string.
            for (int aHalfSt : halfSt) {
                int s = 0x12345678;
                int n = aHalfSt;
                n <<= 7;
                int r = aHalfSt >>> 25;
                int t = n | r;
                t ^= s;
                char f1 = (char) ((t >> 24) & 0xFF);
                str.append(f1);
                char f2 = (char) ((t >> 16) & 0xFF);
                str.append(f2);
                char f3 = (char) ((t >> 8) & 0xFF);
                str.append(f3);
                char f4 = (char) (t & 0xFF);
                str.append(f4);
            }
            String iv = str.toString();
            // This conversion and the final String decode both use the platform default charset.
            byte[] initParam = iv.getBytes();
            AlgorithmParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
            cipher.init(Cipher.DECRYPT_MODE, skey, ivParameterSpec);
            byte[] decryptedString = cipher.doFinal(Base64.decode(content.getBytes(), Base64.DEFAULT));
            return new String(decryptedString);
        } catch (Exception ignored) {
        }
        return null;
    }
}
