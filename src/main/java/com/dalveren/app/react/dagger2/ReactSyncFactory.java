/*
 * Builds a new manifest sync on each get(). It takes the config, bundle store, SDK config, bundle
 * version and manifest fetcher from their providers, and takes the root path and manifest URL from
 * the config. It reads three booleans from the user component's config manager under the
 * spp_performance-android namespace. ReactConfigManager.resumeDownload then picks the sync class,
 * and both classes also get the singleton's ready and separateExecutor values.
 */
package com.dalveren.app.react.dagger2;

import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.v3.data.BundleVersion;
import com.ixtefen.reactpush.v4.download.ManifestInfoFetcher;
import com.ixtefen.reactpush.sync.ManifestSyncTask;
import com.ixtefen.reactpush.v6.sync.ManifestSync;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.config.ReactConfigManager;
import com.dalveren.app.react.config.ReactPushSdkConfig;
import com.dalveren.app.util.CcmsConfigManager;

import javax.inject.Provider;

/**
 * Builds the manifest sync. With the new SDK it returns ManifestSync, which takes all three remote
 * flags below. Otherwise it returns ManifestSyncTask, which takes only the separate-folder flag.
 */
public final class ReactSyncFactory implements Provider
{
	public final ReactPushModule module;
	public final Provider<ReactConfig> configProvider;
	public final Provider<BundleStore> store;
	/**
	 * Supplies the ReactPushSdkConfig passed to either sync class.
	 */
	public final Provider<ReactPushSdkConfig> appConfig;
	public final Provider<BundleVersion> dataStore;
	/**
	 * Supplies the ManifestInfoFetcher passed to either sync class.
	 */
	public final Provider<ManifestInfoFetcher> downloadStore;

	public ReactSyncFactory(
			ReactPushModule module,
			Provider<ReactConfig> configProvider,
			Provider<BundleStore> store,
			Provider<ReactPushSdkConfig> appConfig,
			Provider<BundleVersion> dataStore,
			Provider<ManifestInfoFetcher> downloadStore
								)
	{
		this.module = module;
		this.configProvider = configProvider;
		this.store = store;
		this.appConfig = appConfig;
		this.dataStore = dataStore;
		this.downloadStore = downloadStore;
	}

	@Override
	public final Object get()
	{
		ReactConfig config = configProvider.get();
		BundleStore bundleStore = store.get();
		ReactPushSdkConfig sdkConfig = appConfig.get();
		BundleVersion bundleVersion = dataStore.get();
		ManifestInfoFetcher fetcher = downloadStore.get();

		float density = ShopeeApplication.get().getResources().getDisplayMetrics().density;
		String rootPath = config.getRootPath();
		// prepare() runs after the root path has been read and before getManifestUrl() is called
		// in the return statement.
		config.prepare();

		// Each flag repeats the same lookup and fetches the user component again. With no user
		// component or no config manager, the fallback is used directly, and the same value is the
		// getBoolean default. Here that fallback is true.
		AppUserComponent userComponent = ShopeeApplication.get().appUserComponent;
		CcmsConfigManager manager;
		boolean separateLocalPluginManifest;
		if (userComponent != null && (manager = userComponent.getCcmsConfigManager()) != null) {
			separateLocalPluginManifest = manager.getBoolean("spp_performance-android",
			                                                 "android_rn_download_local_plugin_manifest_to_separate_folder",
			                                                 true);
		} else {
			separateLocalPluginManifest = true;
		}

		AppUserComponent userComponent1 = ShopeeApplication.get().appUserComponent;
		CcmsConfigManager manager1;
		// Falls back to true like the previous flag; only ManifestSync receives it.
		boolean fixDuplicatePlugin;
		if (userComponent1 != null && (manager1 = userComponent1.getCcmsConfigManager()) != null) {
			fixDuplicatePlugin = manager1.getBoolean("spp_performance-android", "react_push_fix_duplicate_plugin",
			                                         true);
		} else {
			fixDuplicatePlugin = true;
		}

		AppUserComponent userComponent2 = ShopeeApplication.get().appUserComponent;
		CcmsConfigManager manager2;
		// The only flag whose fallback is false. With no user component the sync receives
		// manifestJsonOpt = false, and only ManifestSync takes it.
		boolean manifestJsonOpt;
		if (userComponent2 != null && (manager2 = userComponent2.getCcmsConfigManager()) != null) {
			manifestJsonOpt = manager2.getBoolean("spp_performance-android", "react_push_manifest_json_opt", false);
		} else {
			manifestJsonOpt = false;
		}

		// ready and separateExecutor are read from the singleton at construction time. A
		// later change to them does not reach a sync that has already been built.
		return ReactConfigManager.getInstance().resumeDownload
		       ? new ManifestSync(bundleStore, rootPath, config.getManifestUrl(), bundleVersion, sdkConfig, fetcher,
		                          ReactConfigManager.getInstance().ready,
		                          ReactConfigManager.getInstance().separateExecutor, separateLocalPluginManifest,
		                          fixDuplicatePlugin, manifestJsonOpt)
		       : new ManifestSyncTask(bundleStore, rootPath, config.getManifestUrl(), bundleVersion, sdkConfig, fetcher,
		                           ReactConfigManager.getInstance().ready,
		                           ReactConfigManager.getInstance().separateExecutor, separateLocalPluginManifest);
	}
}
