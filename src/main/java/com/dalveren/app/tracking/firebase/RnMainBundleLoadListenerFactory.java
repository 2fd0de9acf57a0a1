/*
 * Provider that builds a new RnMainBundleLoadListener on each get() call from the
 * ReactInstanceManager supplied by the injected provider.
 */
package com.dalveren.app.tracking.firebase;

import com.facebook.react.ReactInstanceManager;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;

import javax.inject.Provider;

public final class RnMainBundleLoadListenerFactory implements Provider {
    public final Provider<ReactInstanceManager> reactInstanceManagerProvider;
    public final Provider<ReactConfig> rnConfigProvider;
    public final Provider<TrackingHelper> utilProvider;
    public final Provider<SettingConfigStore> settingConfigStoreProvider;

    /**
     * The raw Provider arguments are stored into typed fields unchecked, so a provider yielding
     * the wrong type only fails when get() casts its result.
     */
    public RnMainBundleLoadListenerFactory(Provider reactInstanceManagerProvider, Provider rnConfigProvider, ReactDaggerComponent.AnalyticsProvider utilProvider, ReactDaggerComponent.SettingConfigStoreProvider settingConfigStoreProvider) {
        this.reactInstanceManagerProvider = reactInstanceManagerProvider;
        this.rnConfigProvider = rnConfigProvider;
        this.utilProvider = utilProvider;
        this.settingConfigStoreProvider = settingConfigStoreProvider;
    }

    @Override
    public final Object get() {
        // Every call asks all four providers for a value, in field order, before the listener is
        // created.
        ReactInstanceManager reactInstanceManager = this.reactInstanceManagerProvider.get();
        ReactConfig reactConfig = this.rnConfigProvider.get();
        TrackingHelper utilT = this.utilProvider.get();
        SettingConfigStore settingConfigStore = this.settingConfigStoreProvider.get();
        // A fresh listener per call, so callers never share one, and each instance registers on
        // the manager only when its own start method runs.
        return new RnMainBundleLoadListener(reactInstanceManager);
    }
}
