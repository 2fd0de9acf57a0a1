/*
 * Holds one shared UTF-8 Charset, which the body processors' JSON writers use.
 */
package com.ixbevo.network.gateway.processor.body;

import java.nio.charset.Charset;

public final class Utf8Charsets {
    public static final Charset UTF8;

    static {
        UTF8 = Charset.forName("UTF-8");
    }
}
