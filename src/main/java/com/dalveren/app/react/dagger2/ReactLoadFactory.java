/*
 * Supplies the React bundle loader. Each get() takes one instance from every injected provider and
 * reads the fix_buffer_too_small flag from the user component's config manager. ReactConfigManager
 * settings then pick one of three loader classes, and every class gets the same dependencies plus
 * the root path, the bundle-check flag and the buffer flag. Each call builds a new loader and
 * reads the flags again. The multi-context branch also sets a static bridge field on PixelDensity
 * before it builds its loader.
 */
package com.dalveren.app.react.dagger2;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.listener.BundleUnpacker;
import com.ixtefen.reactpush.listener.BundleVerifier;
import com.ixtefen.reactpush.listener.CleanUpManager;
import com.ixtefen.reactpush.listener.Initializable;
import com.ixtefen.reactpush.v1.load.BundleLoader;
import com.ixtefen.reactpush.v3.data.BundleVersion;
import com.ixtefen.reactpush.v4.download.PluginDownloader;
import com.ixtefen.reactpush.v4.load.PluginAwareBundleLoader;
import com.ixtefen.reactpush.v8.load.ReactBundleLoader;
import com.ixtefen.reactpush.v8.load.ReactRemoteLoader;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.config.ReactConfigManager;
import com.dalveren.app.react.context.MultiContextManager;
import com.dalveren.app.util.CcmsConfigManager;

import javax.inject.Provider;

/**
 * The raw Provider type makes get() return Object, so callers receive the loader without a static
 * type and must cast it themselves.
 */
public final class ReactLoadFactory implements Provider
{
	public final ReactPushModule module;
	public final Provider<BundleStore> store;
	/**
	 * Supplies the BundleVerifier that every loader variant receives.
	 */
	public final Provider<BundleVerifier> cacheStore;
	public final Provider<BundleLoader> assetLoader;
	/**
	 * Supplies the BundleUnpacker that every loader variant receives.
	 */
	public final Provider<BundleUnpacker> settings;
	public final Provider<ReactConfig> configProvider;
	public final Provider<PluginDownloader> downloadManager;
	public final Provider<BundleVersion> manifestStore;
	/**
	 * Supplies the CleanUpManager; each variant takes it after the bundle version.
	 */
	public final Provider<CleanUpManager> pluginStore;
	public final Provider<Initializable> bundleCache;

	public ReactLoadFactory(
			ReactPushModule module,
			Provider<BundleStore> store,
			Provider<BundleVerifier> cacheStore,
			Provider<BundleLoader> assetLoader,
			Provider<BundleUnpacker> settings,
			Provider<ReactConfig> configProvider,
			Provider<PluginDownloader> downloadManager,
			Provider<BundleVersion> manifestStore,
			Provider<CleanUpManager> pluginStore,
			Provider<Initializable> bundleCache)
	{

		this.module = module;
		this.store = store;
		this.cacheStore = cacheStore;
		this.assetLoader = assetLoader;
		this.settings = settings;
		this.configProvider = configProvider;
		this.downloadManager = downloadManager;
		this.manifestStore = manifestStore;
		this.pluginStore = pluginStore;
		this.bundleCache = bundleCache;
	}

	@Override
	public final Object get()
	{
		// Each of the nine providers is called once per get() before the loader class is chosen,
		// so every dependency is obtained whichever branch runs.
		BundleStore bundleStore = store.get();
		BundleVerifier verifier = cacheStore.get();
		BundleLoader loader = assetLoader.get();
		BundleUnpacker unpacker = settings.get();
		ReactConfig config = configProvider.get();
		PluginDownloader downloader = downloadManager.get();
		BundleVersion bundleVersion = manifestStore.get();
		CleanUpManager cleanUpManager = pluginStore.get();
		Initializable initializable = bundleCache.get();

		// The user component can be absent. Then, or when it has no config manager, the flag is
		// true, the same value getBoolean is given as its fallback. So with no user component the
		// loaders receive fixBufferTooSmall = true.
		AppUserComponent userComponent = ShopeeApplication.get().appUserComponent;
		CcmsConfigManager manager;
		boolean fixBufferTooSmall;
		if (userComponent != null && (manager = userComponent.getCcmsConfigManager()) != null) {
			fixBufferTooSmall = manager.getBoolean("spp_performance-android", "fix_buffer_too_small", true);
		} else {
			fixBufferTooSmall = true;
		}

		PluginAwareBundleLoader bundleLoader;
		// resumeDownload false gives PluginAwareBundleLoader. True with multi-context gives
		// ReactRemoteLoader, and true without it gives the v6 ReactBundleLoader. All three are stored
		// in a PluginAwareBundleLoader variable, so the other two must stay assignable to it.
		if (ReactConfigManager.getInstance().resumeDownload) {
			ReactManager.isMultiContextEnabled();
			if (ReactManager.isMultiContextEnabled()) {
				ReactManager.getInstance();
				// Assigns the multi-context manager to the static PixelDensity.v8Bridge field.
				// This global is set on every get() that takes this branch and stays set after the
				// loader is returned.
				PixelDensity.v8Bridge = MultiContextManager.INSTANCE;
				ReactBundleLoader contextLoader =
						MultiContextManager.loaderHolder.bundleLoader.getValue();
				ShopeeApplication application = ShopeeApplication.get();
				String rootPath = config.getRootPath();
				// The bundle-check setting is read from the singleton at build time in all three
				// branches. A built loader holds the boolean it was given, so a later change to
				// the setting does not reach it.
				boolean bundleCheckEnabled = ReactConfigManager.getInstance().isBundleCheckEnabled();
				bundleLoader = new ReactRemoteLoader(bundleStore, verifier, loader, contextLoader, unpacker,
				                                            downloader, application, rootPath, bundleVersion,
				                                            cleanUpManager, initializable, bundleCheckEnabled,
				                                            fixBufferTooSmall);
			} else {
				ShopeeApplication application = ShopeeApplication.get();
				String rootPath = config.getRootPath();
				boolean bundleCheckEnabled = ReactConfigManager.getInstance().isBundleCheckEnabled();
				bundleLoader = new com.ixtefen.reactpush.v6.load.ReactBundleLoader(bundleStore, verifier, loader, unpacker, downloader, application,
				                                  rootPath, bundleVersion, cleanUpManager, initializable,
				                                  bundleCheckEnabled, fixBufferTooSmall);
			}
		} else {
			ShopeeApplication application = ShopeeApplication.get();
			String rootPath = config.getRootPath();
			boolean bundleCheckEnabled = ReactConfigManager.getInstance().isBundleCheckEnabled();
			bundleLoader = new PluginAwareBundleLoader(bundleStore, verifier, loader, unpacker, downloader,
			                                           application, rootPath, bundleVersion, cleanUpManager,
			                                           initializable, bundleCheckEnabled, fixBufferTooSmall);
		}
		return bundleLoader;
	}
}
