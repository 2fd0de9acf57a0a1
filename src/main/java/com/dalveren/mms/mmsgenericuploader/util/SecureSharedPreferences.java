/*
 * Wraps one private SharedPreferences file so that stored strings are XORed byte by byte with
 * SECRET_KEY, Base64-encoded and marked with ENCRYPTED_PREFIX. putValue goes through encrypt.
 * getValue reads the raw string and uses the prefix to choose between two paths: it passes a
 * prefixed value to decrypt, and it stores an unprefixed value again in encoded form before
 * returning it unchanged.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;

import java.nio.charset.StandardCharsets;

/**
 * 加密的 SharedPreferences 工具类
 * <p>
 * 使用字节异或 + Base64 编码对存储数据进行简单加密
 */
public final class SecureSharedPreferences {

    public final SharedPreferences prefs;

    /**
     * XOR 加密密钥
     */
    public static final byte[] SECRET_KEY = "REPLACE_WITH_XOR_KEY".getBytes(StandardCharsets.UTF_8);

    /**
     * Marks encoded values; getValue relies on this prefix to tell them apart from plain values
     * written without this class.
     */
    private static final String ENCRYPTED_PREFIX = "MMS_ENCRYPTED_";

    public SecureSharedPreferences(@NonNull Context context, @NonNull String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取解密后的字符串值
     */
    public String getValue(String key) {
        String encryptedValue = prefs.getString(key, null);
        if (encryptedValue == null) {
            return "";
        }

        // 兼容旧版本未加密数据
        if (!encryptedValue.startsWith(ENCRYPTED_PREFIX)) {
            // 旧数据直接返回，并异步迁移为加密格式
            putValue(key, encryptedValue);
            // After this rewrite, the next read of the key takes the decrypt path. A stored empty
            // string also lands here on every read, because putValue stores it without the prefix.
            return encryptedValue;
        }

        String sourceString;
        try {
            sourceString = decrypt(encryptedValue);
        } catch (Exception e) {
            return "";
        }
        return sourceString;
    }

    /**
     * 存储加密后的字符串值
     */
    public void putValue(String key, String value) {
        // Empty or null input is stored as an empty, unprefixed string, which getValue later reads
        // back as "".
        if (TextUtils.isEmpty(value)) {
            prefs.edit().putString(key, "").apply();
            return;
        }

        String encryptedValue = encrypt(value);
        prefs.edit().putString(key, encryptedValue).apply();
    }

    /**
     * 加密字符串
     * 1. 将字符串与密钥进行 XOR 加密
     * 2. Base64 编码
     * 3. 添加前缀标识
     */
    private String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }

        byte[] plainBytes = plainText.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedBytes = new byte[plainBytes.length];

        // XOR 加密
        for (int i = 0; i < plainBytes.length; i++) {
            // The key bytes repeat cyclically: with a key of length k, byte i of the text is
            // combined with key byte i % k, so text longer than the key still uses every key byte
            // in turn.
            encryptedBytes[i] = (byte) (plainBytes[i] ^ SECRET_KEY[i % SECRET_KEY.length]);
        }

        // Base64 编码
        String base64Encoded = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

        // Base64.DEFAULT output can contain line breaks, which Base64.decode in decrypt accepts.
        return ENCRYPTED_PREFIX + base64Encoded;
    }

    /**
     * 解密字符串
     */
    public static String decrypt(String encryptedText) {
        if (TextUtils.isEmpty(encryptedText)) {
            return "";
        }

        try {
            // 移除前缀
            String base64Part = encryptedText.substring(ENCRYPTED_PREFIX.length());

            // Base64 解码
            byte[] encryptedBytes = Base64.decode(base64Part, Base64.DEFAULT);
            // The prefix is cut off by its length without being checked, so only prefixed text
            // should be passed in, as getValue does.
            byte[] decryptedBytes = new byte[encryptedBytes.length];

            // XOR 解密（与加密相同）
            for (int i = 0; i < encryptedBytes.length; i++) {
                decryptedBytes[i] = (byte) (encryptedBytes[i] ^ SECRET_KEY[i % SECRET_KEY.length]);
            }

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            UploadLogger.getInstance().log("debug", "MMSGU_SecureSP", "MMSSecureSharedPreferences",
                    "decrypt", "decrypt err:" + Log.getStackTraceString(e),
                    Thread.currentThread().getName());
            // On any failure the stack trace goes to UploadLogger and null is returned instead of
            // a string.
            return null;
        }
    }
}
