/*
 * Reads files into memory, hashes them with MD5, and builds a timestamped JSON payload. The
 * payload's signature is the DigestUtil.toHex digest of a string built from the timestamp and the
 * payload. readFileBytes feeds hashFile, while buildPayload stands alone, and none of these
 * methods read httpClient.
 */
package com.dalveren.app.errorhandler.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestSigner {

    /**
     * Starts null. Being volatile, a client assigned on one thread is visible to readers on other
     * threads.
     */
    public static volatile OkHttpClient httpClient = null;

    /**
     * Reads the whole file through a 1024-byte buffer. An empty file gives a zero-length array,
     * and any exception, including a missing file, gives null.
     */
    public static byte[] readFileBytes(File file) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        byte[] bytes;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
        return bytes;
    }

    /**
     * The MD5 digest of the file's bytes; a file that can't be read hashes as empty.
     */
    public static byte[] hashFile(File file) {
        byte[] bytes = readFileBytes(file);
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(bytes == null ? new byte[0] : bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildPayload(final String payload, boolean payloadNull) {
        JSONObject jsonObject = new JSONObject();
        // The same timestamp goes into both the signed string and the timeStamp field, which keeps
        // the two consistent.
        long timeStamp = System.currentTimeMillis();
        StringBuilder rawBuilder = new StringBuilder()
                .append(payloadNull ? "" : "")
                .append("_").append(timeStamp).append("_")
                .append(payload);
        String rawPath = rawBuilder
                .toString();
        // getBytes uses the platform default charset, and toHex may yield null.
        String sign = rawPath == null ? "" : DigestUtil.toHex(rawPath.getBytes());
        try {
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("", sign);
        } catch (JSONException ignore) {
        }
        return jsonObject.toString();
    }
}
