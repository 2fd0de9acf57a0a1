/*
 * Static helpers for the uploader's encoded preferences and for file hashing. readKeyValue and
 * saveKeyValue open a new SecureSharedPreferences for each call. cacheAdditionalCertificate reads
 * the JSON cache for one type from the mms_upload_info store, decodes it with a
 * deserializer-backed Gson, adds a certificate group, and writes it back through a
 * serializer-backed Gson. computeFileDigest streams a file through the DigestWrapper digest and
 * reports the lower-case hex result, or a failure, in a DigestResult instead of throwing.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.AdditionalCertificate;
import com.dalveren.mms.mmsgenericuploader.model.AdditionalCertificateDeserializer;
import com.dalveren.mms.mmsgenericuploader.model.AdditionalCertificateSerializer;
import com.dalveren.mms.mmsgenericuploader.model.CertificateGroup;
import com.dalveren.messagedigestwrapper.DigestLevel;
import com.dalveren.messagedigestwrapper.DigestWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class FileOperationUtils {

    /** Reads one value of the named encoded preferences; "" when it is missing. */
    public static String readKeyValue(@NonNull Context context, String name, String key) {
        return new SecureSharedPreferences(context, name).getValue(key);
    }

    /** Writes one value into the named encoded preferences. */
    public static void saveKeyValue(@NonNull Context context, String name, String key, String value) {
        new SecureSharedPreferences(context, name).putValue(key, value);
    }

    // ==================== 附加证书缓存读写 ====================

    public static synchronized void cacheAdditionalCertificate(
            final int type,
            @NonNull final Context context,
            final CertificateGroup certificate) {
        // The method is synchronized on the class, so two callers in this process cannot both read
        // the old cache and then each write back a version that lacks the other's group. One store
        // instance serves both the read and the final write.
        final SecureSharedPreferences ssp =
                new SecureSharedPreferences(context, "mms_upload_info");
        // The type is appended with no separator, so type 3 gives the key
        // mms_upload_additional_certificate_v13 and each type keeps its own cache entry.
        final String key = "mms_upload_additional_certificate_v1" + type;

        // 解密读取旧数据
        final String additionalCertificateStr = ssp.getValue(key);

        UploadLogger.getInstance().log("debug", "MMSGU_FileOperUtils", "FileOperationUtils",
                "cacheAdditionalCertificate", "current cache:" + additionalCertificateStr,
                Thread.currentThread().getName());

        final AdditionalCertificate cache;
        // Writing and reading use separate Gson instances, and each registers only the matching
        // custom adapter for AdditionalCertificate.
        final GsonBuilder serializerBuilder = new GsonBuilder();
        serializerBuilder.registerTypeAdapter(AdditionalCertificate.class, new AdditionalCertificateSerializer());
        final Gson gson = serializerBuilder.create();
        final GsonBuilder deserializerBuilder = new GsonBuilder();
        deserializerBuilder.registerTypeAdapter(AdditionalCertificate.class, new AdditionalCertificateDeserializer());
        final Gson gson2 = deserializerBuilder.create();

        // A missing or empty stored value starts a new AdditionalCertificate instead of being
        // parsed; a parse that yields null is handled the same way just below.
        if (TextUtils.isEmpty(additionalCertificateStr)) {
            cache = null;
        } else {
            cache = gson2.fromJson(additionalCertificateStr, AdditionalCertificate.class);
        }

        final AdditionalCertificate led;
        if (cache == null) {
            led = new AdditionalCertificate();
        } else {
            led = cache;
        }
        led.addAdditionalCertificate(certificate);

        // The whole updated object is serialized again and replaces the previous cache for this
        // key.
        final String ret = gson.toJson(led);

        UploadLogger.getInstance().log("debug", "MMSGU_FileOperUtils", "FileOperationUtils",
                "cacheAdditionalCertificate", "latest cache:" + ret,
                Thread.currentThread().getName());

        // 加密写入
        ssp.putValue(key, ret);
    }

    // ==================== 文件 Hash 计算 ====================

    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /**
     * Holds the result of computeFileDigest: hash is set only when success is true and stays null
     * otherwise.
     */
    public static final class DigestResult {
        public boolean success;
        public String hash;
    }

    public static DigestResult computeFileDigest(File file) {
        DigestResult digestResult = new DigestResult();
        try {
            // 流式读取文件计算摘要，避免大文件 OOM
            MessageDigest digester = DigestWrapper.Companion.getDigest(DigestLevel.TITANIUM);
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                // read returns -1 at end of file, which ends the loop, and only bytesRead bytes of
                // each chunk are fed to the digest, so a short final read adds no stale bytes left
                // in the buffer.
                while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                    digester.update(buffer, 0, bytesRead);
                }
            }
            byte[] digest = digester.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first. For the byte 0xA5 the
                // sign-extended shift gives -6, which the mask turns into 10, so 'a'; the low
                // nibble gives '5', for "a5".
                sb.append(HEX_CHARS[(b >> 4) & 0x0f]);
                sb.append(HEX_CHARS[b & 0x0f]);
            }
            digestResult.hash = sb.toString();
            digestResult.success = true;
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, leaves hash null and success
            // false; nothing is rethrown.
            digestResult.success = false;
            Log.getStackTraceString(e);
        }
        return digestResult;
    }
}
