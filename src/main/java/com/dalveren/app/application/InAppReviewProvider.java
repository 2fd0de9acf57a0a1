/*
 * Provides an in-app review addon for id 0 and a TCP error tracker for any other id, each built
 * fresh on get(). One dependencyProvider serves both cases, so what it supplies must match the id:
 * a Navigator for id 0 and a SettingConfigStore for other ids. If it does not, the cast in get()
 * throws ClassCastException.
 */
package com.dalveren.app.application;

import com.renreren.login.v2.ui.activity.StartupTask;
import com.dalveren.addon.inappreview.impl.InAppReviewAddonImpl;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.inappreview.addon.InAppReviewAddon;
import com.dalveren.app.network.tracking.TcpErrorTracker;
import com.dalveren.navigator.Navigator;

import javax.inject.Provider;

public final class InAppReviewProvider implements Provider {
    public final Provider dependencyProvider;

    public final int id;
    public final AppModule module;

    public InAppReviewProvider(AppModule appModule, Provider provider, int i) {
        this.id = i;
        this.module = appModule;
        this.dependencyProvider = provider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        switch (this.id) {
            case 0:
                AppModule appModule = this.module;
                // The addon is built from the application held by the module, a Navigator from the
                // provider, and a new StartupTask. Callers receive the InAppReviewAddonImpl
                // wrapper, not the inner addon.
                return new InAppReviewAddonImpl(
                        new InAppReviewAddon(
                                appModule.application,
                                (Navigator) this.dependencyProvider.get(),
                                new StartupTask(1)
                        )
                );
            default:
                AppModule appModule2 = this.module;
                SettingConfigStore store = (SettingConfigStore) this.dependencyProvider.get();
                appModule2.getClass();
                return new TcpErrorTracker(store);
        }
    }
}
