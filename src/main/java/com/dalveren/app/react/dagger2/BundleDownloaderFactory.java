/*
 * Builds a PluginDownloader each time dependency injection asks for one. The constructor only
 * stores the module and four providers. get() resolves those providers and reads a
 * separate-executor setting plus five boolean switches from remote configuration. It also derives
 * a temp directory from the bundle directory and passes everything positionally to a new
 * PluginDownloader.
 */
package com.dalveren.app.react.dagger2;

import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.listener.SyncPipeline;
import com.ixtefen.reactpush.v1.load.BundleLoader;
import com.ixtefen.reactpush.download.PluginDownloader;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.config.ReactConfigManager;
import com.dalveren.app.react.util.ReactConfigUtil;
import com.dalveren.app.util.CcmsConfigManager;

import javax.inject.Provider;

public final class BundleDownloaderFactory implements Provider {
    public final Provider<BundleLoader> bundleLoader;
    public final ReactPushModule module;
    public final Provider<SyncPipeline> downloadHelper;
    public final Provider<BundleStore> bundleStore;
    public final Provider<ReactConfig> reactConfig;

    /**
     * Parameter order differs from field order: the second provider fills bundleStore and the
     * third fills downloadHelper, so the injecting caller must pass BundleStore before
     * SyncPipeline.
     */
    public BundleDownloaderFactory(ReactPushModule reactPushModule, Provider<BundleLoader> provider, Provider<BundleStore> provider2, Provider<SyncPipeline> provider3, Provider<ReactConfig> provider4) {
        this.module = reactPushModule;
        this.bundleLoader = provider;
        this.bundleStore = provider2;
        this.downloadHelper = provider3;
        this.reactConfig = provider4;
    }

    @Override
    public final Object get() {
        ReactPushModule reactPushModule = this.module;
        BundleLoader bundleLoader2 = this.bundleLoader.get();
        BundleStore bundleStore2 = this.bundleStore.get();
        SyncPipeline syncPipeline = this.downloadHelper.get();
        ReactConfig reactConfig2 = this.reactConfig.get();
        // Dereferences the module, so a null module fails with NullPointerException before any
        // downloader is built.
        reactPushModule.getClass();
        // Each of these four lookups passes true as its fallback value.
        boolean booleanConfig = ReactConfigUtil.getBooleanConfig("enable_fix_7z_unpack_error", true);
        boolean booleanConfig2 = ReactConfigUtil.getBooleanConfig("enable_fix_7z_permission_error", true);
        boolean booleanConfig3 = ReactConfigUtil.getBooleanConfig("fix_buffer_too_small", true);
        boolean booleanConfig4 = ReactConfigUtil.getBooleanConfig("fix_null_bundle_md5", true);
        String bundleDir = reactConfig2.getBundleDir();
        // The suffix is joined with no separator, so a bundle dir of "/rn/" gives "/rn/temp" while
        // "/rn" gives "/rntemp".
        String str = reactConfig2.getBundleDir().concat("temp");
        ShopeeApplication instance = ShopeeApplication.getInstance();
        boolean separateExecutor = ReactConfigManager.getInstance().separateExecutor;
        ReactConfigManager.getInstance().getClass();
        AppUserComponent userComponent = ShopeeApplication.getInstance().userComponent;
        // Stays true unless both the user component and its CCMS config exist; only then is the
        // remote value used.
        boolean z = true;
        CcmsConfigManager ccmsConfig;
        if (userComponent != null && (ccmsConfig = userComponent.getCcmsConfig()) != null) {
            z = ccmsConfig.getBooleanConfig("spp_performance-android", "rn_fix_duplicate_download", true);
        }
        // All six booleans are positional, so reordering them still compiles. Keep z right after
        // separateExecutor, and keep the four flags in the order they are read above.
        return new PluginDownloader(bundleLoader2, bundleDir, str, bundleStore2, syncPipeline, instance, separateExecutor, z, booleanConfig, booleanConfig2, booleanConfig3, booleanConfig4);
    }
}
