/*
 * Holds a scheme and a web content provider for an offline cache entry. It also holds two lazily
 * computed values, a path and a URL, each produced on first access by a helper that receives this
 * entry.
 */
package com.dalveren.app.offline;

import com.dalveren.app.ui.webview.WebContentProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class OfflineCacheEntry {

    public final String scheme;

    @NotNull
    public final Function0<String> contentProvider;

    @NotNull
    public final Lazy pathLazy$delegate;

    @NotNull
    public final Lazy urlLazy$delegate;

    public OfflineCacheEntry(String scheme, @NotNull WebContentProvider contentProvider) {
        this.scheme = scheme;
        this.contentProvider = contentProvider;
        // The lazy delegates are created after both fields are assigned, so the helpers, given
        // this entry, see the scheme and the provider set.
        this.pathLazy$delegate = LazyKt.lazy(new OfflineCacheEntry$pathLazy$2(this));
        this.urlLazy$delegate = LazyKt.lazy(new OfflineCacheEntry$urlLazy$2(this));
    }
}
