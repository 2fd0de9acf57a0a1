package com.dalveren.luban.module.image.business.glide;

import android.net.Uri;

import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;

import kotlin.text.StringsKt;

public final class GlideUrlUtils {

    public static MemoryCache diskCache;

    /**
     * 提取 url
     * 只提取 http、https 开头的 url
     *
     * @param model 加载的 model
     * @return Glide source download 的 url
     */
    public static String extractHttpUrl(Object model) {
        if (model == null) {
            return null;
        }

        // Models other than GlideUrl, String, Uri or URL leave url null, so they are never reported.
        String url = null;
        if (model instanceof GlideUrl) {
            url = ((GlideUrl) model).toStringUrl();
        } else if (model instanceof String) {
            url = (String) model;
        } else if (model instanceof Uri) {
            url = ((Uri) model).toString();
        } else if (model instanceof URL) {
            url = ((URL) model).toString();
        }
        if (url == null) {
            return null;
        }

        if (StringsKt.startsWith(StringsKt.trim((CharSequence) url).toString(), "http", false) ||
                StringsKt.startsWith(StringsKt.trim((CharSequence) url).toString(), "https", false)) {
            return url;
        }
        return null;
    }

}
