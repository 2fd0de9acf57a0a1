/*
 * Builds a PostLaunchTasksInteractor from twelve stored providers. The constructor keeps each
 * provider as given. For the notification sound interactor it takes a RingtoneInteractorFactory,
 * and for the network interactor it takes an AudioManagerFactory cast to Provider. Each get call
 * resolves the providers and passes the results into a new interactor, so every call yields a
 * fresh instance.
 */
package com.dalveren.app.domain.interactor.util;

import com.dalveren.app.application.AudioManagerFactory;
import com.dalveren.app.data.store.DeviceListStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.domain.interactor.ringtone.NotificationSoundConfigInteractor;
import com.dalveren.app.domain.interactor.ringtone.RingtoneInteractorFactory;
import com.dalveren.app.network.UpdateShopeeNetworkInteractor;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.ui.home.HomeComponent;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.ExperimentManager;
import com.dalveren.app.util.AnalyticsUserTracker;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import javax.inject.Provider;

/**
 * Raw Provider, so get returns Object, and the caller must know it is a PostLaunchTasksInteractor.
 */
public final class ServiceBundleFactory implements Provider {

    public final Provider<UserInfo> userInfoProvider;
    public final Provider<AnalyticsUserTracker> analyticsUserTrackerProvider;
    public final Provider<SettingConfigStore> settingConfigStoreProvider;
    /**
     * The field names do not follow the types: this field supplies the EventBusHelper, and the
     * utilHelperProvider field supplies the ExperimentManager.
     */
    public final Provider<EventBusHelper> appUtilProvider;
    public final Provider<RnBundleInfoHolder> reactDataProvider;
    public final Provider<DeviceStore> dataStoreProvider;
    public final Provider<AppDataStore> storeProvider;
    public final Provider<ExperimentManager> utilHelperProvider;
    public final Provider<DeviceListStore> deviceListStoreProvider;
    public final Provider<ClientStatsSyncManager> clientStatsSyncManagerProvider;
    public final Provider<NotificationSoundConfigInteractor> ringtoneInteractorProvider;
    public final Provider<UpdateShopeeNetworkInteractor> networkProvider;

    /**
     * HomeComponent provider classes fill the typed fields; for example, a UserDataStoreProvider
     * fills the DeviceStore field and a ResourceUtilProvider fills the ExperimentManager field.
     */
    public ServiceBundleFactory(HomeComponent.UserInfoProvider userInfoProvider, HomeComponent.AnalyticsUserTrackerProvider analyticsUserTrackerProvider, Provider settingConfigStoreProvider, Provider eventBusHelperProvider, HomeComponent.RnBundleInfoHolderProvider rnBundleInfoHolderProvider, HomeComponent.UserDataStoreProvider deviceStoreProvider, HomeComponent.PageDataStoreProvider appDataStoreProvider, HomeComponent.ResourceUtilProvider experimentManagerProvider, HomeComponent.DeviceListStoreProvider deviceListStoreProvider, HomeComponent.ClientStatsSyncManagerProvider clientStatsSyncManagerProvider, RingtoneInteractorFactory ringtoneInteractorFactory, AudioManagerFactory networkInteractorFactory) {
        this.userInfoProvider = userInfoProvider;
        this.analyticsUserTrackerProvider = analyticsUserTrackerProvider;
        this.settingConfigStoreProvider = settingConfigStoreProvider;
        this.appUtilProvider = eventBusHelperProvider;
        this.reactDataProvider = rnBundleInfoHolderProvider;
        this.dataStoreProvider = deviceStoreProvider;
        this.storeProvider = appDataStoreProvider;
        this.utilHelperProvider = experimentManagerProvider;
        this.deviceListStoreProvider = deviceListStoreProvider;
        this.clientStatsSyncManagerProvider = clientStatsSyncManagerProvider;
        // RingtoneInteractorFactory creates a new NotificationSoundConfigInteractor on each get,
        // so each post-launch interactor gets its own instance.
        this.ringtoneInteractorProvider = ringtoneInteractorFactory;
        // The cast to Provider is checked when this object is built. The element type is erased,
        // so a factory producing the wrong type only fails at the cast to
        // UpdateShopeeNetworkInteractor inside get.
        this.networkProvider = (Provider) networkInteractorFactory;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        // All providers are resolved before the constructor call, in field order, so any provider
        // that throws aborts get before an interactor exists.
        UserInfo userInfo = this.userInfoProvider.get();
        AnalyticsUserTracker analyticsUserTracker = this.analyticsUserTrackerProvider.get();
        SettingConfigStore settingConfigStore = this.settingConfigStoreProvider.get();
        EventBusHelper eventBusHelper = this.appUtilProvider.get();
        RnBundleInfoHolder reactBundleInfoHolder = this.reactDataProvider.get();
        DeviceStore deviceStore = this.dataStoreProvider.get();
        AppDataStore store = this.storeProvider.get();
        ExperimentManager experimentManager = this.utilHelperProvider.get();
        DeviceListStore deviceListStore = this.deviceListStoreProvider.get();
        ClientStatsSyncManager clientStatsSyncManager = this.clientStatsSyncManagerProvider.get();
        NotificationSoundConfigInteractor notificationSoundConfigInteractor = this.ringtoneInteractorProvider.get();
        UpdateShopeeNetworkInteractor updateShopeeNetworkInteractor = this.networkProvider.get();
        // The arguments must follow the constructor's parameter order: tracker, settings store,
        // event bus helper, RN bundle info, device store, app data store, device list store, stats
        // sync manager, sound interactor, network interactor.
        return new PostLaunchTasksInteractor(analyticsUserTracker, settingConfigStore, eventBusHelper, reactBundleInfoHolder, deviceStore, store, deviceListStore, clientStatsSyncManager, notificationSoundConfigInteractor, updateShopeeNetworkInteractor);
    }
}
