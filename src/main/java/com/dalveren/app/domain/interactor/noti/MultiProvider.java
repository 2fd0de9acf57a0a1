/*
 * One Provider class that builds one of three objects, chosen by providerId when get() runs. An id
 * of 0 gives a GetCategoryFolderPreviewInteractor, 1 gives a ChatBadgeRepositoryImpl, and any
 * other value gives an AppPermissionsProvider. Its providers are untyped, so get() casts each
 * supplied value, and a provider passed in the wrong position fails with ClassCastException only
 * at that point. Each call builds a new object.
 */
package com.dalveren.app.domain.interactor.noti;

import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.network.http.api.ActionApi;
import com.dalveren.app.ui.permissions.AppPermissionsProvider;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.repository.ChatBadgeRepositoryImpl;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;

import javax.inject.Provider;

public final class MultiProvider implements Provider {

    public final int providerId;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    /**
     * Holds either the fourth Provider (five-argument constructor) or the AppUserModule
     * (four-argument constructor); cases 0 and 1 cast it to Provider.
     */
    public final Object extraDependency;

    public MultiProvider(AppUserModule appUserModule, Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        // Fixed to 2 so that get() takes the default branch, the only branch that never reads
        // extraDependency.
        this.providerId = 2;

        this.extraDependency = appUserModule;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public MultiProvider(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, int providerId) {
        this.providerId = providerId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.extraDependency = fourthProvider;


    }

    @Override
    public final Object get() {
        switch (providerId) {
            case 0:
                return new GetCategoryFolderPreviewInteractor((EventBusHelper) firstProvider.get(),
                        (ActionApi) secondProvider.get(),
                        (ActionIdListStore) thirdProvider.get(),
                        (ActionContentDaoHelper) ((Provider) extraDependency).get());
            case 1:
                return new ChatBadgeRepositoryImpl((ConversationStore) firstProvider.get(),
                        (MessageStore) secondProvider.get(),
                        (BizChatBadgeStore) thirdProvider.get(),
                        (ChatApi) ((Provider) extraDependency).get());
            // Any id other than 0 or 1 ends up here, so an id such as 5 also builds an
            // AppPermissionsProvider from the first three providers.
            default:
                {
                    UserSession userSession = (UserSession) firstProvider.get();
                    CoreDataStore coreDataStore = (CoreDataStore) secondProvider.get();
                    PermissionResult permissionResult = (PermissionResult) thirdProvider.get();
                    return new AppPermissionsProvider(userSession, coreDataStore, permissionResult);
                }
        }
    }
}
