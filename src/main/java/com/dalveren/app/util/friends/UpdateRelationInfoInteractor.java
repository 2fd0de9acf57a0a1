/*
 * When the interactor's work runs, it asks the service router for the friend relation service,
 * using the application's core context, and tells that service to refresh relation info. The event
 * bus helper is only handed to the base interactor.
 */
package com.dalveren.app.util.friends;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.friendcommon.external.decouple_api.FriendRelationApi;

import org.jetbrains.annotations.NotNull;

public final class UpdateRelationInfoInteractor extends AbstractInteractor {
    public UpdateRelationInfoInteractor(@NotNull EventBusHelper eventBusHelper) {
        super(eventBusHelper);
    }

    @Override
    @NotNull
    public final String getInteractorName() {
        return "UpdateRelationInfoInteractor";
    }


    @Override
    public final void doWork() {
        // When the router returns null, the work does nothing and raises no error.
        FriendRelationApi friendRelationApi = ServiceRouter.instance.getServiceWithContext(ShopeeApplication.getInstance().coreContext, FriendRelationApi.class);
        if (friendRelationApi != null) {
            friendRelationApi.updateRelationInfo();
        }
    }

}
