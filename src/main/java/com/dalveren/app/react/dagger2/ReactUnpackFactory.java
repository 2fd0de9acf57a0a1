/*
 * Supplies an image zip unpacker: each get() takes the bundle store, config and bundle version
 * from their providers and builds a new ImageZipUnpacker for the application, based at the
 * config's root path.
 */
package com.dalveren.app.react.dagger2;

import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.v3.data.BundleVersion;
import com.ixtefen.reactpush.v4.unpack.ImageZipUnpacker;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.config.ReactConfig;

import javax.inject.Provider;

public final class ReactUnpackFactory implements Provider
{
	public final ReactPushModule module;
	public final Provider<BundleStore> store;
	public final Provider<ReactConfig> configProvider;
	public final Provider<BundleVersion> dataStore;

	public ReactUnpackFactory(
			ReactPushModule module,
			Provider<BundleStore> store,
			Provider<ReactConfig> configProvider,
			Provider<BundleVersion> dataStore
							 )
	{
		this.module = module;
		this.store = store;
		this.configProvider = configProvider;
		this.dataStore = dataStore;
	}

	@Override
	public final Object get()
	{
		BundleStore bundleStore = store.get();
		ReactConfig config = configProvider.get();
		BundleVersion bundleVersion = dataStore.get();
		ShopeeApplication application = ShopeeApplication.get();
		String rootPath = config.getRootPath();
		// The arguments run in a different order from the fields: application first, then bundle
		// version, bundle store and root path.
		return new ImageZipUnpacker(application, bundleVersion, bundleStore, rootPath);
	}
}
