package com.dalveren.sz.picuploadsdk;

import java.nio.charset.StandardCharsets;

/**
 * The X-Sign header of the HTTP DNS and QUIC rule requests: an MD5 (Logger2.md5Hex) over the url,
 * the caller's secret key and the body, joined in that order. A null key or body counts as empty.
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static String getCommonSign(String url, String secKey, String body) {
        StringBuilder content = new StringBuilder();
        content.append(url == null ? "" : url);
        content.append(secKey == null ? "" : secKey);
        content.append(body == null ? "" : body);
        return Logger2.md5Hex(content.toString().getBytes(StandardCharsets.UTF_8));
    }
}
