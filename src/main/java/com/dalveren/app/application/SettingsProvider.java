/*
 * Provides a new ActivityTracker (id 0), a new FilePickerImpl on the application's core context
 * (id 1), or for any other id the SettingConfigStore returned by getInstance(). For ids 0 and 2,
 * the module only has to be non-null.
 */
package com.dalveren.app.application;

import com.dalveren.addon.filepicker.impl.FilePickerImpl;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.ui.base.ActivityTracker;

import javax.inject.Provider;

public final class SettingsProvider implements Provider {
    public final int id;
    public final AppModule module;

    public SettingsProvider(AppModule appModule, int i) {
        id = i;
        module = appModule;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0:
                module.getClass();
                return new ActivityTracker();
            case 1:
                AppModule appModule = this.module;
                return new FilePickerImpl(appModule.application.coreContext);
            default:
                module.getClass();
                // This branch builds nothing itself and passes on whatever getInstance() returns.
                SettingConfigStore instance = SettingConfigStore.getInstance();
                androidx.biometric.g0.c(instance, "Cannot return null from a non-@Nullable @Provides method");
                return instance;
        }
    }
}
