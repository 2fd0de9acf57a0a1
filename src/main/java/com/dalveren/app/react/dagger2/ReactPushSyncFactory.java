/*
 * Puts together a PluginSyncContext from four providers: bundle loader, bundle store, plugin
 * downloader and bundle version. Each get asks every provider once, so whether the parts are
 * shared or new depends on how those providers are scoped. The module is kept beside them.
 */
package com.dalveren.app.react.dagger2;

import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.v1.load.BundleLoader;
import com.ixtefen.reactpush.v3.data.BundleVersion;
import com.ixtefen.reactpush.v4.download.PluginDownloader;
import com.ixtefen.reactpush.v4.sync.PluginSyncContext;

import javax.inject.Provider;

public final class ReactPushSyncFactory implements Provider {
    public final ReactPushModule module;
    public final Provider<BundleLoader> loaderProvider;
    public final Provider<BundleStore> storeProvider;
    public final Provider<PluginDownloader> downloaderProvider;
    public final Provider<BundleVersion> dataProvider;


    public ReactPushSyncFactory(ReactPushModule module,
                                Provider<BundleLoader> loaderProvider,
                                Provider<BundleStore> storeProvider,
                                Provider<PluginDownloader> downloaderProvider,
                                Provider<BundleVersion> dataProvider) {
        this.module = module;
        this.loaderProvider = loaderProvider;
        this.storeProvider = storeProvider;
        this.downloaderProvider = downloaderProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        // The providers are asked in field order: loader, store, downloader, then version. Any
        // work done while one of them is created happens in that order.
        BundleLoader loader = loaderProvider.get();
        BundleStore store = storeProvider.get();
        PluginDownloader downloader = downloaderProvider.get();
        BundleVersion version = dataProvider.get();
        // The context constructor takes the parts in its own order of store, loader, version and
        // downloader, which differs from the order they were fetched in.
        return new PluginSyncContext(store, loader, version, downloader);
    }
}
