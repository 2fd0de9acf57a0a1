package com.dalveren.app.appuser;

import com.dalveren.app.application.ApplicationComponent;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.NotiPageStore;
import com.dalveren.app.data.store.UnreadStore;
import com.dalveren.app.data.viewmodel.FollowCounter;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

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

  com.dalveren.addon.biometricauth.AbstractBiometricAuthAddon biometricAuthAddon();

  com.dalveren.addon.location.LocationAddon coreLocationService();

  com.dalveren.addon.permissions.PermissionsProvider coreService();

  com.dalveren.addon.imagepicker.AbstractImagePickerAddon imagePickerAddon();

  com.dalveren.app.util.ExperimentManager experimentManager();

  com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore mBiometricPrefsStore();

  com.dalveren.addon.databridge.DataBridge mDataBridgeClient();

  com.dalveren.app.data.store.UserStore mUserStore();

  com.dalveren.addon.screenshot.ScreenshotController screenShotLibrary();

  com.dalveren.addon.systemaudioservice.SystemAudioControl systemAudioControlService();

  com.dalveren.addon.biometricauth2.BiometricAuth2Provider ubs();

  com.dalveren.app.network.http.api.BiometricApi userApi();

  /**
   * Same type StoreProvider builds for nonzero kinds from the "unread" preferences.
   */
  UnreadStore unreadStore();

  FollowCounter updatableFollowCounter();

  com.dalveren.app.util.friends.UpdateRelationInfoInteractor updateRelationInfoInteractor();

  com.dalveren.addon.screenshot.ScreenshotFeature userComponent();

  com.dalveren.app.domain.interactor.GetFriendInfoInteractor userStore();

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
   * Callers go by the type: getTimingUtil returns the FeatureToggleCache type
   * FeatureToggleProvider builds, userComponent a ScreenshotFeature, userStore a
   * GetFriendInfoInteractor.
   */
  com.dalveren.app.util.FeatureToggleCache getTimingUtil();

  com.dalveren.app.network.http.api.ActionApi getActionApi();

  com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 getContactStore();

  com.dalveren.app.tracking.TabTracker getTabTracker();

  NotiPageStore getNotiPageStore();
}
