/*
 * Provider that returns, for $id 0, the application object held by the owning AppModule, and for
 * any other id a new ThemedStatusBar built on the ThemeManager instance. Only id 0 reads the
 * module.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.theme.ThemeProvider;

import javax.inject.Provider;

public final class AppInstanceFactory implements Provider<Object> {
    public final int $id;
    public final AppModule owner;

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            ShopeeApplication application = this.owner.application;
            androidx.biometric.g0.c(application, "Cannot return null from a non-@Nullable @Provides method");
            return application;
        } else {
            return new ThemedStatusBar(com.dalveren.app.util.theme.ThemeManager.getInstance());
        }
    }

    public AppInstanceFactory(AppModule appModule, int i) {
        this.$id = i;
        this.owner = appModule;
    }
}
