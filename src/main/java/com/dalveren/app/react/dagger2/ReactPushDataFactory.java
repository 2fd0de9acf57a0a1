/*
 * Builds a BundleVersion from ReactConfig. Each get asks the config provider again and passes the
 * config's version field and its ratio() result, so each call uses whatever config the provider
 * returns at that time.
 */
package com.dalveren.app.react.dagger2;

import com.ixtefen.reactpush.v3.data.BundleVersion;
import com.dalveren.app.react.config.ReactConfig;

import javax.inject.Provider;

public final class ReactPushDataFactory implements Provider {
    public final ReactPushModule module;
    public final Provider<ReactConfig> configProvider;

    public ReactPushDataFactory(ReactPushModule module, Provider<ReactConfig> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        ReactConfig config = configProvider.get();
        return new BundleVersion(config.version, config.ratio());
    }
}
