package com.dalveren.app.appuser;

import com.dalveren.app.application.ApplicationComponent;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.NotiPageStore;
import com.dalveren.app.data.store.UnreadStore;
import com.dalveren.app.data.viewmodel.FollowCounter;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import okhttp3.OkHttpClient;

/**
 * Combines ApplicationComponent and ProcessorProvider; each no-argument method exposes one object,
 * and inject is the only method here that fills an existing instance.
 */
public interface AppUserComponent extends ApplicationComponent, ProcessorProvider {
  /**
   * Readies the component before its addons are read (ReactInstanceManagerFactory calls it first);
   * the addons are created on their own first get, so nothing more is needed here.
   */
  default void prepare() {
  }

  /** prepare, under the name the SDK navigator calls before it opens a page. */
  default void warmUp() {
    prepare();
  }

  /** The CCMS config, read as preferences (getInt(module, key, default)). */
  default CcmsConfigManager preferences() {
    return configStore();
  }

  /** The CCMS config, where the network setup reads its module toggles (isEnabled(module, key, default)). */
  default CcmsConfigManager getFeatureToggleManager() {
    return configStore();
  }

  /** The user's session, which holds and saves the user's info. */
  default com.dalveren.app.data.store.UserSession userInfoStore() {
    return getUserStore();
  }

  default com.dalveren.navigator.Navigator getAppNavigator() {
    return getNavigator();
  }

  default com.dalveren.app.util.AppConfig getAppConfig() {
    return appConfig();
  }

  default com.dalveren.addon.datastore.DataStoreProvider getDataStoreHolder() {
    return getDataStoreAddon();
  }

  /** The feature toggles (getToggleValue, enableStackManager). */
  default com.dalveren.app.util.FeatureToggleManager getFeatureToggle() {
    return getTimingUtil();
  }

  default com.dalveren.app.util.FeatureToggleManager featureToggles() {
    return getTimingUtil();
  }

  /** The contact sync's notifier, which the contact events ask to refresh. */
  default ContactSyncTracker getContactSyncStore() {
    return contactSyncTracker();
  }

  /** The user's session, which a logout confirmed in the authentication screen marks logged out. */
  default com.dalveren.app.data.store.UserSession payStore() {
    return getUserStore();
  }

  /** Refreshes the storage statistics (the app's data size) when the app goes to the background. */
  default com.dalveren.app.util.StorageStatsUpdater getStorageStatsUpdater() {
    return new com.dalveren.app.util.StorageStatsUpdater();
  }

  /** The screenshot detector that ScreenshotManager starts and stops with the app. */
  default com.dalveren.addon.screenshot.ScreenshotController screenshotStore() {
    return getScreenshotAddon();
  }

  default com.dalveren.addons.esim.EsimAddon esimAddon() {
    return getEsimService();
  }

  /**
   * The deep link tracer of the web pages (WebViewComponent checks it is there): a new one, as
   * ProxyActivity and the deep link handlers make theirs.
   */
  default com.dalveren.app.deeplink.DeepLinkTracer getDeepLinkSource() {
    return new com.dalveren.app.deeplink.DeepLinkTracer();
  }

  /**
   * Fills a FollowCounter passed in, whereas updatableFollowCounter returns one.
   */
  void inject(FollowCounter followCounter);

  /** The user's network settings (offline mode), one for the process. */
  default NetworkSettings networkSettings() {
    return NetworkSettings.INSTANCE;
  }

  /** The contact sync's finish notifier, one for the process. */
  default ContactSyncTracker contactSyncTracker() {
    return ContactSyncTracker.INSTANCE;
  }

  default ActionIdListStore actionIdListStore() {
    return getActionIdListStore();
  }

  default com.dalveren.app.network.http.api.OtpApi accountApi() {
    return getUserApi();
  }

  default com.dalveren.addon.progress.ProgressAddon addOnProgress() {
    return getProgressAddon();
  }

  default com.dalveren.addon.biometricauth.BiometricAuthAddon biometricAuthAddon() {
    return getBiometricAuthAddon();
  }

  default com.dalveren.addon.location.LocationAddon coreLocationService() {
    return getLocationAddon();
  }

  default com.dalveren.addon.permissions.PermissionsProvider coreService() {
    return getPermissionsAddon();
  }

  default com.dalveren.addon.imagepicker.ImagePickerAddon imagePickerAddon() {
    return getImagePickerAddon();
  }

  default com.dalveren.app.util.ExperimentManager experimentManager() {
    return getAppUtils();
  }

  default com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore mBiometricPrefsStore() {
    return getBiometricStore();
  }

  default com.dalveren.addon.databridge.DataBridge mDataBridgeClient() {
    return getDataBridgeAddon();
  }

  default com.dalveren.app.data.store.UserSession mUserStore() {
    return getUserStore();
  }

  default com.dalveren.addon.screenshot.ScreenshotController screenShotLibrary() {
    return getScreenshotAddon();
  }

  default com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider systemAudioControlService() {
    return getSystemAudioAddon();
  }

  default com.dalveren.addon.biometricauth2.BiometricAuth2Provider ubs() {
    return getBiometric2Addon();
  }

  default com.dalveren.app.network.http.api.BiometricApi userApi() {
    return getCartApi();
  }

  /**
   * Same type StoreProvider builds for nonzero kinds from the "unread" preferences.
   */
  default UnreadStore unreadStore() {
    return getUnreadStore();
  }

  default FollowCounter updatableFollowCounter() {
    return getFollowCounter();
  }

  default com.dalveren.app.util.friends.UpdateRelationInfoInteractor updateRelationInfoInteractor() {
    return getFriendsHelper();
  }

  /** The contact store, under the name UpdateContactInteractor uses. */
  default com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 contactManager() {
    return getContactStore();
  }

  /** The friends helper, under the name UpdateContactInteractor uses. */
  default com.dalveren.app.util.friends.UpdateRelationInfoInteractor friendManager() {
    return getFriendsHelper();
  }

  default com.dalveren.addon.screenshot.ScreenshotFeature userComponent() {
    return getScreenshotFeature();
  }

  default com.dalveren.app.data.store.UserSession userStore() {
    return getUserStore();
  }

  default com.dalveren.addon.datapoint.DataPointAddon dataPointAddon() {
    return getDataPointAddon();
  }

  default com.dalveren.addons.esim.EsimAddonV2 esimAddonV2() {
    return getEsimManager();
  }

  default com.dalveren.app.domain.interactor.ClearNotificationInteractor clearNotificationInteractor() {
    return getInteractor();
  }

  default com.dalveren.addon.userinfo.UserInfoAddon userInfoAddon() {
    return getUserInfoAddon();
  }

  /**
   * ServiceProvider kind 0 builds an AppFileDownloaderAddon, a subclass of this type.
   */
  default com.dalveren.addon.filedownloader.FileDownloaderAddon fileDownloaderAddon() {
    return getFileDownloaderAddon();
  }

  default com.dalveren.addon.socialaccount.SocialAccountApi socialAccountAddon() {
    return getSocialAccountAddon();
  }

  default com.dalveren.addon.location.LocationRequester locationRequesterAddon() {
    return getLocationServiceAddon();
  }

  /** The location requester, which keeps the last location, as the confirmation page's request reads it. */
  default com.dalveren.addon.location.LocationRequester getLocationStore() {
    return getLocationServiceAddon();
  }

  default com.dalveren.addon.modeldownloader.ModelDownloaderAddon modelDownloaderAddon() {
    return getModelDownloaderAddon();
  }

  default com.dalveren.addon.contactpicker.AbstractContactPickerProvider contactPickerAddon() {
    return getContactPickerAddon();
  }

  default com.dalveren.addon.shake.ShakeAddon shakeAddon() {
    return getShakeAddon();
  }

  default CcmsConfigManager ccmsConfigManager() {
    return getConfigManager();
  }

  /** The CCMS config manager, under the names callers read it by. */
  default CcmsConfigManager getCcmsConfig() {
    return ccmsConfigManager();
  }

  default CcmsConfigManager getCcmsConfigManager() {
    return ccmsConfigManager();
  }

  /** The dependency the SDK component is built on (SdkComponentImpl): this component. */
  default AppUserComponent sdkDependency() {
    return this;
  }

  /** The outside services' data (the advertising id) that the tracking meta reads. */
  default ExternalBridge getExternalBridge() {
    return new ExternalBridge();
  }

  /** The launch monitor part of this component. */
  default LaunchMonitorComponent launchMonitorComponent() {
    return new LaunchMonitorComponent();
  }

  /** Returns the user of this component. */
  UserInfo getUserInfo();

  // The accessors above under the other names callers use.
  default com.dalveren.libdeviceinfo.DeviceInfo getDeviceProvider() {
    return getDeviceInfo();
  }

  default com.dalveren.app.data.store.DeviceStore deviceStore() {
    return getDeviceStore();
  }

  /** The device info collector, under the name the web bridge's device-info module reads it by. */
  default com.dalveren.libdeviceinfo.DeviceInfo importantInfoCollector() {
    return getDeviceInfo();
  }

  /** The app language of the device store, as a key and as a Locale. */
  default com.dalveren.app.data.store.LocaleStore localeStore() {
    return new com.dalveren.app.data.store.LocaleStore(getDeviceStore());
  }

  /** The storage statistics store (data size and its collection time), as the storage report reads it. */
  default com.dalveren.app.data.store.StorageStatsStore deviceStorageStore() {
    return getStorageStatsStore();
  }

  default UserInfo userInfo() {
    return getUserInfo();
  }

  default com.dalveren.app.data.store.SettingConfigStore settingConfigStore() {
    return getSettingConfigStore();
  }

  default com.dalveren.app.util.AppConfig appConfig() {
    return com.dalveren.app.util.AppConfig.INSTANCE;
  }

  default com.dalveren.app.data.store.SettingConfigStore settings() {
    return getSettingConfigStore();
  }

  default com.dalveren.core.filestorage.FileStorage fileStorage() {
    return getFileStorage();
  }

  default com.dalveren.app.util.EventBusHelper eventBusHelper() {
    return getEventBusHelper();
  }

  default com.dalveren.app.util.EventBusHelper eventBus() {
    return getEventBusHelper();
  }

  default com.dalveren.app.data.store.LocationPrefs locationPrefs() {
    return getLocationPrefs();
  }

  default com.dalveren.app.data.store.AppDataStore appDataStore() {
    return getDataStore();
  }

  default com.dalveren.app.data.store.UserSession userSession() {
    return getUserSession();
  }

  default com.dalveren.app.network.http.api.OtpApi otpApi() {
    return accountApi();
  }

  default OkHttpClient okHttpClient() {
    return getOkHttpClient();
  }

  default com.dalveren.app.data.store.CoreDataStore coreDataStore() {
    return getCoreDataStore();
  }

  default com.dalveren.app.data.store.PreferencesStore preferencesStore() {
    return getPreferencesStore();
  }

  default com.dalveren.app.ui.base.ActivityTracker activityTracker() {
    return getActivityTracker();
  }

  /** The activity tracker, under the name the APM app-info provider reads the current activity by. */
  default com.dalveren.app.ui.base.ActivityTracker navigationBus() {
    return getActivityTracker();
  }

  default com.dalveren.app.util.FeatureToggleManager featureToggleManager() {
    return getTimingUtil();
  }

  /** What RNMainService tells the bundle-sync process of the app: its info and whether React Native is on. */
  default com.dalveren.app.react.ReactManager appInfoHelper() {
    return com.dalveren.app.react.ReactManager.getInstance();
  }

  /** The mall API's Retrofit, whose base URL RNMainService hands the bundle-sync process. */
  default retrofit2.Retrofit baseUrlProvider() {
    return getRetrofit();
  }

  /** The JS bundle manifest in use, whose version RNMainService hands the bundle-sync process. */
  default com.ixtefen.reactpush.data.Manifest jsBundleProvider() {
    return com.dalveren.app.react.ReactManager.getInstance().reactComponent.getReactPushStore().getMainManifest();
  }

  /** The processor of the dynamic-UI refresh task that NotificationTaskProcessor hands on. */
  default com.dalveren.app.network.processors.spp.SppDynamicUIRefreshProcessor getSppDynamicUIRefreshProcessor() {
    return new com.dalveren.app.network.processors.spp.SppDynamicUIRefreshProcessor();
  }

  default com.dalveren.app.react.modules.app.data.RnBundleInfoHolder rnBundleInfoHolder() {
    return getRnBundleInfoHolder();
  }

  default com.dalveren.app.data.store.NotificationDataStore notificationDataStore() {
    return noticeStore();
  }

  default com.dalveren.app.data.store.NotificationDataStore getNotificationDataStore() {
    return noticeStore();
  }

  default com.dalveren.app.application.lifecycle.ActivityLifecycleHub activityLifecycleHub() {
    return getActivityLifecycleHub();
  }

  /** The activity lifecycle hub, read under this name by the start-up tasks to register listeners. */
  default com.dalveren.app.application.lifecycle.ActivityLifecycleHub getLifecycleCallbackRegistry() {
    return getActivityLifecycleHub();
  }

  default com.dalveren.app.application.lifecycle.ActivityLifecycleHub lifecycleCallback() {
    return getActivityLifecycleHub();
  }

  default com.dalveren.addon.logger.LoggerPackage logger() {
    return getLoggerAddon();
  }

  default com.dalveren.app.util.ClientStatsSyncManager clientStatsSyncManager() {
    return getClientStatsSyncManager();
  }

  default com.dalveren.app.util.EventBusUtil eventBusUtil() {
    return getEventBusUtil();
  }

  default com.dalveren.app.network.http.api.ActionApi actionApi() {
    return getActionApi();
  }

  default NotiPageStore notiPageStore() {
    return getNotiPageStore();
  }

  default com.dalveren.app.util.ExperimentManager getExperimentManager() {
    return experimentManager();
  }

  default com.dalveren.addon.datapoint.DataPointAddon getDataPointAddon() {
    return dataPointAddon();
  }

  default com.dalveren.addon.filedownloader.FileDownloaderAddon getFileDownloaderAddon() {
    return fileDownloaderAddon();
  }

  default com.dalveren.addon.contactpicker.AbstractContactPickerProvider getContactPickerAddon() {
    return contactPickerAddon();
  }

  default com.dalveren.addon.imagepicker.ImagePickerAddon getImagePickerAddon() {
    return imagePickerAddon();
  }

  default com.dalveren.addon.modeldownloader.ModelDownloaderAddon getModelDownloaderAddon() {
    return modelDownloaderAddon();
  }

  default com.dalveren.addon.mediabrowser.MediaBrowserPackageBase getMediaBrowserAddon() {
    return mediaBrowserPackage();
  }

  default com.dalveren.addons.call.CallAddon getCallAddon() {
    return callAddon();
  }

  default com.dalveren.addon.biometricauth.BiometricAuthAddon getBiometricAuthAddon() {
    return biometricAuthAddon();
  }

  default com.dalveren.addon.userinfo.UserInfoAddon getUserInfoAddon() {
    return userInfoAddon();
  }

  default com.dalveren.addon.shake.ShakeAddon getShakeAddon() {
    return shakeAddon();
  }

  default com.dalveren.addon.progress.ProgressAddon getProgressAddon() {
    return addOnProgress();
  }

  default com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider getSystemAudioAddon() {
    return systemAudioControlService();
  }

  default com.dalveren.addon.datastore.DataStoreProvider getDataStoreAddon() {
    return dataStoreProvider();
  }

  default com.dalveren.addon.databridge.DataBridge getDataBridgeAddon() {
    return mDataBridgeClient();
  }

  /** The CCMS config manager, also read as configStore, remoteConfig, configManager. */
  default CcmsConfigManager configStore() {
    return ccmsConfigManager();
  }

  default CcmsConfigManager remoteConfig() {
    return ccmsConfigManager();
  }

  default CcmsConfigManager configManager() {
    return ccmsConfigManager();
  }

  /** The URL whitelist, read from the CCMS config manager. */
  default com.dalveren.app.web.UrlWhiteListConfig urlWhiteListConfig() {
    return new com.dalveren.app.web.UrlWhiteListConfig(ccmsConfigManager());
  }

  default CcmsConfigManager getConfigManager() {
    return ccmsConfigManager();
  }

  default CcmsConfigManager ccmsConfig() {
    return ccmsConfigManager();
  }

  default com.dalveren.app.data.store.NotificationSoundConfigStore notificationSoundConfigStore() {
    return getNotificationSoundConfigStore();
  }

  default com.dalveren.app.data.store.NotificationSoundConfigStore soundStore() {
    return getNotificationSoundConfigStore();
  }

  default com.dalveren.app.data.store.UserLoginStore userLoginStore() {
    return getUserLoginStore();
  }

  /** The tracking token of the last jump to the Shopee app for login or signup. */
  com.dalveren.app.data.store.TrackingTokenStore trackingTokenStore();

  /** The user's login times (the first login's). */
  com.dalveren.app.data.store.LoginTimeStore loginTimeStore();

  /** The app navigator, read under this name to open React Native pages. */
  default com.dalveren.navigator.Navigator rnNavigator() {
    return getNavigator();
  }

  /**
   * Makes sure the app navigator is there before a page is opened after the session was cleared:
   * the navigator lives with the application, so this fetches it (a missing one fails here).
   */
  default void initNavigator() {
    getNavigator();
  }

  com.dalveren.app.data.store.DeviceStore getDeviceStore();

  default com.dalveren.app.data.store.noti.NotiStore noti() {
    return getNotificationStore();
  }

  /**
   * DataStoreProvider and DataStoreProvider2 are distinct types, as are DataBridge and DataBridge2
   * and the two esim addons; each is its own accessor.
   */
  default com.dalveren.addon.datastore.DataStoreProvider dataStoreProvider() {
    return getDataStoreAddon();
  }

  default com.dalveren.addons.call.CallAddon callAddon() {
    return getCallAddon();
  }

  default UserInfo appStatic() {
    return getUserInfo();
  }

  default com.dalveren.app.data.store.NotificationDataStore noticeStore() {
    return getConversationStore();
  }

  default com.dalveren.addon.mediabrowser.MediaBrowserPackageBase mediaBrowserPackage() {
    return getMediaBrowserAddon();
  }

  default com.dalveren.addon.datastore.DataStoreProvider2 dataStoreProvider2() {
    return getStorageAddon();
  }

  default com.dalveren.addon.databridge.DataBridge2 dataBridge2() {
    return getDataBridgeClient();
  }

  default com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor getActionIdListInteractor() {
    return getNotificationInteractor();
  }

  default com.dalveren.addon.authentication.AuthenticationPackageProvider authenticationPackageProvider() {
    return getAuthAddon();
  }

  /**
   * Callers go by the type: getTimingUtil returns the FeatureToggleManager type
   * FeatureToggleProvider builds, userComponent a ScreenshotFeature.
   */
  com.dalveren.app.util.FeatureToggleManager getTimingUtil();

  default com.dalveren.app.network.http.api.ActionApi getActionApi() {
    return getOrderApi();
  }

  default com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 getContactStore() {
    return getFriendCommonModule();
  }

  com.dalveren.app.tracking.TabTracker getTabTracker();

  NotiPageStore getNotiPageStore();

  // Accessors the generated component implements (AppUserComponentImpl).
  com.dalveren.app.domain.interactor.ClearNotificationInteractor getInteractor();

  com.dalveren.app.data.store.noti.NotiStore getNotificationStore();

  com.dalveren.app.network.processors.auth.AuthProcessor getBaseProcessor();

  com.dalveren.addons.esim.EsimAddon getEsimService();

  com.dalveren.addon.screen.DeviceScreenPackage getScreenManager();

  void updateFollowCounter(com.dalveren.app.data.viewmodel.FollowCounter followCounter);

  com.dalveren.app.data.store.ActionIdListStore getActionIdListStore();

  com.dalveren.app.network.processors.spp.ForceLogoutHandler getSppProcessor();

  com.dalveren.app.network.processors.feed.FeedProcessor getFileProcessor();

  com.dalveren.app.network.http.api.OtpApi getUserApi();

  com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getSppTaskProcessor();

  com.dalveren.app.data.store.AppDataStore getDataStore();

  com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatsProcessor();

  com.dalveren.addon.location.LocationAddon getLocationAddon();

  com.dalveren.app.manager.DataBridgeManager getCacheManager();

  com.dalveren.addon.permissions.PermissionsProvider getPermissionsAddon();

  com.dalveren.app.util.ExperimentManager getAppUtils();

  com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore getBiometricStore();

  com.dalveren.app.util.LoginStateHelper getLoginStateHelper();

  com.dalveren.app.data.store.UserSession getUserStore();

  com.dalveren.addon.screenshot.ScreenshotController getScreenshotAddon();

  com.dalveren.addon.biometricauth2.BiometricAuth2Provider getBiometric2Addon();

  com.dalveren.app.network.http.api.BiometricApi getCartApi();

  com.dalveren.arch.network.store.NetworkConfigStore getNetworkStore();

  retrofit2.Retrofit getRetrofit();

  com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getLoginProcessor();

  com.dalveren.app.data.store.UnreadStore getUnreadStore();

  com.dalveren.app.data.viewmodel.FollowCounter getFollowCounter();

  com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getLoginRequestProcessor();

  com.dalveren.app.util.friends.UpdateRelationInfoInteractor getFriendsHelper();

  com.dalveren.addon.screenshot.ScreenshotFeature getScreenshotSupport();

  com.dalveren.addon.screenshot.ScreenshotFeature getScreenshotFeature();

  com.dalveren.app.domain.interactor.GetFriendInfoInteractor getPaymentInteractor();

  com.dalveren.app.network.processors.cart.CartProcessor getMessageProcessor();

  com.dalveren.addons.esim.EsimAddonV2 getEsimManager();

  com.dalveren.app.network.processors.notification.user.UserNotificationDependencies getUserNotificationProcessor();

  com.dalveren.addon.socialaccount.SocialAccountApi getSocialAccountAddon();

  com.dalveren.addon.location.LocationRequester getLocationServiceAddon();

  com.bumptech.glide.load.engine.LfTriggerCondition getImageEngine();

  com.dalveren.app.network.http.api.ContactApi getContactApi();

  com.dalveren.app.network.tracking.TcpErrorTracker getTrackingAddon();

  com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getWebActionProcessor();

  com.dalveren.app.network.processors.action.content.ActionProcessor getActionProcessor();

  com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext getWebProcessor();

  com.dalveren.addon.authtutid.AuthTutidAddon getAuthTutId();

  com.dalveren.app.network.processors.order.OrderProcessor getOrderProcessor();

  com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getPnSystemMessageProcessor();

  com.dalveren.app.network.http.api.ClientRefreshApi getAccountApi();

  com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getPnSystemMessageAckProcessor();

  androidx.core.b_2 getCoreHelper();

  com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getWebViewProcessor();

  com.dalveren.app.data.store.NotificationDataStore getConversationStore();

  com.dalveren.addon.datastore.DataStoreProvider2 getStorageAddon();

  com.dalveren.addon.databridge.DataBridge2 getDataBridgeClient();

  com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon getRncrashFeatures();

  retrofit2.Retrofit getBaseRetrofit();

  com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor getNotificationInteractor();

  com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder getChatProcessor();

  com.dalveren.app.util.tcp.TcpPingHelper getTcp();

  com.dalveren.addon.authentication.AuthenticationPackageProvider getAuthAddon();

  com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getReactProcessor();


  com.dalveren.app.domain.interactor.ChatReminderInteractor getCommonInteractor();

  com.dalveren.app.network.processors.spp.SppMessageHandler getSppMessageProcessor();

  com.dalveren.app.network.http.api.ActionApi getOrderApi();

  com.google.android.exoplayer2.extractor.g getExoExtractor();

  com.dalveren.app.ui.base.ActivityTracker getBaseUi();

  com.dalveren.app.network.processors.spp.SppCommandHandler getSppCommandProcessor();

  com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 getFriendCommonModule();

  com.dalveren.app.tracking.TabTracker getTrackingService();

  default com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getActionRequiredEvent() {
    return getNotificationProcessor();
  }

  default androidx.core.b_2 getAndroidxCore() {
    return getCoreHelper();
  }

  /** The Retrofit other than getRetrofit's: the component's second one, getBaseRetrofit. */
  default retrofit2.Retrofit getApiRetrofit() {
    return getBaseRetrofit();
  }

  default com.dalveren.app.network.processors.auth.AuthProcessor getAuthProcessor() {
    return getBaseProcessor();
  }

  default com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getBaStatusContext() {
    return getWebActionProcessor();
  }

  default com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder getBusHolder() {
    return getChatProcessor();
  }

  /** getBusHolder, under the name the backend response processor reads it by. */
  default com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder busHolder() {
    return getBusHolder();
  }

  /** The CCMS config, as the feature toggles (namespace, key, default) are read from it. */
  default CcmsConfigManager getToggleManager() {
    return getCcmsConfigManager();
  }

  default com.dalveren.app.network.processors.cart.CartProcessor getCartProcessor() {
    return getMessageProcessor();
  }

  default com.dalveren.app.network.http.api.ClientRefreshApi getClientRefreshApi() {
    return getAccountApi();
  }

  default com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatsHolder() {
    return getClientStatsProcessor();
  }

  default com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getDeleteDependencies() {
    return getNotificationActionProcessor();
  }

  default com.dalveren.addon.screen.DeviceScreenPackage getDeviceScreenPackage() {
    return getScreenManager();
  }

  default com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getEmailVerifiedDependencies() {
    return getNotificationFeedProcessor();
  }

  default com.bumptech.glide.load.engine.LfTriggerCondition getEngine() {
    return getImageEngine();
  }

  default com.dalveren.app.network.processors.feed.FeedProcessor getFeedProcessor() {
    return getFileProcessor();
  }

  default com.dalveren.addon.firebasetracker.FirebaseTrackerAddon getFirebaseTrackerAddon() {
    return getFirebaseTracker();
  }

  default com.dalveren.app.network.processors.spp.ForceLogoutHandler getForceLogoutHandler() {
    return getSppProcessor();
  }

  default com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getIncomingVoiceCallPnProcessor() {
    return getPnSystemMessageProcessor();
  }

  default com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getLoginFlow() { return getLoginRequestProcessor(); }

  default com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getLoginSuccessHandler() { return getLoginProcessor(); }

  default com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getLogoutUserState() {
    return getSppTaskProcessor();
  }

  /** getLogoutUserState, under the name the logout processor reads it by. */
  default com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState logoutUserState() {
    return getLogoutUserState();
  }

  default com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getMissedVoiceCallPnProcessor() {
    return getPnSystemMessageAckProcessor();
  }

  default com.dalveren.app.data.store.noti.NotiStore getNotiStore() {
    return getNotificationStore();
  }

  default com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getPageDidMountHolder() {
    return getReactProcessor();
  }

  default com.dalveren.app.network.processors.spp.SppHolderOne getSppHolderOne() {
    return getStartVerificationForSmsProcessor();
  }

  default com.dalveren.app.network.processors.spp.SppHolderTwo getSppHolderTwo() {
    return getShopeePayAccountProcessor();
  }

  /** TrackingHelper is a Kotlin object: its one instance. */
  default com.dalveren.app.tracking.trackingv3.TrackingHelper getTrackingHelper() {
    return com.dalveren.app.tracking.trackingv3.TrackingHelper.INSTANCE;
  }

  default com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext getUserInfoContext() {
    return getWebProcessor();
  }

  default com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getUserLocationContext() {
    return getWebViewProcessor();
  }

  /** The web processors' contexts, the force-logout handler and the tracking service under the names their Java callers use. */
  default com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext baStatusContext() {
    return getBaStatusContext();
  }

  default com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext userInfoContext() {
    return getUserInfoContext();
  }

  default com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext userLocationContext() {
    return getUserLocationContext();
  }

  default com.dalveren.app.network.processors.spp.ForceLogoutHandler forceLogoutHandler() {
    return getForceLogoutHandler();
  }

  default com.dalveren.app.tracking.TabTracker trackingService() {
    return getTrackingService();
  }

  default com.dalveren.app.network.processors.notification.user.UserNotificationDependencies getUserNotificationDependencies() {
    return getUserNotificationProcessor();
  }

  default com.dalveren.addon.filepicker.FilePickerAddon getFilePickerAddon() {
    return getFilePicker();
  }

  com.dalveren.app.util.NetworkUtil getNetworkUtil();

  com.dalveren.addon.firebase_perf.FirebasePerfBridge getFirebasePerfBridge();

  default com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider getCommonErrorHandlerAddon() {
    return getCommonErrorHandler();
  }

  default com.dalveren.addon.inappreview.InAppReviewAddon getInAppReviewAddon() {
    return getInAppReview();
  }

  default com.dalveren.addon.share.ShareAddon getShareAddon() {
    return getShare();
  }

  default com.dalveren.addon.installedchecker.InstalledCheckerAddon getInstalledCheckerAddon() {
    return getInstalledChecker();
  }

  default com.dalveren.addon.printer.PrinterAddon getPrinterAddon() {
    return getPrinter();
  }

  default com.dalveren.addon.actionsheet.ActionSheetAddon getActionSheetAddon() {
    return getActionSheet();
  }

  default com.dalveren.addon.networkinfo.NetworkInfoPackage getNetworkInfoAddon() {
    return getNetworkInfo();
  }

  default com.dalveren.addon.firebase_perf.FirebasePerfPackageBase getFirebasePerfAddon() {
    return getFirebasePerf();
  }

  default com.dalveren.addon.fileloader.FileLoaderAddon getFileLoaderAddon() {
    return getFileLoader();
  }

  default com.dalveren.addon.digitalsignature.DigitalSignatureAddon getDigitalSignatureAddon() {
    return getDigitalSignature();
  }

  default com.dalveren.addon.filepreview.FilePreviewAddon getFilePreviewAddon() {
    return getFilePreview();
  }

  default com.dalveren.addon.bitracker.BITrackerAddon getBiTrackerAddon() {
    return getBiTracker();
  }

  default com.dalveren.addon.authtutid.AuthTutidAddon getAuthTutidAddon() {
    return getAuthTutId();
  }

  default com.dalveren.addon.clipboard.ClipboardProvider getClipboardAddon() {
    return getClipboard();
  }

  default com.dalveren.addon.statusbar.StatusBarAddon getStatusBarAddon() {
    return getStatusBar();
  }

  default com.dalveren.addon.file.FileAddon getFileAddon() {
    return getFile();
  }

  default com.dalveren.addon.coinanimation.CoinAnimationPackage getCoinAnimationAddon() {
    return getCoinAnimation();
  }

  default com.dalveren.addon.layoutinspector.LayoutInspectorAddon getLayoutInspectorAddon() {
    return getLayoutInspector();
  }

  default com.dalveren.addon.logger.LoggerPackage getLoggerAddon() {
    return getLogger();
  }

  default com.dalveren.addon.toast.ToastBridgeBase getToastAddon() {
    return getToast();
  }

  default com.dalveren.addon.screen.DeviceScreenPackage getScreenAddon() {
    return getScreenManager();
  }

  default com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon getFirebaseIdAddon() {
    return getFirebaseId();
  }

  com.dalveren.addon.permissions.impl.PermissionResult getPermissions();

  /** The permission results, under the other names the activity and image components read them by. */
  default com.dalveren.addon.permissions.impl.PermissionResult permissionResult() {
    return getPermissions();
  }

  default com.dalveren.addon.permissions.impl.PermissionResult getPermissionsImpl() {
    return getPermissions();
  }

  /** The user session, under the name the crop component reads it by. */
  default com.dalveren.app.data.store.UserSession getRepositoryR() {
    return getUserSession();
  }

  /** The user session, under the name the React tracker modules read it by. */
  default com.dalveren.app.data.store.UserSession repositoryR() {
    return getRepositoryR();
  }

  /** The scope of the React pages: the event bus their page-did-mount events go out on. */
  default ActivityScope activityScopeProvider() {
    return new ActivityScope(getEventBusHelper());
  }

  /** Holds the scope that activityScopeProvider gives (PageDidMountProcessor checks it is there). */
  final class ActivityScope {
    public final com.dalveren.app.util.EventBusHelper scope;

    public ActivityScope(com.dalveren.app.util.EventBusHelper scope) {
      this.scope = scope;
    }
  }

  /** The SDK navigator that every React page's activity result is handed to first. */
  default com.dalveren.sdk.modules.ui.navigator.Navigator getActivityResultHandler() {
    return new com.dalveren.app.sdk.modules.NavigationRouter(getAppNavigator());
  }

  /** This launch's kind (isFirstLaunch), as the launch monitor's common info records it. */
  default com.dalveren.luban.common.model.common.CommonInfo launchStore() {
    return new com.dalveren.luban.common.model.common.CommonInfo();
  }

  /** The app's HTTP client holder (getClient), as NetworkClientProvider fills it. */
  default com.dalveren.app.network.http.util.HttpClientUtil getNetworkE() {
    return com.dalveren.app.network.http.util.HttpClientUtil.INSTANCE;
  }

  /** The user's in-app message store (its last timestamp), opened on first use. */
  com.dalveren.app.util.datastore.TimestampStore inAppStore();

  /** The app's data store, under the name the login component checks it by. */
  default com.dalveren.app.data.store.AppDataStore getAppData() {
    return getDataStore();
  }

  /** The permission results, read under this name by some components. */
  default com.dalveren.addon.permissions.impl.PermissionResult getPermissionResult() {
    return getPermissions();
  }

  default com.dalveren.app.util.ViewStateStore viewStateStore() {
    return com.dalveren.app.util.ViewStateStore.INSTANCE;
  }

  default com.dalveren.app.util.ProxyRegistry proxyRegistry() {
    return com.dalveren.app.util.ProxyRegistry.INSTANCE;
  }

  default com.dalveren.app.util.RedirectChecker redirectChecker() {
    return com.dalveren.app.util.RedirectChecker.INSTANCE;
  }

  /** The shared activity result handler the navigation modules hand every result to. */
  default com.dalveren.app.activity.ActivityResultHandler activityResultHandler() {
    return new com.dalveren.app.activity.ActivityResultHandler();
  }

  /** The JS error handling, whose popup handler shows the JS error popup. */
  default com.dalveren.app.safemode.JsErrorComponent getJsErrorComponent() {
    return new com.dalveren.app.safemode.JsErrorComponent();
  }

  /** The CCMS config, read as a store of toggles (getBoolean(key, default)). */
  default CcmsConfigManager getCcmsConfigStore() {
    return ccmsConfigManager();
  }

  /** The logger that the logger addon writes through, for the DRE logger module. */
  default InstanceHolder<com.dalveren.addon.logger.Logger2> dreLoggerProvider() {
    return new InstanceHolder<>(getLoggerAddon().getProvider());
  }

  /** The application info provider, for the DRE application module. */
  default InstanceHolder<com.dalveren.addon.application.ApplicationInfoProvider> dreApplicationProvider() {
    return new InstanceHolder<>(getApplicationInfoProvider());
  }

  /** The file storage, read as the file store (exists(path, scope)). */
  default com.dalveren.core.filestorage.FileStorage fileStore() {
    return getFileStorage();
  }

  /** The user's notification sound settings (the selected sound). */
  default com.dalveren.app.data.store.NotificationDataStore soundSettingStore() {
    return getConversationStore();
  }
}
