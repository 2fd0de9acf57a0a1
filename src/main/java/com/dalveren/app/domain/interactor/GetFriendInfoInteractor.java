/*
 * Asks the friend relation service to refresh friend info for the ids in contactIds and, on
 * success, publishes the caller-set friendInfo string on the bus's friend info event. doWork first
 * requires at least one of three friend feature toggles to be on, and returns without any request
 * otherwise. Services are looked up through the service router with the application's core
 * context, and a missing service is treated as disabled or skipped. A refresh error sends no
 * event.
 */
package com.dalveren.app.domain.interactor;

import com.ixtefen.andriod.appkit.eventbus.BusEvents;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.friendcommon.FriendInfoRefreshCallback;
import com.dalveren.friendcommon.external.decouple_api.FriendFeatureToggles;
import com.dalveren.friendcommon.external.decouple_api.FriendRelationApi;
import com.dalveren.friendcommon.relation.phone_contact_relation.net.bean.FriendUserIdList;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class GetFriendInfoInteractor extends AbstractInteractor {
    @NotNull
    public List<Long> contactIds = CollectionsKt.emptyList();
    /**
     * Never computed here; whatever the caller stored is sent as the event data.
     */
    public String friendInfo;

    @Override
    @NotNull
    public final String getInteractorName() {
        return "GetFriendInfoInteractor";
    }

    public GetFriendInfoInteractor(@NotNull EventBusHelper bus) {
        super(bus);
    }

    @Override
    public final void doWork() {
        // Nothing to refresh unless at least one friend feature is enabled
        FriendFeatureToggles contactListToggles = ServiceRouter.INSTANCE.getServiceWithContext(
                ShopeeApplication.getInstance().coreContext, FriendFeatureToggles.class);
        // A null toggle service counts as off; the next toggle is checked only when the previous
        // one is off, so the first enabled one lets the refresh proceed.
        if (!(contactListToggles != null && contactListToggles.isFriendsContactListEnabled())) {
            FriendFeatureToggles statusToggles = ServiceRouter.INSTANCE.getServiceWithContext(
                    ShopeeApplication.getInstance().coreContext, FriendFeatureToggles.class);
            if (!(statusToggles != null && statusToggles.isFriendsStatusEnabled())) {
                FriendFeatureToggles chatBannerToggles = ServiceRouter.INSTANCE.getServiceWithContext(
                        ShopeeApplication.getInstance().coreContext, FriendFeatureToggles.class);
                if (!(chatBannerToggles != null && chatBannerToggles.isFriendsChatBannerEnabled())) {
                    return;
                }
            }
        }
        FriendUserIdList userIdList = new FriendUserIdList(contactIds);
        // The callback reads friendInfo when it fires, not when doWork started, so a later change
        // to the field is what gets published.
        FriendInfoRefreshCallback callback = new FriendInfoRefreshCallback() {
            @Override
            public final void onRefreshFriendInfoSuccess() {
                BusEvents.FriendInfoEvent event = EventBusHelper.getBus().friendInfoEvent;
                event.data = GetFriendInfoInteractor.this.friendInfo;
                event.send();
            }

            @Override
            public final void onRefreshFriendInfoError(String message) {}
        };
        FriendRelationApi relationApi = ServiceRouter.INSTANCE.getServiceWithContext(
                ShopeeApplication.getInstance().coreContext, FriendRelationApi.class);
        // Without a relation service nothing is requested and no event is sent.
        if (relationApi != null) {
            relationApi.refreshFriendInfo(userIdList, callback, null);
        }
    }
}
