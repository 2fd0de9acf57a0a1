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
  com.dalveren.addons.esim.EsimAddon esimAddon();

  /**
   * Fills a FollowCounter passed in, whereas updatableFollowCounter returns one.
   */
  void inject(FollowCounter followCounter);

  ActionIdListStore actionIdListStore();

  com.dalveren.app.network.http.api.OtpApi accountApi();

  com.dalveren.addon.progress.ProgressAddon addOnProgress();

  com.dalveren.app.data.store.AppUserStore appUserStore();

  com.dalveren.addon.biometricauth.BiometricAuthAddon biometricAuthAddon();

  com.dalveren.addon.location.LocationAddon coreLocationService();

  com.dalveren.addon.permissions.PermissionsProvider coreService();

  com.dalveren.addon.imagepicker.ImagePickerAddon imagePickerAddon();

  com.dalveren.app.util.ExperimentManager experimentManager();

  com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore mBiometricPrefsStore();

  com.dalveren.addon.databridge.DataBridge mDataBridgeClient();

  default com.dalveren.app.data.store.UserSession mUserStore() {
    return getUserStore();
  }

  com.dalveren.addon.screenshot.ScreenshotController screenShotLibrary();

  com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider systemAudioControlService();

  com.dalveren.addon.biometricauth2.BiometricAuth2Provider ubs();

  com.dalveren.app.network.http.api.BiometricApi userApi();

  /**
   * Same type StoreProvider builds for nonzero kinds from the "unread" preferences.
   */
  UnreadStore unreadStore();

  FollowCounter updatableFollowCounter();

  com.dalveren.app.util.friends.UpdateRelationInfoInteractor updateRelationInfoInteractor();

  com.dalveren.addon.screenshot.ScreenshotFeature userComponent();

  default com.dalveren.app.data.store.UserSession userStore() {
    return getUserStore();
  }

  com.dalveren.addon.datapoint.DataPointAddon dataPointAddon();

  com.dalveren.addons.esim.EsimAddonV2 esimAddonV2();

  com.dalveren.app.domain.interactor.ClearNotificationInteractor clearNotificationInteractor();

  com.dalveren.addon.userinfo.UserInfoAddon userInfoAddon();

  /**
   * ServiceProvider kind 0 builds an AppFileDownloaderAddon, a subclass of this type.
   */
  com.dalveren.addon.filedownloader.FileDownloaderAddon fileDownloaderAddon();

  com.dalveren.addon.socialaccount.SocialAccountApi socialAccountAddon();

  com.dalveren.addon.location.LocationRequester locationRequesterAddon();

  com.dalveren.addon.modeldownloader.ModelDownloaderAddon modelDownloaderAddon();

  com.dalveren.addon.contactpicker.AbstractContactPickerProvider contactPickerAddon();

  com.dalveren.addon.shake.ShakeAddon shakeAddon();

  CcmsConfigManager ccmsConfigManager();

  /** The CCMS config manager, under the names callers read it by. */
  default CcmsConfigManager getCcmsConfig() {
    return ccmsConfigManager();
  }

  default CcmsConfigManager getCcmsConfigManager() {
    return ccmsConfigManager();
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

  default com.dalveren.app.util.FeatureToggleManager featureToggleManager() {
    return getTimingUtil();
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

  com.dalveren.app.data.store.DeviceStore getDeviceStore();

  com.dalveren.app.data.store.noti.NotiStore noti();

  com.dalveren.app.network.http.api.OrderApi orderApi();

  /**
   * DataStoreProvider and DataStoreProvider2 are distinct types, as are DataBridge and DataBridge2
   * and the two esim addons; each is its own accessor.
   */
  com.dalveren.addon.datastore.DataStoreProvider dataStoreProvider();

  com.dalveren.addons.call.CallAddon callAddon();

  UserInfo appStatic();

  com.dalveren.app.data.store.NotificationDataStore noticeStore();

  com.dalveren.addon.mediabrowser.MediaBrowserPackageBase mediaBrowserPackage();

  com.dalveren.addon.datastore.DataStoreProvider2 dataStoreProvider2();

  com.dalveren.addon.databridge.DataBridge2 dataBridge2();

  com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor getActionIdListInteractor();

  com.dalveren.addon.authentication.AuthenticationPackageProvider authenticationPackageProvider();

  com.dalveren.app.domain.interactor.MainInteractor mainInteractor();

  /**
   * Callers go by the type: getTimingUtil returns the FeatureToggleManager type
   * FeatureToggleProvider builds, userComponent a ScreenshotFeature.
   */
  com.dalveren.app.util.FeatureToggleManager getTimingUtil();

  com.dalveren.app.network.http.api.ActionApi getActionApi();

  com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 getContactStore();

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

  com.dalveren.app.manager.CacheManager getCacheManager();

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

  com.dalveren.app.util.CommonUtil getCommonUtil();

  com.dalveren.addons.esim.EsimAddonV2 getEsimManager();

  com.dalveren.app.network.processors.notification.user.UserNotificationDependencies getUserNotificationProcessor();

  com.dalveren.addon.socialaccount.SocialAccountApi getSocialAccountAddon();

  com.dalveren.addon.location.LocationRequester getLocationServiceAddon();

  com.bumptech.glide.load.engine.p getImageEngine();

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

  com.dalveren.addon.databridge.DataBridgeClient getDataBridgeClient();

  com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon getRncrashFeatures();

  retrofit2.Retrofit getBaseRetrofit();

  com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor getNotificationInteractor();

  com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder getChatProcessor();

  com.dalveren.app.util.tcp.TcpPingHelper getTcp();

  com.dalveren.addon.authentication.AuthenticationPackageProvider getAuthAddon();

  com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getReactProcessor();

  com.dalveren.app.util.SystemUtil getSystemUtil();

  com.dalveren.app.domain.interactor.ChatReminderInteractor getCommonInteractor();

  com.dalveren.app.network.processors.spp.SppMessageHandler getSppMessageProcessor();

  com.dalveren.app.network.http.api.ActionApi getOrderApi();

  com.google.android.exoplayer2.extractor.g getExoExtractor();

  com.dalveren.app.ui.base.ActivityTracker getBaseUi();

  com.dalveren.app.network.processors.spp.SppCommandHandler getSppCommandProcessor();

  com.dalveren.friendcommon.external.module.baseinterface.ContactStore getFriendCommonModule();

  com.dalveren.app.tracking.TabTracker getTrackingService();

  com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getActionRequiredEvent();

  androidx.core.b_2 getAndroidxCore();

  retrofit2.Retrofit getApiRetrofit();

  com.dalveren.app.util.AppStateHelper getAppStateHelper();

  com.dalveren.app.network.processors.auth.AuthProcessor getAuthProcessor();

  com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getBaStatusContext();

  com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder getBusHolder();

  com.dalveren.app.network.processors.cart.CartProcessor getCartProcessor();

  com.dalveren.app.network.http.api.ClientRefreshApi getClientRefreshApi();

  com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatsHolder();

  com.dalveren.app.manager.DataManager getDataManager();

  com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getDeleteDependencies();

  com.dalveren.app.util.DeviceHelper getDeviceHelper();

  com.dalveren.addon.screen.DeviceScreenPackage getDeviceScreenPackage();

  com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getEmailVerifiedDependencies();

  com.bumptech.glide.load.engine.p getEngine();

  com.dalveren.app.manager.FeatureManager getFeatureManager();

  com.dalveren.app.network.processors.feed.FeedProcessor getFeedProcessor();

  com.dalveren.addon.firebasetracker.FirebaseTrackerAddon getFirebaseTrackerAddon();

  com.dalveren.app.network.processors.spp.ForceLogoutHandler getForceLogoutHandler();

  com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getIncomingVoiceCallPnProcessor();

  com.dalveren.app.data.store.LocalConfigStore getLocalConfigStore();

  default com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getLoginFlow() { return getLoginRequestProcessor(); }

  default com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getLoginSuccessHandler() { return getLoginProcessor(); }

  com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getLogoutUserState();

  com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getMissedVoiceCallPnProcessor();

  com.dalveren.app.data.store.noti.NotiStore getNotiStore();

  com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getPageDidMountHolder();

  com.dalveren.app.util.ResourceHelper getResourceHelper();

  com.dalveren.app.network.processors.spp.SppHolderOne getSppHolderOne();

  com.dalveren.app.network.processors.spp.SppHolderTwo getSppHolderTwo();

  com.dalveren.app.tracking.trackingv3.TrackingHelper getTrackingHelper();

  com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext getUserInfoContext();

  com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getUserLocationContext();

  com.dalveren.app.network.processors.notification.user.UserNotificationDependencies getUserNotificationDependencies();

  com.dalveren.app.util.ViewHelper getViewHelper();

  com.dalveren.navigator.NavigationHandler getNavigationHandler();

  com.dalveren.addon.filepicker.FilePickerAddon getFilePickerAddon();

  com.dalveren.app.util.NetworkUtil getNetworkUtil();

  com.dalveren.addon.firebase_perf.FirebasePerfBridge getFirebasePerfBridge();

  com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider getCommonErrorHandlerAddon();

  com.dalveren.addon.inappreview.InAppReviewAddon getInAppReviewAddon();

  com.dalveren.addon.share.ShareAddon getShareAddon();

  com.dalveren.addon.installedchecker.InstalledCheckerAddon getInstalledCheckerAddon();

  com.dalveren.addon.printer.PrinterAddon getPrinterAddon();

  com.dalveren.addon.actionsheet.ActionSheetAddon getActionSheetAddon();

  com.dalveren.addon.networkinfo.NetworkInfoPackage getNetworkInfoAddon();

  com.dalveren.addon.firebase_perf.FirebasePerfPackageBase getFirebasePerfAddon();

  com.dalveren.addon.fileloader.FileLoaderAddon getFileLoaderAddon();

  com.dalveren.addon.digitalsignature.DigitalSignatureAddon getDigitalSignatureAddon();

  com.dalveren.addon.filepreview.FilePreviewAddon getFilePreviewAddon();

  com.dalveren.addon.bitracker.BITrackerAddon getBiTrackerAddon();

  com.dalveren.addon.authtutid.AuthTutidAddon getAuthTutidAddon();

  com.dalveren.addon.clipboard.ClipboardProvider getClipboardAddon();

  com.dalveren.addon.statusbar.StatusBarAddon getStatusBarAddon();

  com.dalveren.addon.file.FileAddon getFileAddon();

  com.dalveren.addon.coinanimation.CoinAnimationPackage getCoinAnimationAddon();

  com.dalveren.addon.layoutinspector.LayoutInspectorAddon getLayoutInspectorAddon();

  com.dalveren.addon.logger.LoggerPackage getLoggerAddon();

  com.dalveren.addon.toast.ToastBridgeBase getToastAddon();

  com.dalveren.addon.screen.DeviceScreenPackage getScreenAddon();

  com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon getFirebaseIdAddon();

  com.dalveren.addon.permissions.impl.PermissionResult getPermissions();

  /** The permission results, read under this name by some components. */
  default com.dalveren.addon.permissions.impl.PermissionResult getPermissionResult() {
    return getPermissions();
  }
}
