/*
 * Holds a response body as raw bytes with its content type and charset, and decodes it to text on
 * demand. The constructor replaces a null byte array with an empty one and a null charset with
 * UTF-8, so asString always has both inputs.
 */
package com.ixbevo.network.gateway.internal;

import java.nio.charset.Charset;

/**
 * 主要职责：
 * <li>http response 的body，相当于okhttp的responsebody</li>
 *
 */
public final class ResponseBody2 {

    public byte[] bytes;

    public Charset charset;

    public String cachedString;

    public String contentType;

    public ResponseBody2(byte[] bytes, String contentType, Charset charset) {
        super();
        this.bytes = bytes == null ? new byte[0] : bytes;

        this.contentType = contentType;
        this.charset = charset == null ? Charset.forName("utf-8") : charset;
    }

    public final String asString() {
        if (cachedString != null) {
            return cachedString;
        }
        // Without a cached value, the bytes are decoded again on every call.
        return (bytes != null && charset != null) ? new String(bytes, charset) : null;
    }

}
