/*
 * Provider that builds, by $id, a new auth tutid addon (0), a layout inspector rooted at the app's
 * files directory (1) or a TimeFormatUtil (any other id). Only id 1 reads the owning AppModule.
 */
package com.dalveren.app.application;

import com.dalveren.addon.authtutid.impl.AuthTutidAddonImpl;
import com.dalveren.addon.layoutinspector.impl.LayoutInspectorAddonImpl;
import com.dalveren.app.tutid.authimpl.AuthTutIdService;
import com.dalveren.app.util.TimeFormatUtil;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AuthLayoutFactory implements Provider<Object> {
    public final int $id;
    public final AppModule owner;

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            ShopeeApplication shopeeApplication = ShopeeApplication.getInstance();
            OkHttpClient okHttpClient = null;
            // The client comes from the application's user component when both exist. A missing
            // application, a missing component or a null client all lead to a default
            // OkHttpClient, so id 0 works before the component is set up.
            ApplicationComponent applicationComponent = shopeeApplication == null ? null : shopeeApplication.userComponent;
            if (applicationComponent != null) {
                okHttpClient = applicationComponent.getOkHttpClient();
            }
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder().build();
            }
            return new AuthTutidAddonImpl(new AuthTutIdService(okHttpClient));
        } else if (i == 1) {
            AppModule appModule = this.owner;
            // getFilesDir is asked on each call, giving the absolute path of the app's private
            // files directory.
            return new LayoutInspectorAddonImpl(appModule.application.getFilesDir().getAbsolutePath());
        } else {
            return new TimeFormatUtil();
        }
    }

    public AuthLayoutFactory(AppModule appModule, int i) {
        this.$id = i;
        this.owner = appModule;
    }
}
