package com.dalveren.app.sdk.friend;

import com.dalveren.addon.datastore.DataStoreProvider;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.GetContactInteractor;
import com.dalveren.app.sdk.modules.contactModules.ContactCodecImpl;
import com.dalveren.app.sdk.modules.contactModules.ContactDatabaseModule;
import com.dalveren.app.sdk.modules.contactModules.ContactModuleImpl;
import com.dalveren.app.sdk.modules.contactModules.FriendStatusModuleImpl;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.friendcommon.external.module.FriendModules;
import com.dalveren.friendcommon.external.module.SdkModuleRegistry;
import com.dalveren.friends.base.config.FriendInitializer;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The friend SDK's host side: the SDK component fills these fields (SdkComponentImpl.injects), and
 * start registers the app's contact, codec, contact database and friend status modules with the friend SDK.
 */
public class Friend {
    public EventBusHelper eventBusHelper;
    public DeviceStore deviceStore;
    public UserSession userSession;
    public DataStoreProvider dataStoreProvider;
    public UserInfo userInfo;
    public GetContactInteractor contactInteractor;

    /** Registers the modules built from the injected fields; call it after the injection. */
    public void start() {
        // The friend SDK's initializer listens first, so the complete registration below sets it up.
        FriendInitializer.INSTANCE.init();
        SdkModuleRegistry registry = FriendModules.getRegistry();
        registry.contactModule =
                new ContactModuleImpl(eventBusHelper, deviceStore, userSession, contactInteractor);
        registry.securityModule = new ContactCodecImpl();
        registry.sdkContactDbModule = new ContactDatabaseModule();
        registry.friendStatusModule = new FriendStatusModuleImpl();
        registry.notifyRegisterComplete();
    }
}
