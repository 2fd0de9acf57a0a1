package com.dalveren.sz.bizcommon.rn.fastimage;

import android.net.Uri;
import android.util.Base64;

import com.bumptech.glide.load.model.Headers;

/**
 * One fast image source from JS: its URI, the request headers and the cache mode. A "data:" URI
 * loads from its decoded bytes; an android.resource URI loads from the resource.
 */
public class FastImageSource {
    public final Uri uri;
    public final Headers headers;
    public final CacheMode cacheMode;

    public FastImageSource(Uri uri, Headers headers, CacheMode cacheMode) {
        this.uri = uri;
        this.headers = headers == null ? Headers.DEFAULT : headers;
        this.cacheMode = cacheMode;
    }

    public boolean isResource() {
        return uri != null && "android.resource".equals(uri.getScheme());
    }

    /** The bytes of a base64 data URI (the text after the comma), else the URI itself. */
    public Object getSource() {
        if (uri != null && "data".equals(uri.getScheme())) {
            String text = uri.toString();
            return Base64.decode(text.substring(text.indexOf(',') + 1), Base64.DEFAULT);
        }
        return uri;
    }
}
