/*
 * Serves as a SocialAccountApi by holding the IntegrationApi it is built with; ServiceFactory's
 * SDK bundle takes a SocialAccountApi for its socialAccount slot. Both constructor arguments are
 * declared non-null.
 */
package com.dalveren.app.application;

import com.dalveren.addon.socialaccount.SocialAccountApi;
import com.dalveren.app.domain.interactor.GetIntegrationLinkListInteractor;
import com.dalveren.app.network.http.api.IntegrationApi;
import com.dalveren.app.util.EventBusHelper;

import org.jetbrains.annotations.NotNull;

public final class SocialAccountBridge implements SocialAccountApi {
    @NotNull
    public final IntegrationApi apiService;

    public SocialAccountBridge(@NotNull EventBusHelper eventBus, @NotNull IntegrationApi apiService) {
        this.apiService = apiService;
        new GetIntegrationLinkListInteractor(eventBus, apiService);
    }
}
