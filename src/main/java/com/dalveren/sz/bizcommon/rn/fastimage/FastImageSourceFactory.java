package com.dalveren.sz.bizcommon.rn.fastimage;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.LazyHeaders;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.dalveren.core.imageloader.Priority;
import com.dalveren.core.imageloader.RequestOptions;

/**
 * Reads a fast image source map from JS ({uri, headers, priority, cache}) into a FastImageSource
 * and into the app's image request options.
 */
public final class FastImageSourceFactory {

    private FastImageSourceFactory() {
    }

    /** The app's request options as a plain holder, applied to a builder by applyOptions. */
    public static final class Options extends RequestOptions<Options> {
    }

    /**
     * A bare resource name (no scheme) is looked up among the app's drawables and becomes an
     * android.resource URI.
     */
    public static FastImageSource createSource(Context context, ReadableMap source) {
        String text = source.hasKey("uri") ? source.getString("uri") : null;
        Uri uri = text == null ? null : Uri.parse(text);
        if (text != null && uri.getScheme() == null) {
            int id = context.getResources().getIdentifier(text, "drawable", context.getPackageName());
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
        }
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        if (source.hasKey("headers") && source.getMap("headers") != null) {
            ReadableMap map = source.getMap("headers");
            ReadableMapKeySetIterator it = map.keySetIterator();
            while (it.hasNextKey()) {
                String key = it.nextKey();
                headers.addHeader(key, map.getString(key));
            }
        }
        return new FastImageSource(uri, headers.build(), cacheMode(source));
    }

    /** Priority low/normal/high; cache "cacheOnly" reads only from the cache, "web" skips the memory cache. */
    public static Options createRequestOptions(FastImageSource imageSource, ReadableMap source) {
        Options options = new Options();
        String priority = source.hasKey("priority") ? source.getString("priority") : "normal";
        options.setPriority("low".equals(priority) ? Priority.LOW : "high".equals(priority) ? Priority.HIGH : Priority.NORMAL);
        options.setOnlyRetrieveFromCache(imageSource.cacheMode == CacheMode.CACHE_ONLY);
        options.setSkipMemoryCache(imageSource.cacheMode == CacheMode.WEB);
        return options;
    }

    private static CacheMode cacheMode(ReadableMap source) {
        String cache = source.hasKey("cache") ? source.getString("cache") : null;
        if ("web".equals(cache)) {
            return CacheMode.WEB;
        }
        return "cacheOnly".equals(cache) ? CacheMode.CACHE_ONLY : CacheMode.IMMUTABLE;
    }
}
