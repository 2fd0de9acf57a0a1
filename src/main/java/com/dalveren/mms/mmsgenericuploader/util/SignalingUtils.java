/*
 * Builds the parts of a signaling request to the upload service. getApiDomainConfig parses the
 * "upload" endpoint from EndpointRegistry into an API domain config and an A/B test value.
 * buildSignalingUrl picks one domain from that config by index, or falls back to
 * UrlUtils.buildApiUrl, then appends a preupload or report path chosen by request type and media
 * type. sign and generateRequestId produce a SHA-256 signature and a request id that embeds a
 * random prefix, a digest and the given second.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.UploadCloudConfig;
import com.dalveren.messagedigestwrapper.DigestLevel;
import com.dalveren.messagedigestwrapper.DigestWrapper;
import com.dalveren.sz.endpoint.EndpointRegistry;
import com.dalveren.sz.mmsregistry.utils.UrlUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public final class SignalingUtils {

    public static final int DEFAULT_VERSION;

    static {
        DEFAULT_VERSION = 0;
        "0123456789abcdef".toCharArray();
    }

    // ==================== API 域名配置 ====================

    public static Pair<UploadCloudConfig.APIDomain, String> getApiDomainConfig() {
        // Returns null when the endpoint is absent, fails to parse, or carries no API domain; any
        // Throwable from the lookup or the parsing is logged and swallowed.
        try {
            String apiDomainConfig = EndpointRegistry.getInstance().getEndpoint("upload");
            final Gson gson = new Gson();
            UploadCloudConfig config =
                    gson.fromJson(apiDomainConfig, UploadCloudConfig.class);
            if (config != null && config.hasAPIDomain()) {
                // first is the parsed API domain config that buildSignalingUrl reads, and second
                // is the raw abTest string.
                return new Pair<>(config.data.apiDomain, config.abTest);
            }
        } catch (Throwable e) {
            UploadLogger.getInstance().log("error", "MMSGU_SignalingUrlUtils", "SignalingUtils",
                    "getPreUploadUrl", "getApiDomainConfig error: " + e,
                    Thread.currentThread().getName());
        }
        return null;
    }

    // ==================== URL 构建 ====================

    @NonNull
    public static Pair<String, String> buildSignalingUrl(final int type, final MediaType2 mediaType,
                                                         final Pair<UploadCloudConfig.APIDomain, String> apiDomainConfig,
                                                         final int apiDomainIndex) {
        // A null config, a null API domain, or a null result from getDomain for this index all
        // lead to the registry fallback below.
        UploadCloudConfig.Domain domain = null;
        if (apiDomainConfig != null && apiDomainConfig.first != null) {
            domain = apiDomainConfig.first.getDomain(apiDomainIndex);
        }
        String baseUrl = null;
        String ip = null;
        if (domain != null) {
            if (TextUtils.isEmpty(domain.headerHost)) {
                baseUrl = "https://" + domain.domain + "/";
            } else {
                baseUrl = "https://" + domain.headerHost + "/";
                ip = domain.domain;
            }
        } else {
            // Fallback: 从注册表获取 API 地址
            baseUrl = UrlUtils.buildApiUrl();
        }

        UploadLogger.getInstance().log("info", "MMSGU_SignalingUrlUtils", "SignalingUtils",
                "getSignalingUrl-" + type,
                "BaseUrl: " + baseUrl + ", apiDomainConfig: " + apiDomainConfig + ", apiDomainIndex: " + apiDomainIndex,
                Thread.currentThread().getName());

        // type 1: preupload，type 2: reportupload / notify
        String signalingUrl = baseUrl;
        // Type 1 selects the preupload path and type 2 the report path, with video and audio
        // sharing the vod routes; for example, type 2 with IMAGE appends
        // uploadapi/api/v1/image/notify. Any other type or media type leaves the bare base URL.
        if (type == 1) {
            if (mediaType == MediaType2.VIDEO || mediaType == MediaType2.AUDIO) {
                signalingUrl = baseUrl + "uploadapi/api/v1/vod/preupload";
            } else if (mediaType == MediaType2.IMAGE) {
                signalingUrl = baseUrl + "uploadapi/api/v1/image/preupload";
            }
        } else if (type == 2) {
            if (mediaType == MediaType2.VIDEO || mediaType == MediaType2.AUDIO) {
                signalingUrl = baseUrl + "uploadapi/api/v1/vod/reportupload";
            } else if (mediaType == MediaType2.IMAGE) {
                signalingUrl = baseUrl + "uploadapi/api/v1/image/notify";
            }
        }

        UploadLogger.getInstance().log("info", "MMSGU_SignalingUrlUtils", "SignalingUtils",
                "getSignalingUrl-" + type, "SignalingUrl: " + signalingUrl + ", ip: " + ip,
                Thread.currentThread().getName());
        // first is the full signaling URL, and second is the ip, or null when no header host was
        // configured.
        return new Pair<>(signalingUrl, ip);
    }

    /**
     * The signature a signaling request carries: the SHA-256 of the business id, the time in
     * seconds and the request id, in lower-case hex.
     */
    public static String sign(final int bizId, final long second, final String requestId) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            // The three parts are joined with no separator, so bizId 7, second 100 and requestId
            // abc hash the text 7100abc. The %02x format keeps leading zeros, so each byte gives
            // exactly two characters.
            byte[] hash = digest.digest((bizId + "" + second + requestId).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // A missing SHA-256 provider becomes an unchecked exception rather than an empty
            // signature.
            throw new IllegalStateException(e);
        }
    }

    // ==================== 请求 ID 生成 ====================

    public static String generateRequestId(final int uploadMode, final long second, final String scene) {
        String candidates = "0123456789qwertyuiopasdfghjklzxcvbnm";
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder(6);
        // Six characters are drawn with SecureRandom from the 36 digits and lower-case letters to
        // form the random prefix, which appears both in the hashed source and in the returned id.
        for (int i = 0; i < 6; i++) {
            builder.append(candidates.charAt(random.nextInt(candidates.length())));
        }
        String randomPrefix = builder.toString();
        String hash = "";
        StringBuilder sourceBuilder = new StringBuilder();
        sourceBuilder.append(randomPrefix);
        sourceBuilder.append("@");
        sourceBuilder.append(scene);
        sourceBuilder.append("@");
        sourceBuilder.append(uploadMode);
        sourceBuilder.append("@");
        sourceBuilder.append("acmecorp");
        sourceBuilder.append("@");
        sourceBuilder.append(second);
        String source = sourceBuilder.toString();
        // The source always contains the @ separators, so this check never skips hashing.
        if (!TextUtils.isEmpty(source)) {
            try {
                MessageDigest messageDigest =
                        DigestWrapper.getDigest(DigestLevel.TITANIUM);
                byte[] digestBytes = messageDigest.digest(source.getBytes());
                int length = digestBytes.length;
                String hex = "";
                for (int index = 0; index < length; index++) {
                    // Masking with 0xFF turns the signed byte into 0 to 255, and single-digit
                    // results get a leading zero, so each byte contributes exactly two characters.
                    String hexByte = Integer.toHexString(digestBytes[index] & 0xFF);
                    if (hexByte.length() == 1) {
                        hexByte = "0" + hexByte;
                    }
                    hex = hex + hexByte;
                }
                hash = hex.toLowerCase();
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        // If the digest is unavailable, hash stays empty and the id takes the form prefix--second.
        // Otherwise, for prefix a1b2c3 and second 100, the id is a1b2c3-hexdigest-100.
        builder = new StringBuilder();
        builder.append(randomPrefix);
        builder.append("-");
        builder.append(hash);
        builder.append("-");
        builder.append(second);
        return builder.toString();
    }
}
