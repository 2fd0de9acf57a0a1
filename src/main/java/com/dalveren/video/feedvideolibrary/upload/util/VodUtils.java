/*
 * Small helpers for video-on-demand uploads: AES-CBC decryption of Base64 text, building
 * zero-padded sample names and building a JSON report body.
 */
package com.dalveren.video.feedvideolibrary.upload.util;

import android.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class VodUtils {

    /**
     * Returns null rather than throwing when anything fails, such as a key whose UTF-8 length is
     * not a valid AES key size, bad Base64 or a padding error.
     */
    public static String decryptAes(String content, String psdStr) throws Exception {
        String decryptResult = null;
        try {
            byte[] raw = psdStr.getBytes("utf-8");
            Key key = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is stored scrambled and rebuilt here: rotate left by 7, then xor
            int[] mIVByte = { 0x98460CCA, 0x804E04C2, 0x9A5406C0, 0x924C0EC8 };
            StringBuilder builder = new StringBuilder();
            // Each int yields four characters, most significant byte first, so the four ints give
            // a 16-character IV string.
            for (int tmp : mIVByte) {
                int mid = 0x12345678 ^ ((tmp << 7) | (tmp >>> (32 - 7)));
                builder.append((char) ((mid >> 24) & 0xff));
                builder.append((char) ((mid >> 16) & 0xff));
                builder.append((char) ((mid >> 8) & 0xff));
                builder.append((char) (mid & 0xff));
            }
            String mIVStr = builder.toString();
            byte[] mIVArray = mIVStr.getBytes();
            AlgorithmParameterSpec iv = new IvParameterSpec(mIVArray);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] encData = Base64.decode(content.getBytes(), Base64.DEFAULT);
            byte[] result = cipher.doFinal(encData);
            decryptResult = new String(result);
        } catch (Exception e) {

        }
        return decryptResult;
    }

    public static String buildVodName(int videoId) {
        String suffix = videoId + "";
        // "sample_vod_" is 11 characters, so the id is zero-padded to 5 digits: id 42 gives
        // "sample_vod_00042". Ids of 6 digits or more get no padding and a longer name.
        int count = 16 - suffix.length() - "sample_vod_".length();
        String result = "sample_vod_";
        for (int i = 0; i < count; i++) {
            result = result + "0";
        }
        return result + suffix;
    }

    /**
     * The JSON body of a pre-upload request sent again after a failed upload: the biz type, the
     * result code and the file type.
     */
    public static String buildReportData(int bizType, int code, String fileType) {
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            body.put("biz", bizType);
            body.put("code", code);
            // A null fileType leaves the filetype key out, since org.json removes a key that is
            // put with null.
            body.put("filetype", fileType);
        } catch (org.json.JSONException ignored) {
        }
        return body.toString();
    }
}
