/*
 * Creates a new account add-on on each get() from the injected application and SocialAccountApi.
 * Both providers are resolved first, then the module is checked for null.
 */
package com.dalveren.app.appuser;

import com.dalveren.addon.socialaccount.SocialAccountApi;
import com.dalveren.addon.youtubeaccount.impl.YoutubeAccountAddonImpl;
import com.dalveren.app.application.ShopeeApplication;

import javax.inject.Provider;

public final class YoutubeAccountProvider implements Provider {
    public final AppUserModule appUser;
    public final Provider<ShopeeApplication> appContextProvider;
    public final Provider<SocialAccountApi> socialAccountProvider;

    public YoutubeAccountProvider(AppUserModule appUser, Provider<ShopeeApplication> appContextProvider, Provider<SocialAccountApi> socialAccountProvider) {
        this.appUser = appUser;
        this.appContextProvider = appContextProvider;
        this.socialAccountProvider = socialAccountProvider;
    }

    @Override
    public final Object get() {
        AppUserModule module = this.appUser;
        // The application instance itself is passed on, not its application context.
        ShopeeApplication application = this.appContextProvider.get();
        SocialAccountApi socialAccountApi = this.socialAccountProvider.get();
        module.getClass();
        // Each call builds a fresh add-on, so two get() calls never return the same instance.
        return new YoutubeAccountAddonImpl(application, socialAccountApi);
    }
}
