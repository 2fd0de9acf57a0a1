/*
 * Adapts a user-scoped AppUserComponent to the ActivityUserComponent interface. Most interface
 * methods call the parent method of the same name, pass the result to g0.c with a null-return
 * message and return it unchanged, so nothing is created or cached at this layer and instance
 * sharing is decided by the parent. The constructor stores the parent and runs initialize, which
 * builds DoubleCheck-wrapped providers for the UI lifecycle observer and the UI navigator, and
 * last the SDK modules, which consume those two plus sharing and social account providers. The
 * injects and updateFollowCounter methods fill fields of objects passed in rather than returning a
 * value.
 */
package com.dalveren.app.sdk.dagger2;

import androidx.biometric.g0;

import com.renvemex.network.app.client.TcpRetryPolicy;
import com.google.android.exoplayer2.extractor.g;
import com.path.android.jobqueue.JobManager;
import com.dalveren.addon.actionsheet.ActionSheetAddon;
import com.dalveren.addon.apminfofeatures.ApmInfoFeaturesProvider;
import com.dalveren.addon.application.ApplicationAddon;
import com.dalveren.addon.application.ApplicationInfoProvider;
import com.dalveren.addon.asyncstorage.AsyncStoragePackage;
import com.dalveren.addon.audiomanager.AudioManagerAddon;
import com.dalveren.addon.authentication.AuthenticationPackageProvider;
import com.dalveren.addon.authtutid.AuthTutidAddon;
import com.dalveren.addon.biometricauth.BiometricAuthAddon;
import com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore;
import com.dalveren.addon.biometricauth2.BiometricAuth2Provider;
import com.dalveren.addon.bitracker.BITrackerAddon;
import com.dalveren.addon.clipboard.ClipboardProvider;
import com.dalveren.addon.coinanimation.CoinAnimationPackage;
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider;
import com.dalveren.addon.contactpicker.AbstractContactPickerProvider;
import com.dalveren.addon.customeventfeatures.CustomEventFeaturesBase;
import com.dalveren.addon.databridge.DataBridge;
import com.dalveren.addon.databridge.DataBridge2;
import com.dalveren.addon.datapoint.DataPointAddon;
import com.dalveren.addon.datastore.DataStoreProvider;
import com.dalveren.addon.datastore.DataStoreProvider2;
import com.dalveren.addon.digitalsignature.DigitalSignatureAddon;
import com.dalveren.addon.file.FileAddon;
import com.dalveren.addon.filedownloader.FileDownloaderAddon;
import com.dalveren.addon.fileloader.FileLoaderAddon;
import com.dalveren.addon.filepicker.FilePickerAddon;
import com.dalveren.addon.filepreview.FilePreviewAddon;
import com.dalveren.addon.firebase_perf.FirebasePerfBridge;
import com.dalveren.addon.firebase_perf.FirebasePerfPackageBase;
import com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon;
import com.dalveren.addon.firebasetracker.FirebaseTrackerAddon;
import com.dalveren.addon.imagepicker.ImagePickerAddon;
import com.dalveren.addon.inappreview.InAppReviewAddon;
import com.dalveren.addon.installedchecker.InstalledCheckerAddon;
import com.dalveren.addon.layoutinspector.LayoutInspectorAddon;
import com.dalveren.addon.location.LocationAddon;
import com.dalveren.addon.location.LocationProvider;
import com.dalveren.addon.location.LocationRequester;
import com.dalveren.addon.logger.LoggerPackage;
import com.dalveren.addon.mediabrowser.MediaBrowserPackageBase;
import com.dalveren.addon.modeldownloader.ModelDownloaderAddon;
import com.dalveren.addon.networkinfo.NetworkInfoPackage;
import com.dalveren.addon.notify.bridge.NotifyBridge;
import com.dalveren.addon.permissions.PermissionsProvider;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.addon.pfbmanager.PfbAddon;
import com.dalveren.addon.phonenumber.PhoneNumberAddon;
import com.dalveren.addon.printer.PrinterAddon;
import com.dalveren.addon.progress.ProgressAddon;
import com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon;
import com.dalveren.addon.screen.DeviceScreenPackage;
import com.dalveren.addon.screenshot.ScreenshotController;
import com.dalveren.addon.screenshot.ScreenshotFeature;
import com.dalveren.addon.shake.ShakeAddon;
import com.dalveren.addon.share.ShareAddon;
import com.dalveren.addon.shortcut.ShortcutPackageProvider;
import com.dalveren.addon.socialaccount.SocialAccountApi;
import com.dalveren.addon.statusbar.StatusBarAddon;
import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider;
import com.dalveren.addon.toast.ToastBridgeBase;
import com.dalveren.addon.userinfo.UserInfoAddon;
import com.dalveren.addons.call.CallAddon;
import com.dalveren.addons.esim.EsimAddon;
import com.dalveren.addons.esim.EsimAddonV2;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.application.NavigatorProvider;
import com.dalveren.app.application.ServiceFactory;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.application.lifecycle.AppLifecycleTracker;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.data.store.AuthPrefs;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.DeeplinkWhitelistStore;
import com.dalveren.app.data.store.DeviceListStore;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.LocationPrefs;
import com.dalveren.app.data.store.NotiPageStore;
import com.dalveren.app.data.store.NotificationDataStore;
import com.dalveren.app.data.store.NotificationSoundConfigStore;
import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.StorageStatsStore;
import com.dalveren.app.data.store.UnreadStore;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.data.viewmodel.FollowCounter;
import com.dalveren.app.data.viewmodel.FollowCounter_MembersInjector;
import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache;
import com.dalveren.app.domain.interactor.ClearNotificationInteractor;
import com.dalveren.app.domain.interactor.ChatReminderInteractor;
import com.dalveren.app.domain.interactor.GetContactInteractor;
import com.dalveren.app.domain.interactor.GetFriendInfoInteractor;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.manager.DataBridgeManager;
import com.dalveren.app.network.http.api.ActionApi;
import com.dalveren.app.network.http.api.BiometricApi;
import com.dalveren.app.network.http.api.ClientRefreshApi;
import com.dalveren.app.network.http.api.ContactApi;
import com.dalveren.app.network.http.api.NotificationSoundApi;
import com.dalveren.app.network.http.api.OtpApi;
import com.dalveren.app.network.processors.action.content.ActionProcessor;
import com.dalveren.app.network.processors.auth.AuthProcessor;
import com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder;
import com.dalveren.app.network.processors.cart.CartProcessor;
import com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder;
import com.dalveren.app.network.processors.feed.FeedProcessor;
import com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow;
import com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler;
import com.dalveren.app.network.processors.notification.EmailVerifiedProcessor;
import com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent;
import com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies;
import com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor;
import com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor;
import com.dalveren.app.network.processors.notification.user.UserNotificationDependencies;
import com.dalveren.app.network.processors.order.OrderProcessor;
import com.dalveren.app.network.processors.spp.ForceLogoutHandler;
import com.dalveren.app.network.processors.spp.SppHolderOne;
import com.dalveren.app.network.processors.spp.SppHolderTwo;
import com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState;
import com.dalveren.app.network.tracking.TcpErrorTracker;
import com.dalveren.app.pushnotification.PushNotificationController;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder;
import com.dalveren.app.sdk.friend.Friend;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.ui.base.ActivityTracker;
import com.dalveren.app.ui.home.helper.StoreHolder;
import com.dalveren.app.util.AnalyticsUserTracker;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.ExperimentManager;
import com.dalveren.app.util.FeatureToggleManager;
import com.dalveren.app.util.TimeFormatUtil;
import com.dalveren.app.util.friends.UpdateRelationInfoInteractor;
import com.dalveren.app.util.tcp.TcpPingHelper;
import com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext;
import com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext;
import com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext;
import com.dalveren.arch.network.NetworkService;
import com.dalveren.arch.network.store.NetworkConfigStore;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2;
import com.dalveren.libdeviceinfo.DeviceInfo;
import com.dalveren.navigator.Navigator;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.ui.lifecycle.LifecycleObserver2;
import com.dalveren.sharing.Sharing;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The only state is the parent reference and the three provider fields. Every getter's value comes
 * from appUserComponent, so the parent decides how long each value lives and whether it is shared.
 */
public final class SdkComponentImpl implements ActivityUserComponent {
  /**
   * Assigned once in initialize from a ServiceFactory wrapped by DoubleCheck, so the first get()
   * builds the SdkModules and later calls return that same instance. The field is not final.
   */
  public Provider<SdkModules> sdkModulesProvider;

  /**
   * The parent that every forwarding method reads from. It is final and set in the constructor,
   * although initialize works from its own parameter rather than this field.
   */
  public final AppUserComponent appUserComponent;

  /**
   * A DoubleCheck-wrapped NetworkProvider fed by a LifecycleProvider. It is also passed into
   * ServiceFactory, so it must be assigned before sdkModulesProvider is built.
   */
  public Provider<LifecycleObserver2> uiLifecycleProvider;

  /**
   * A DoubleCheck-wrapped NavigatorProvider. The fully qualified type keeps it apart from the
   * imported com.dalveren.navigator.Navigator, which getNavigator fetches from the parent and not
   * from this provider.
   */
  public Provider<com.dalveren.sdk.modules.ui.navigator.Navigator> uiNavigatorProvider;

  /**
   * The app context holder is used only to build providers and is not stored. Swapping the two
   * statements would not change what initialize builds, because initialize reads only its
   * parameters.
   */
  public SdkComponentImpl(AppContextHolder appContextHolder, AppUserComponent appUserComponent) {
    this.appUserComponent = appUserComponent;
    this.initialize(appContextHolder, appUserComponent);
  }

  /**
   * Builds the providers in dependency order: lifecycle, then navigator, then the two
   * parent-backed providers, then the SDK modules factory that takes all four. DoubleCheck holds
   * off each wrapped factory's get() until a value is first requested.
   */
  private void initialize(AppContextHolder appContextHolder, AppUserComponent appUserComponent) {
    // A plain provider with no cache: each get() asks the parent for its ActivityLifecycleHub
    // again. Only the NetworkProvider built from it is wrapped in DoubleCheck.
    LifecycleProvider lifecycleProvider = new LifecycleProvider(appUserComponent);
    // The raw Provider cast lets the generic-less LifecycleProvider go where NetworkProvider takes
    // a provider. The trailing 3 is passed through unchanged.
    this.uiLifecycleProvider = DoubleCheck.provider(new NetworkProvider(appContextHolder, (Provider)lifecycleProvider, 3));
    // Kept in a local so the same wrapped instance goes into the field and into ServiceFactory. A
    // second DoubleCheck.provider call there would give ServiceFactory a navigator cached on its
    // own.
    Provider provider = DoubleCheck.provider(new NavigatorProvider(appContextHolder, 1));
    this.uiNavigatorProvider = provider;
    // Not wrapped in DoubleCheck, so ServiceFactory gets a provider that calls the parent's
    // getSocialAccountAddon on every get().
    SocialAccountProvider socialAccountProvider = new SocialAccountProvider(appUserComponent);
    // Also unwrapped. Each get() on it calls the parent's getSharing, the same method that
    // getSharing on this component forwards to.
    SharingProvider sharingProvider = new SharingProvider(appUserComponent);
    // Runs last because it reads this.uiLifecycleProvider and the navigator local. Moved above the
    // assignment at 190, it would receive a null lifecycle provider. DoubleCheck caches the
    // result, so one SdkModules instance serves this component.
    this.sdkModulesProvider = DoubleCheck.provider((Provider) new ServiceFactory(appContextHolder, (Provider)this.uiLifecycleProvider, provider, (Provider)socialAccountProvider, (Provider)sharingProvider, 1));
  }

  /** The friend SDK helper's injection, under the name its callers use. */
  public final void injectFriend(Friend friend) {
    // Both names run the same assignments, so changes to Friend injection belong in injects only.
    injects(friend);
  }

  /**
   * Assigns five Friend fields straight from parent getters, then builds a new
   * GetContactInteractor on every call. Repeated injection therefore replaces the Friend's
   * interactor with a fresh one. An exception from any parent getter or g0.c call leaves the
   * fields assigned before it in place.
   */
  public final void injects(Friend friend) {
    // The first of three getEventBusHelper calls in this method; only this result is stored in
    // friend.eventBusHelper.
    EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    friend.eventBusHelper = eventBusHelper;
    // Read through the same parent getter that getDeviceStore uses, so the Friend and other
    // callers see whatever that getter returns.
    DeviceStore deviceStore = this.appUserComponent.getDeviceStore();
    g0.c(deviceStore, "Cannot return null from a non-@Nullable component method");
    friend.deviceStore = deviceStore;
    // Comes from getUserSession, not getUserStore, although both return a UserSession.
    UserSession userSession = this.appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    friend.userSession = userSession;
    // Comes from the parent's getDataStoreAddon, giving the DataStoreProvider type rather than
    // DataStoreProvider2 or AppDataStore.
    DataStoreProvider dataStoreProvider = this.appUserComponent.getDataStoreAddon();
    g0.c(dataStoreProvider, "Cannot return null from a non-@Nullable component method");
    friend.dataStoreProvider = dataStoreProvider;
    // The UserInfo model from the parent, not the UserInfoAddon that getUserInfoAddon returns.
    UserInfo userInfo = this.appUserComponent.getUserInfo();
    g0.c(userInfo, "Cannot return null from a non-@Nullable component method");
    friend.userInfo = userInfo;
    // These dependencies are only checked, not injected
    g0.c(this.appUserComponent.getActivityLifecycleHub(), "Cannot return null from a non-@Nullable component method");
    // This second helper is dropped. The next line fetches it again for the interactor, so the
    // parent's getter runs three times for each injection.
    g0.c(this.appUserComponent.getEventBusHelper(), "Cannot return null from a non-@Nullable component method");
    // Used only as the interactor's first constructor argument. Nothing compares it with
    // friend.eventBusHelper, so a parent that hands out new instances would give the Friend and
    // its interactor different helpers.
    EventBusHelper contactEventBusHelper = this.appUserComponent.getEventBusHelper();
    g0.c(contactEventBusHelper, "Cannot return null from a non-@Nullable component method");
    // The second interactor argument, read from the same parent getter as getContactApi.
    ContactApi contactApi = this.appUserComponent.getContactApi();
    g0.c(contactApi, "Cannot return null from a non-@Nullable component method");
    // getFriendCommonModule returns a ContactStore2, which becomes the interactor's third
    // argument.
    ContactStore2 contactStore2 = this.appUserComponent.getFriendCommonModule();
    g0.c(contactStore2, "Cannot return null from a non-@Nullable component method");
    // The parent's getPaymentInteractor supplies the GetFriendInfoInteractor, which becomes the
    // fourth argument.
    GetFriendInfoInteractor getFriendInfoInteractor = this.appUserComponent.getPaymentInteractor();
    g0.c(getFriendInfoInteractor, "Cannot return null from a non-@Nullable component method");
    // Built here rather than fetched from the parent, so the arguments are chosen in this method.
    // The order is event bus, contact API, contact store, friend-info interactor, and adding a
    // constructor parameter means changing this line.
    friend.contactInteractor = new GetContactInteractor(contactEventBusHelper, contactApi, contactStore2, getFriendInfoInteractor);
  }

  /**
   * Returns the parent's getAuthProcessor result. getBaseProcessor returns the same type through a
   * different parent method, so the parent decides whether they share an instance.
   */
  @Override
  public final AuthProcessor getAuthProcessor() {
    AuthProcessor authProcessor = this.appUserComponent.getAuthProcessor();
    g0.c(authProcessor, "Cannot return null from a non-@Nullable component method");
    return authProcessor;
  }

  /**
   * Gives the EsimAddon type. getEsimManager gives the separate EsimAddonV2, so callers pick the
   * version by method.
   */
  @Override
  public final EsimAddon getEsimService() {
    EsimAddon esimAddon = this.appUserComponent.getEsimService();
    g0.c(esimAddon, "Cannot return null from a non-@Nullable component method");
    return esimAddon;
  }

  /**
   * The method name and the DeviceScreenPackage type differ, so search by type when tracing its
   * callers.
   */
  @Override
  public final DeviceScreenPackage getScreenManager() {
    DeviceScreenPackage screenPackage = this.appUserComponent.getScreenManager();
    g0.c(screenPackage, "Cannot return null from a non-@Nullable component method");
    return screenPackage;
  }

  /**
   * getApplication and getApplicationInfoProvider return other application types through their own
   * parent methods.
   */
  @Override
  public final ApplicationAddon getApplicationAddon() {
    ApplicationAddon applicationAddon = this.appUserComponent.getApplicationAddon();
    g0.c(applicationAddon, "Cannot return null from a non-@Nullable component method");
    return applicationAddon;
  }

  /**
   * Returns nothing: fetches the parent's UnreadStore and hands it, with the counter, to
   * FollowCounter_MembersInjector.injectMStore. inject(FollowCounter) calls this, so both entry
   * points stay in step.
   */
  @Override
  public final void updateFollowCounter(FollowCounter followCounter) {
    UnreadStore unreadStore = this.appUserComponent.getUnreadStore();
    g0.c(unreadStore, "Cannot return null from a non-@Nullable component method");
    // The store is fetched from the parent on each call, so injecting the same counter again picks
    // up whatever store the parent returns at that time.
    FollowCounter_MembersInjector.injectMStore(followCounter, unreadStore);
  }

  /**
   * getFile and getFileLoader return different file types, each read through its own parent
   * method.
   */
  @Override
  public final FileStorage getFileStorage() {
    FileStorage fileStorage = this.appUserComponent.getFileStorage();
    g0.c(fileStorage, "Cannot return null from a non-@Nullable component method");
    return fileStorage;
  }

  /**
   * A direct pass-through with no cache at this layer.
   */
  @Override
  public final AsyncStoragePackage getAsyncStorage() {
    AsyncStoragePackage asyncStorage = this.appUserComponent.getAsyncStorage();
    g0.c(asyncStorage, "Cannot return null from a non-@Nullable component method");
    return asyncStorage;
  }

  /**
   * The related GetActionIdListInteractor comes from getActionIdListInteractor or
   * getNotificationInteractor, not from this store.
   */
  @Override
  public final ActionIdListStore getActionIdListStore() {
    ActionIdListStore store = this.appUserComponent.getActionIdListStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * A direct forward of the parent's status bar addon.
   */
  @Override
  public final StatusBarAddon getStatusBar() {
    StatusBarAddon statusBar = this.appUserComponent.getStatusBar();
    g0.c(statusBar, "Cannot return null from a non-@Nullable component method");
    return statusBar;
  }

  /**
   * Three methods return ForceLogoutHandler: this one, getSppProcessor and getAuthDispatcher, each
   * through its own parent method.
   */
  @Override
  public final ForceLogoutHandler getForceLogoutHandler() {
    ForceLogoutHandler handler = this.appUserComponent.getForceLogoutHandler();
    g0.c(handler, "Cannot return null from a non-@Nullable component method");
    return handler;
  }

  /**
   * A direct forward. The stats holder type comes from getClientStatsHolder and two other getters
   * further down.
   */
  @Override
  public final ClientStatsSyncManager getClientStatsSyncManager() {
    ClientStatsSyncManager manager = this.appUserComponent.getClientStatsSyncManager();
    g0.c(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * getUserStore also returns a UserSession but reads the parent's getUserStore. injects uses this
   * one.
   */
  @Override
  public final UserSession getUserSession() {
    UserSession userSession = this.appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    return userSession;
  }

  /**
   * FeedProcessor is also returned by getFileProcessor and getBatchProcessor, each through its own
   * parent method.
   */
  @Override
  public final FeedProcessor getFeedProcessor() {
    FeedProcessor processor = this.appUserComponent.getFeedProcessor();
    g0.c(processor, "Cannot return null from a non-@Nullable component method");
    return processor;
  }

  /**
   * The getter name and the OtpApi type differ, so trace by type.
   */
  @Override
  public final OtpApi getUserApi() {
    OtpApi api = this.appUserComponent.getUserApi();
    g0.c(api, "Cannot return null from a non-@Nullable component method");
    return api;
  }

  /**
   * A direct forward of the progress addon.
   */
  @Override
  public final ProgressAddon getProgressAddon() {
    ProgressAddon progressAddon = this.appUserComponent.getProgressAddon();
    g0.c(progressAddon, "Cannot return null from a non-@Nullable component method");
    return progressAddon;
  }

  /**
   * One of three Retrofit getters with getSecondaryRetrofit and getBaseRetrofit. Each reads a
   * different parent method, so choose by name, not by type.
   */
  @Override
  public final Retrofit getRetrofit() {
    Retrofit retrofit = this.appUserComponent.getRetrofit();
    g0.c(retrofit, "Cannot return null from a non-@Nullable component method");
    return retrofit;
  }

  /**
   * A direct forward of the share configuration store.
   */
  @Override
  public final ShareConfigStore getShareConfigStore() {
    ShareConfigStore store = this.appUserComponent.getShareConfigStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * Also returned by getSppTaskProcessor and getClearCountCookieProcessor through their own parent
   * methods.
   */
  @Override
  public final LogoutUserState getLogoutUserState() {
    LogoutUserState state = this.appUserComponent.getLogoutUserState();
    g0.c(state, "Cannot return null from a non-@Nullable component method");
    return state;
  }

  /**
   * Gives AppDataStore. getCoreDataStore, getDataStoreAddon and getStorageAddon return other store
   * types.
   */
  @Override
  public final AppDataStore getDataStore() {
    AppDataStore dataStore = this.appUserComponent.getDataStore();
    g0.c(dataStore, "Cannot return null from a non-@Nullable component method");
    return dataStore;
  }

  /**
   * The same type comes from getClientStatsProcessor and getClientStatProcessor, which differ by
   * one letter and read different parent methods.
   */
  @Override
  public final ClientStatsHolder getClientStatsHolder() {
    ClientStatsHolder holder = this.appUserComponent.getClientStatsHolder();
    g0.c(holder, "Cannot return null from a non-@Nullable component method");
    return holder;
  }

  /**
   * getBiometric2Addon returns the separate BiometricAuth2Provider, and getBiometricStore returns
   * the prefs store.
   */
  @Override
  public final BiometricAuthAddon getBiometricAuthAddon() {
    BiometricAuthAddon addon = this.appUserComponent.getBiometricAuthAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * Location comes in four types here: this addon, getLocation, getLocationServiceAddon and
   * getLocationPrefs.
   */
  @Override
  public final LocationAddon getLocationAddon() {
    LocationAddon addon = this.appUserComponent.getLocationAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * A direct forward of the Firebase tracker addon.
   */
  @Override
  public final FirebaseTrackerAddon getFirebaseTracker() {
    FirebaseTrackerAddon tracker = this.appUserComponent.getFirebaseTracker();
    g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    return tracker;
  }

  /**
   * Gives the PermissionsProvider. getPermissions returns the PermissionResult type instead.
   */
  @Override
  public final PermissionsProvider getPermissionsAddon() {
    PermissionsProvider provider = this.appUserComponent.getPermissionsAddon();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * A direct forward of the image picker addon.
   */
  @Override
  public final ImagePickerAddon getImagePickerAddon() {
    ImagePickerAddon addon = this.appUserComponent.getImagePickerAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * The getter name and the ExperimentManager type differ.
   */
  @Override
  public final ExperimentManager getAppUtils() {
    ExperimentManager manager = this.appUserComponent.getAppUtils();
    g0.c(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * The parent's OkHttpClient is returned as is. Any Retrofit from the Retrofit getters is built
   * by the parent, not from this call.
   */
  @Override
  public final OkHttpClient getOkHttpClient() {
    OkHttpClient client = this.appUserComponent.getOkHttpClient();
    g0.c(client, "Cannot return null from a non-@Nullable component method");
    return client;
  }

  /**
   * The BiometricPrefsStore type, separate from both biometric addons.
   */
  @Override
  public final BiometricPrefsStore getBiometricStore() {
    BiometricPrefsStore store = this.appUserComponent.getBiometricStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * Gives DataBridge. getDataBridgeClient gives DataBridge2 and getCacheManager gives
   * DataBridgeManager.
   */
  @Override
  public final DataBridge getDataBridgeAddon() {
    DataBridge dataBridge = this.appUserComponent.getDataBridgeAddon();
    g0.c(dataBridge, "Cannot return null from a non-@Nullable component method");
    return dataBridge;
  }

  /**
   * The second UserSession getter. It reads the parent's getUserStore, not getUserSession.
   */
  @Override
  public final UserSession getUserStore() {
    UserSession store = this.appUserComponent.getUserStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * Returns a ScreenshotController. The ScreenshotFeature type comes from getScreenshotSupport and
   * getScreenshotFeature.
   */
  @Override
  public final ScreenshotController getScreenshotAddon() {
    ScreenshotController controller = this.appUserComponent.getScreenshotAddon();
    g0.c(controller, "Cannot return null from a non-@Nullable component method");
    return controller;
  }

  /**
   * Separate from getAudioManager, which returns AudioManagerAddon.
   */
  @Override
  public final SystemAudioServiceProvider getSystemAudioAddon() {
    SystemAudioServiceProvider provider = this.appUserComponent.getSystemAudioAddon();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * A direct forward of BiometricAuth2Provider.
   */
  @Override
  public final BiometricAuth2Provider getBiometric2Addon() {
    BiometricAuth2Provider provider = this.appUserComponent.getBiometric2Addon();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * A direct forward of the React Native bundle info holder.
   */
  @Override
  public final RnBundleInfoHolder getRnBundleInfoHolder() {
    RnBundleInfoHolder holder = this.appUserComponent.getRnBundleInfoHolder();
    g0.c(holder, "Cannot return null from a non-@Nullable component method");
    return holder;
  }

  /**
   * The getter name and the BiometricApi type differ, so trace callers by type.
   */
  @Override
  public final BiometricApi getCartApi() {
    BiometricApi api = this.appUserComponent.getCartApi();
    g0.c(api, "Cannot return null from a non-@Nullable component method");
    return api;
  }

  /**
   * Returns NetworkConfigStore from the arch network package.
   */
  @Override
  public final NetworkConfigStore getNetworkStore() {
    NetworkConfigStore store = this.appUserComponent.getNetworkStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * getCoreProcessor and getNotificationProcessor return the same ActionRequiredEvent type through
   * their own parent methods.
   */
  @Override
  public final ActionRequiredEvent getActionRequiredEvent() {
    ActionRequiredEvent event = this.appUserComponent.getActionRequiredEvent();
    g0.c(event, "Cannot return null from a non-@Nullable component method");
    return event;
  }

  /**
   * getLoginProcessor and getGeneralProcessor return LoginSuccessHandler too, each from a
   * different parent method.
   */
  @Override
  public final LoginSuccessHandler getLoginSuccessHandler() {
    LoginSuccessHandler handler = this.appUserComponent.getLoginSuccessHandler();
    g0.c(handler, "Cannot return null from a non-@Nullable component method");
    return handler;
  }

  /**
   * A direct forward of the NetworkService.
   */
  @Override
  public final NetworkService getNetworkService() {
    NetworkService service = this.appUserComponent.getNetworkService();
    g0.c(service, "Cannot return null from a non-@Nullable component method");
    return service;
  }

  /**
   * A direct forward of the in-app review addon.
   */
  @Override
  public final InAppReviewAddon getInAppReview() {
    InAppReviewAddon addon = this.appUserComponent.getInAppReview();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * The same parent getter that updateFollowCounter reads for the counter's store.
   */
  @Override
  public final UnreadStore getUnreadStore() {
    UnreadStore store = this.appUserComponent.getUnreadStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * LifecycleProvider reads this same parent getter, and injects calls it without keeping the
   * result.
   */
  @Override
  public final ActivityLifecycleHub getActivityLifecycleHub() {
    ActivityLifecycleHub hub = this.appUserComponent.getActivityLifecycleHub();
    g0.c(hub, "Cannot return null from a non-@Nullable component method");
    return hub;
  }

  /**
   * A direct forward of the clipboard provider.
   */
  @Override
  public final ClipboardProvider getClipboard() {
    ClipboardProvider clipboard = this.appUserComponent.getClipboard();
    g0.c(clipboard, "Cannot return null from a non-@Nullable component method");
    return clipboard;
  }

  /**
   * Returns the parent's counter as is, without passing it through updateFollowCounter, so its
   * store comes from whatever the parent did.
   */
  @Override
  public final FollowCounter getFollowCounter() {
    FollowCounter counter = this.appUserComponent.getFollowCounter();
    g0.c(counter, "Cannot return null from a non-@Nullable component method");
    return counter;
  }

  /**
   * A direct forward of the BI tracker addon.
   */
  @Override
  public final BITrackerAddon getBiTracker() {
    BITrackerAddon tracker = this.appUserComponent.getBiTracker();
    g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    return tracker;
  }

  /**
   * Also returned by getLoginRequestProcessor and getGetRequestTokenProcessor through separate
   * parent methods.
   */
  @Override
  public final LoginFlow getLoginFlow() {
    LoginFlow loginFlow = this.appUserComponent.getLoginFlow();
    g0.c(loginFlow, "Cannot return null from a non-@Nullable component method");
    return loginFlow;
  }

  /**
   * injects stores the result of this same parent getter in friend.deviceStore.
   */
  @Override
  public final DeviceStore getDeviceStore() {
    DeviceStore store = this.appUserComponent.getDeviceStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * The getter name and the UpdateRelationInfoInteractor type differ.
   */
  @Override
  public final UpdateRelationInfoInteractor getFriendsHelper() {
    UpdateRelationInfoInteractor interactor = this.appUserComponent.getFriendsHelper();
    g0.c(interactor, "Cannot return null from a non-@Nullable component method");
    return interactor;
  }

  /**
   * A plain preferences store, separate from the three location service types.
   */
  @Override
  public final LocationPrefs getLocationPrefs() {
    LocationPrefs prefs = this.appUserComponent.getLocationPrefs();
    g0.c(prefs, "Cannot return null from a non-@Nullable component method");
    return prefs;
  }

  /**
   * getScreenshotFeature returns the same type through a different parent method.
   */
  @Override
  public final ScreenshotFeature getScreenshotSupport() {
    ScreenshotFeature feature = this.appUserComponent.getScreenshotSupport();
    g0.c(feature, "Cannot return null from a non-@Nullable component method");
    return feature;
  }

  /**
   * The same parent getter injects uses for the contact interactor's fourth argument.
   */
  @Override
  public final GetFriendInfoInteractor getPaymentInteractor() {
    GetFriendInfoInteractor interactor = this.appUserComponent.getPaymentInteractor();
    g0.c(interactor, "Cannot return null from a non-@Nullable component method");
    return interactor;
  }

  /**
   * Gives FirebasePerfPackageBase. The bridge type comes from getFirebasePerfBridge.
   */
  @Override
  public final FirebasePerfPackageBase getFirebasePerf() {
    FirebasePerfPackageBase firebasePerf = this.appUserComponent.getFirebasePerf();
    g0.c(firebasePerf, "Cannot return null from a non-@Nullable component method");
    return firebasePerf;
  }

  /**
   * getMessageProcessor and getInboxListProcessor also return CartProcessor, each from its own
   * parent method.
   */
  @Override
  public final CartProcessor getCartProcessor() {
    CartProcessor processor = this.appUserComponent.getCartProcessor();
    g0.c(processor, "Cannot return null from a non-@Nullable component method");
    return processor;
  }

  /**
   * A direct forward of the network info package.
   */
  @Override
  public final NetworkInfoPackage getNetworkInfo() {
    NetworkInfoPackage networkInfo = this.appUserComponent.getNetworkInfo();
    g0.c(networkInfo, "Cannot return null from a non-@Nullable component method");
    return networkInfo;
  }

  /**
   * ShareAddon is a separate type from the Sharing that getSharing and SharingProvider return.
   */
  @Override
  public final ShareAddon getShare() {
    ShareAddon share = this.appUserComponent.getShare();
    g0.c(share, "Cannot return null from a non-@Nullable component method");
    return share;
  }

  /**
   * Returns a PermissionResult, not the provider that getPermissionsAddon returns.
   */
  @Override
  public final PermissionResult getPermissions() {
    PermissionResult permissions = this.appUserComponent.getPermissions();
    g0.c(permissions, "Cannot return null from a non-@Nullable component method");
    return permissions;
  }

  /**
   * A direct forward of the action-required delete cache.
   */
  @Override
  public final ActionRequiredDeleteCache getActionRequiredDeleteCache() {
    ActionRequiredDeleteCache cache = this.appUserComponent.getActionRequiredDeleteCache();
    g0.c(cache, "Cannot return null from a non-@Nullable component method");
    return cache;
  }

  /**
   * A direct forward of the data point addon.
   */
  @Override
  public final DataPointAddon getDataPointAddon() {
    DataPointAddon addon = this.appUserComponent.getDataPointAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * A direct forward of the installed-app checker addon.
   */
  @Override
  public final InstalledCheckerAddon getInstalledChecker() {
    InstalledCheckerAddon checker = this.appUserComponent.getInstalledChecker();
    g0.c(checker, "Cannot return null from a non-@Nullable component method");
    return checker;
  }

  /**
   * The EsimAddonV2 counterpart of getEsimService.
   */
  @Override
  public final EsimAddonV2 getEsimManager() {
    EsimAddonV2 esimManager = this.appUserComponent.getEsimManager();
    g0.c(esimManager, "Cannot return null from a non-@Nullable component method");
    return esimManager;
  }

  /**
   * The getter name and the TcpRetryPolicy type differ, so trace by type.
   */
  @Override
  public final TcpRetryPolicy getBeetalkClient() {
    TcpRetryPolicy policy = this.appUserComponent.getBeetalkClient();
    g0.c(policy, "Cannot return null from a non-@Nullable component method");
    return policy;
  }

  /**
   * A direct forward of the file loader addon.
   */
  @Override
  public final FileLoaderAddon getFileLoader() {
    FileLoaderAddon fileLoader = this.appUserComponent.getFileLoader();
    g0.c(fileLoader, "Cannot return null from a non-@Nullable component method");
    return fileLoader;
  }

  /**
   * The sound configuration store comes separately from getNotificationSoundConfigStore.
   */
  @Override
  public final NotificationSoundApi getNotificationSoundApi() {
    NotificationSoundApi api = this.appUserComponent.getNotificationSoundApi();
    g0.c(api, "Cannot return null from a non-@Nullable component method");
    return api;
  }

  /**
   * The generic name hides the type: this returns a ClearNotificationInteractor.
   */
  @Override
  public final ClearNotificationInteractor getInteractor() {
    ClearNotificationInteractor interactor = this.appUserComponent.getInteractor();
    g0.c(interactor, "Cannot return null from a non-@Nullable component method");
    return interactor;
  }

  /**
   * getUserNotificationProcessor returns the same type through its own parent method.
   */
  @Override
  public final UserNotificationDependencies getUserNotificationDependencies() {
    UserNotificationDependencies dependencies = this.appUserComponent.getUserNotificationDependencies();
    g0.c(dependencies, "Cannot return null from a non-@Nullable component method");
    return dependencies;
  }

  /**
   * Gives the addon. getUserInfo returns the UserInfo model that injects stores in the Friend.
   */
  @Override
  public final UserInfoAddon getUserInfoAddon() {
    UserInfoAddon addon = this.appUserComponent.getUserInfoAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * A direct forward of the file downloader addon.
   */
  @Override
  public final FileDownloaderAddon getFileDownloaderAddon() {
    FileDownloaderAddon addon = this.appUserComponent.getFileDownloaderAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * SocialAccountProvider calls this same parent method on each get(), feeding ServiceFactory.
   */
  @Override
  public final SocialAccountApi getSocialAccountAddon() {
    SocialAccountApi api = this.appUserComponent.getSocialAccountAddon();
    g0.c(api, "Cannot return null from a non-@Nullable component method");
    return api;
  }

  /**
   * A direct forward of the time formatting utility.
   */
  @Override
  public final TimeFormatUtil getTimeFormatUtil() {
    TimeFormatUtil util = this.appUserComponent.getTimeFormatUtil();
    g0.c(util, "Cannot return null from a non-@Nullable component method");
    return util;
  }

  /**
   * Returns a BusHolder. getBusHolder and getPushDispatcher return the same type through separate
   * parent methods.
   */
  @Override
  public final BusHolder getChatProcessor() {
    BusHolder processor = this.appUserComponent.getChatProcessor();
    g0.c(processor, "Cannot return null from a non-@Nullable component method");
    return processor;
  }

  /**
   * Gives the LocationRequester type, separate from LocationAddon and LocationProvider.
   */
  @Override
  public final LocationRequester getLocationServiceAddon() {
    LocationRequester requester = this.appUserComponent.getLocationServiceAddon();
    g0.c(requester, "Cannot return null from a non-@Nullable component method");
    return requester;
  }

  /**
   * The same parent getter injects calls three times.
   */
  @Override
  public final EventBusHelper getEventBusHelper() {
    EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return eventBusHelper;
  }

  /**
   * Uses the fully qualified LfTriggerCondition type. getModuleProtocolEngine returns the same
   * type from another parent method.
   */
  @Override
  public final com.bumptech.glide.load.engine.LfTriggerCondition getImageEngine() {
    com.bumptech.glide.load.engine.LfTriggerCondition engine = this.appUserComponent.getImageEngine();
    g0.c(engine, "Cannot return null from a non-@Nullable component method");
    return engine;
  }

  /**
   * The same parent getter injects uses for the contact interactor's second argument.
   */
  @Override
  public final ContactApi getContactApi() {
    ContactApi api = this.appUserComponent.getContactApi();
    g0.c(api, "Cannot return null from a non-@Nullable component method");
    return api;
  }

  /**
   * The getter name and the StoreHolder type differ.
   */
  @Override
  public final StoreHolder getHomeHelper() {
    StoreHolder holder = this.appUserComponent.getHomeHelper();
    g0.c(holder, "Cannot return null from a non-@Nullable component method");
    return holder;
  }

  /**
   * A direct forward of the model downloader addon.
   */
  @Override
  public final ModelDownloaderAddon getModelDownloaderAddon() {
    ModelDownloaderAddon addon = this.appUserComponent.getModelDownloaderAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * Declared with the abstract picker type, so the concrete class is chosen by the parent.
   */
  @Override
  public final AbstractContactPickerProvider getContactPickerAddon() {
    AbstractContactPickerProvider provider = this.appUserComponent.getContactPickerAddon();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * Returns a TcpErrorTracker despite the addon-style name.
   */
  @Override
  public final TcpErrorTracker getTrackingAddon() {
    TcpErrorTracker tracker = this.appUserComponent.getTrackingAddon();
    g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    return tracker;
  }

  /**
   * getWebActionProcessor and getNativeProcessor also return BaStatusContext.
   */
  @Override
  public final BaStatusContext getBaStatusContext() {
    BaStatusContext context = this.appUserComponent.getBaStatusContext();
    g0.c(context, "Cannot return null from a non-@Nullable component method");
    return context;
  }

  /**
   * EventBusUtil is a separate type from the EventBusHelper that injects uses.
   */
  @Override
  public final EventBusUtil getEventBusUtil() {
    EventBusUtil util = this.appUserComponent.getEventBusUtil();
    g0.c(util, "Cannot return null from a non-@Nullable component method");
    return util;
  }

  /**
   * A direct forward of the toast bridge.
   */
  @Override
  public final ToastBridgeBase getToast() {
    ToastBridgeBase toast = this.appUserComponent.getToast();
    g0.c(toast, "Cannot return null from a non-@Nullable component method");
    return toast;
  }

  /**
   * A direct forward of the shake addon.
   */
  @Override
  public final ShakeAddon getShakeAddon() {
    ShakeAddon addon = this.appUserComponent.getShakeAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * A different type from SystemAudioServiceProvider, which getSystemAudioAddon returns.
   */
  @Override
  public final AudioManagerAddon getAudioManager() {
    AudioManagerAddon audioManager = this.appUserComponent.getAudioManager();
    g0.c(audioManager, "Cannot return null from a non-@Nullable component method");
    return audioManager;
  }

  /**
   * A direct forward of the layout inspector addon.
   */
  @Override
  public final LayoutInspectorAddon getLayoutInspector() {
    LayoutInspectorAddon inspector = this.appUserComponent.getLayoutInspector();
    g0.c(inspector, "Cannot return null from a non-@Nullable component method");
    return inspector;
  }

  /**
   * A direct forward of the action processor.
   */
  @Override
  public final ActionProcessor getActionProcessor() {
    ActionProcessor processor = this.appUserComponent.getActionProcessor();
    g0.c(processor, "Cannot return null from a non-@Nullable component method");
    return processor;
  }

  /**
   * A direct forward of the CCMS config manager.
   */
  @Override
  public final CcmsConfigManager getCcmsConfig() {
    CcmsConfigManager manager = this.appUserComponent.getCcmsConfig();
    g0.c(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * getWebProcessor returns the same UserInfoContext type through its own parent method.
   */
  @Override
  public final UserInfoContext getUserInfoContext() {
    UserInfoContext context = this.appUserComponent.getUserInfoContext();
    g0.c(context, "Cannot return null from a non-@Nullable component method");
    return context;
  }

  /**
   * A direct forward of the device list store.
   */
  @Override
  public final DeviceListStore getDeviceListStore() {
    DeviceListStore store = this.appUserComponent.getDeviceListStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * A direct forward of the AuthTutidAddon.
   */
  @Override
  public final AuthTutidAddon getAuthTutId() {
    AuthTutidAddon addon = this.appUserComponent.getAuthTutId();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * Returns NotiStore. getNotiPageStore and getConversationStore return other notification store
   * types.
   */
  @Override
  public final NotiStore getNotificationStore() {
    NotiStore store = this.appUserComponent.getNotificationStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * A direct forward of the order processor.
   */
  @Override
  public final OrderProcessor getOrderProcessor() {
    OrderProcessor processor = this.appUserComponent.getOrderProcessor();
    g0.c(processor, "Cannot return null from a non-@Nullable component method");
    return processor;
  }

  /**
   * The store counterpart of getNotificationSoundApi.
   */
  @Override
  public final NotificationSoundConfigStore getNotificationSoundConfigStore() {
    NotificationSoundConfigStore store = this.appUserComponent.getNotificationSoundConfigStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * The getter name and the DataBridgeManager type differ.
   */
  @Override
  public final DataBridgeManager getCacheManager() {
    DataBridgeManager manager = this.appUserComponent.getCacheManager();
    g0.c(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * getPnSystemMessageProcessor and getOrderDetailProcessor also return this type.
   */
  @Override
  public final IncomingVoiceCallPnProcessor getIncomingVoiceCallPnProcessor() {
    IncomingVoiceCallPnProcessor processor = this.appUserComponent.getIncomingVoiceCallPnProcessor();
    g0.c(processor, "Cannot return null from a non-@Nullable component method");
    return processor;
  }

  /**
   * Gives LocationProvider, one of the four location-related types.
   */
  @Override
  public final LocationProvider getLocation() {
    LocationProvider location = this.appUserComponent.getLocation();
    g0.c(location, "Cannot return null from a non-@Nullable component method");
    return location;
  }

  /**
   * A direct forward of the storage stats store.
   */
  @Override
  public final StorageStatsStore getStorageStatsStore() {
    StorageStatsStore store = this.appUserComponent.getStorageStatsStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * The getter name and the ClientRefreshApi type differ.
   */
  @Override
  public final ClientRefreshApi getAccountApi() {
    ClientRefreshApi api = this.appUserComponent.getAccountApi();
    g0.c(api, "Cannot return null from a non-@Nullable component method");
    return api;
  }

  /**
   * getPnSystemMessageAckProcessor and getOrderListProcessor also return this type.
   */
  @Override
  public final MissedVoiceCallPnProcessor getMissedVoiceCallPnProcessor() {
    MissedVoiceCallPnProcessor processor = this.appUserComponent.getMissedVoiceCallPnProcessor();
    g0.c(processor, "Cannot return null from a non-@Nullable component method");
    return processor;
  }

  /**
   * A direct forward of the device info object.
   */
  @Override
  public final DeviceInfo getDeviceInfo() {
    DeviceInfo deviceInfo = this.appUserComponent.getDeviceInfo();
    g0.c(deviceInfo, "Cannot return null from a non-@Nullable component method");
    return deviceInfo;
  }

  /**
   * A direct forward of the auth prefs store.
   */
  @Override
  public final AuthPrefs getAuthPrefs() {
    AuthPrefs prefs = this.appUserComponent.getAuthPrefs();
    g0.c(prefs, "Cannot return null from a non-@Nullable component method");
    return prefs;
  }

  /**
   * A direct forward of the printer addon.
   */
  @Override
  public final PrinterAddon getPrinter() {
    PrinterAddon printer = this.appUserComponent.getPrinter();
    g0.c(printer, "Cannot return null from a non-@Nullable component method");
    return printer;
  }

  /**
   * injects stores the result of this same parent getter in friend.dataStoreProvider.
   */
  @Override
  public final DataStoreProvider getDataStoreAddon() {
    DataStoreProvider provider = this.appUserComponent.getDataStoreAddon();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * A direct forward of the call addon.
   */
  @Override
  public final CallAddon getCallAddon() {
    CallAddon addon = this.appUserComponent.getCallAddon();
    g0.c(addon, "Cannot return null from a non-@Nullable component method");
    return addon;
  }

  /**
   * Returns androidx.core.b_2. getProductDetailProcessor returns the same type through another
   * parent method.
   */
  @Override
  public final androidx.core.b_2 getCoreHelper() {
    androidx.core.b_2 helper = this.appUserComponent.getCoreHelper();
    g0.c(helper, "Cannot return null from a non-@Nullable component method");
    return helper;
  }

  /**
   * getWebViewProcessor and getProfileDetailProcessor also return UserLocationContext.
   */
  @Override
  public final UserLocationContext getUserLocationContext() {
    UserLocationContext context = this.appUserComponent.getUserLocationContext();
    g0.c(context, "Cannot return null from a non-@Nullable component method");
    return context;
  }

  /**
   * Returns the application object from the parent, so no Android context lookup happens here.
   */
  @Override
  public final ShopeeApplication getApplication() {
    ShopeeApplication application = this.appUserComponent.getApplication();
    g0.c(application, "Cannot return null from a non-@Nullable component method");
    return application;
  }

  /**
   * A direct forward of the application info provider.
   */
  @Override
  public final ApplicationInfoProvider getApplicationInfoProvider() {
    ApplicationInfoProvider provider = this.appUserComponent.getApplicationInfoProvider();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * A direct forward of the common error handler provider.
   */
  @Override
  public final CommonErrorHandlerProvider getCommonErrorHandler() {
    CommonErrorHandlerProvider handler = this.appUserComponent.getCommonErrorHandler();
    g0.c(handler, "Cannot return null from a non-@Nullable component method");
    return handler;
  }

  /**
   * injects stores the result of this same parent getter in friend.userInfo.
   */
  @Override
  public final UserInfo getUserInfo() {
    UserInfo userInfo = this.appUserComponent.getUserInfo();
    g0.c(userInfo, "Cannot return null from a non-@Nullable component method");
    return userInfo;
  }

  /**
   * getNotificationFeedProcessor and getProfileProcessor return the same nested dependencies type.
   */
  @Override
  public final EmailVerifiedProcessor.EmailVerifiedDependencies getEmailVerifiedDependencies() {
    EmailVerifiedProcessor.EmailVerifiedDependencies dependencies = this.appUserComponent.getEmailVerifiedDependencies();
    g0.c(dependencies, "Cannot return null from a non-@Nullable component method");
    return dependencies;
  }

  /**
   * The bridge counterpart of getFirebasePerf.
   */
  @Override
  public final FirebasePerfBridge getFirebasePerfBridge() {
    FirebasePerfBridge bridge = this.appUserComponent.getFirebasePerfBridge();
    g0.c(bridge, "Cannot return null from a non-@Nullable component method");
    return bridge;
  }

  /**
   * The getter name and the NotificationDataStore type differ.
   */
  @Override
  public final NotificationDataStore getConversationStore() {
    NotificationDataStore store = this.appUserComponent.getConversationStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * A direct forward of the media browser package.
   */
  @Override
  public final MediaBrowserPackageBase getMediaBrowserAddon() {
    MediaBrowserPackageBase mediaBrowser = this.appUserComponent.getMediaBrowserAddon();
    g0.c(mediaBrowser, "Cannot return null from a non-@Nullable component method");
    return mediaBrowser;
  }

  /**
   * A direct forward of the file preview addon.
   */
  @Override
  public final FilePreviewAddon getFilePreview() {
    FilePreviewAddon filePreview = this.appUserComponent.getFilePreview();
    g0.c(filePreview, "Cannot return null from a non-@Nullable component method");
    return filePreview;
  }

  /**
   * A direct forward of the file addon.
   */
  @Override
  public final FileAddon getFile() {
    FileAddon file = this.appUserComponent.getFile();
    g0.c(file, "Cannot return null from a non-@Nullable component method");
    return file;
  }

  /**
   * Returns DataStoreProvider2, not the DataStoreProvider of getDataStoreAddon.
   */
  @Override
  public final DataStoreProvider2 getStorageAddon() {
    DataStoreProvider2 provider = this.appUserComponent.getStorageAddon();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * A direct forward of the core data store.
   */
  @Override
  public final CoreDataStore getCoreDataStore() {
    CoreDataStore store = this.appUserComponent.getCoreDataStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * A direct forward of the file picker addon.
   */
  @Override
  public final FilePickerAddon getFilePicker() {
    FilePickerAddon filePicker = this.appUserComponent.getFilePicker();
    g0.c(filePicker, "Cannot return null from a non-@Nullable component method");
    return filePicker;
  }

  /**
   * A direct forward of the APM info features provider.
   */
  @Override
  public final ApmInfoFeaturesProvider getApmInfoFeatures() {
    ApmInfoFeaturesProvider provider = this.appUserComponent.getApmInfoFeatures();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * Reads the parent's Navigator and has nothing to do with uiNavigatorProvider, whose type is the
   * SDK UI Navigator.
   */
  @Override
  public final Navigator getNavigator() {
    Navigator navigator = this.appUserComponent.getNavigator();
    g0.c(navigator, "Cannot return null from a non-@Nullable component method");
    return navigator;
  }

  /**
   * A direct forward of the phone number addon.
   */
  @Override
  public final PhoneNumberAddon getPhoneNumber() {
    PhoneNumberAddon phoneNumber = this.appUserComponent.getPhoneNumber();
    g0.c(phoneNumber, "Cannot return null from a non-@Nullable component method");
    return phoneNumber;
  }

  /**
   * A direct forward of the app lifecycle tracker, separate from ActivityLifecycleHub.
   */
  @Override
  public final AppLifecycleTracker getAppLifecycleTracker() {
    AppLifecycleTracker tracker = this.appUserComponent.getAppLifecycleTracker();
    g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    return tracker;
  }

  /**
   * A direct forward of the push notification controller.
   */
  @Override
  public final PushNotificationController getPushNotification() {
    PushNotificationController controller = this.appUserComponent.getPushNotification();
    g0.c(controller, "Cannot return null from a non-@Nullable component method");
    return controller;
  }

  /**
   * A direct forward of the setting config store.
   */
  @Override
  public final SettingConfigStore getSettingConfigStore() {
    SettingConfigStore store = this.appUserComponent.getSettingConfigStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * A direct forward of the preferences store.
   */
  @Override
  public final PreferencesStore getPreferencesStore() {
    PreferencesStore store = this.appUserComponent.getPreferencesStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * A direct forward of the digital signature addon.
   */
  @Override
  public final DigitalSignatureAddon getDigitalSignature() {
    DigitalSignatureAddon signature = this.appUserComponent.getDigitalSignature();
    g0.c(signature, "Cannot return null from a non-@Nullable component method");
    return signature;
  }

  /**
   * Declared with the abstract Firebase id type; the parent chooses the concrete class.
   */
  @Override
  public final AbstractFirebaseIdAddon getFirebaseId() {
    AbstractFirebaseIdAddon firebaseId = this.appUserComponent.getFirebaseId();
    g0.c(firebaseId, "Cannot return null from a non-@Nullable component method");
    return firebaseId;
  }

  /**
   * The DataBridge2 counterpart of getDataBridgeAddon.
   */
  @Override
  public final DataBridge2 getDataBridgeClient() {
    DataBridge2 dataBridge = this.appUserComponent.getDataBridgeClient();
    g0.c(dataBridge, "Cannot return null from a non-@Nullable component method");
    return dataBridge;
  }

  /**
   * A direct forward of the custom event features base.
   */
  @Override
  public final CustomEventFeaturesBase getCustomEventFeatures() {
    CustomEventFeaturesBase features = this.appUserComponent.getCustomEventFeatures();
    g0.c(features, "Cannot return null from a non-@Nullable component method");
    return features;
  }

  /**
   * A direct forward of the crash features addon.
   */
  @Override
  public final CrashFeaturesAddon getRncrashFeatures() {
    CrashFeaturesAddon features = this.appUserComponent.getRncrashFeatures();
    g0.c(features, "Cannot return null from a non-@Nullable component method");
    return features;
  }

  /**
   * SharingProvider reads this same parent method, so ServiceFactory and this getter see whatever
   * the parent returns each time.
   */
  @Override
  public final Sharing getSharing() {
    Sharing sharing = this.appUserComponent.getSharing();
    g0.c(sharing, "Cannot return null from a non-@Nullable component method");
    return sharing;
  }

  /**
   * Separate from the LoginTimeStore that loginTimeStore returns.
   */
  @Override
  public final UserLoginStore getUserLoginStore() {
    UserLoginStore store = this.appUserComponent.getUserLoginStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * The second of the three Retrofit getters; it reads the parent's getSecondaryRetrofit.
   */
  @Override
  public final Retrofit getSecondaryRetrofit() {
    Retrofit retrofit = this.appUserComponent.getSecondaryRetrofit();
    g0.c(retrofit, "Cannot return null from a non-@Nullable component method");
    return retrofit;
  }

  /**
   * A direct forward of the action sheet addon.
   */
  @Override
  public final ActionSheetAddon getActionSheet() {
    ActionSheetAddon actionSheet = this.appUserComponent.getActionSheet();
    g0.c(actionSheet, "Cannot return null from a non-@Nullable component method");
    return actionSheet;
  }

  /**
   * getNotificationInteractor returns the same type through its own parent method.
   */
  @Override
  public final GetActionIdListInteractor getActionIdListInteractor() {
    GetActionIdListInteractor interactor = this.appUserComponent.getActionIdListInteractor();
    g0.c(interactor, "Cannot return null from a non-@Nullable component method");
    return interactor;
  }

  /**
   * The second of three BusHolder getters, with getChatProcessor and getPushDispatcher.
   */
  @Override
  public final BusHolder getBusHolder() {
    BusHolder busHolder = this.appUserComponent.getBusHolder();
    g0.c(busHolder, "Cannot return null from a non-@Nullable component method");
    return busHolder;
  }

  /**
   * A direct forward of the analytics user tracker.
   */
  @Override
  public final AnalyticsUserTracker getAnalyticsUserTracker() {
    AnalyticsUserTracker tracker = this.appUserComponent.getAnalyticsUserTracker();
    g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    return tracker;
  }

  /**
   * The getter name and the TcpPingHelper type differ.
   */
  @Override
  public final TcpPingHelper getTcp() {
    TcpPingHelper helper = this.appUserComponent.getTcp();
    g0.c(helper, "Cannot return null from a non-@Nullable component method");
    return helper;
  }

  /**
   * A direct forward of the logger package.
   */
  @Override
  public final LoggerPackage getLogger() {
    LoggerPackage logger = this.appUserComponent.getLogger();
    g0.c(logger, "Cannot return null from a non-@Nullable component method");
    return logger;
  }

  /**
   * Returns an AuthenticationPackageProvider, not the AuthProcessor.
   */
  @Override
  public final AuthenticationPackageProvider getAuthAddon() {
    AuthenticationPackageProvider provider = this.appUserComponent.getAuthAddon();
    g0.c(provider, "Cannot return null from a non-@Nullable component method");
    return provider;
  }

  /**
   * getReactProcessor and getRegisterInfoProcessor also return PageDidMountHolder.
   */
  @Override
  public final PageDidMountHolder getPageDidMountHolder() {
    PageDidMountHolder holder = this.appUserComponent.getPageDidMountHolder();
    g0.c(holder, "Cannot return null from a non-@Nullable component method");
    return holder;
  }

  /**
   * getNotificationActionProcessor and getRemoveAccountFromGroupProcessor also return
   * DeleteDependencies.
   */
  @Override
  public final DeleteDependencies getDeleteDependencies() {
    DeleteDependencies dependencies = this.appUserComponent.getDeleteDependencies();
    g0.c(dependencies, "Cannot return null from a non-@Nullable component method");
    return dependencies;
  }

  /**
   * A direct forward of the job queue JobManager.
   */
  @Override
  public final JobManager getJobManager() {
    JobManager manager = this.appUserComponent.getJobManager();
    g0.c(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * A direct forward of the coin animation package.
   */
  @Override
  public final CoinAnimationPackage getCoinAnimation() {
    CoinAnimationPackage coinAnimation = this.appUserComponent.getCoinAnimation();
    g0.c(coinAnimation, "Cannot return null from a non-@Nullable component method");
    return coinAnimation;
  }

  /**
   * A direct forward of the notify bridge.
   */
  @Override
  public final NotifyBridge getNotifyBridge() {
    NotifyBridge bridge = this.appUserComponent.getNotifyBridge();
    g0.c(bridge, "Cannot return null from a non-@Nullable component method");
    return bridge;
  }

  /**
   * The generic name hides the ChatReminderInteractor type.
   */
  @Override
  public final ChatReminderInteractor getCommonInteractor() {
    ChatReminderInteractor interactor = this.appUserComponent.getCommonInteractor();
    g0.c(interactor, "Cannot return null from a non-@Nullable component method");
    return interactor;
  }

  /**
   * Returns a FeatureToggleManager held in a local named cache.
   */
  @Override
  public final FeatureToggleManager getTimingUtil() {
    FeatureToggleManager cache = this.appUserComponent.getTimingUtil();
    g0.c(cache, "Cannot return null from a non-@Nullable component method");
    return cache;
  }

  /**
   * Another getter further down also returns SppHolderTwo through a different parent method.
   */
  @Override
  public final SppHolderTwo getSppHolderTwo() {
    SppHolderTwo holder = this.appUserComponent.getSppHolderTwo();
    g0.c(holder, "Cannot return null from a non-@Nullable component method");
    return holder;
  }

  /**
   * The getter name and the ActionApi type differ.
   */
  @Override
  public final ActionApi getOrderApi() {
    ActionApi api = this.appUserComponent.getOrderApi();
    g0.c(api, "Cannot return null from a non-@Nullable component method");
    return api;
  }

  /**
   * Forwards the parent's getExoExtractor; another getter further down returns the same type.
   */
  @Override
  public final g getExoExtractor() {
    g extractor = this.appUserComponent.getExoExtractor();
    g0.c(extractor, "Cannot return null from a non-@Nullable component method");
    return extractor;
  }

  /**
   * A direct forward of the shortcut package provider.
   */
  @Override
  public final ShortcutPackageProvider getShortcut() {
    ShortcutPackageProvider shortcut = this.appUserComponent.getShortcut();
    g0.c(shortcut, "Cannot return null from a non-@Nullable component method");
    return shortcut;
  }

  /**
   * A direct forward of the deep link whitelist store.
   */
  @Override
  public final DeeplinkWhitelistStore getDeeplinkWhitelistStore() {
    DeeplinkWhitelistStore store = this.appUserComponent.getDeeplinkWhitelistStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * Returns ActivityTracker. getActivityTracker returns the same type through its own parent
   * method.
   */
  @Override
  public final ActivityTracker getBaseUi() {
    ActivityTracker tracker = this.appUserComponent.getBaseUi();
    g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    return tracker;
  }

  /**
   * A direct forward of the PfbAddon.
   */
  @Override
  public final PfbAddon getPfbManager() {
    PfbAddon pfbManager = this.appUserComponent.getPfbManager();
    g0.c(pfbManager, "Cannot return null from a non-@Nullable component method");
    return pfbManager;
  }

  /**
   * getStartVerificationForSmsProcessor returns the same type from another parent method.
   */
  @Override
  public final SppHolderOne getSppHolderOne() {
    SppHolderOne holder = this.appUserComponent.getSppHolderOne();
    g0.c(holder, "Cannot return null from a non-@Nullable component method");
    return holder;
  }

  /**
   * The same parent getter injects uses for the contact interactor's third argument.
   */
  @Override
  public final ContactStore2 getFriendCommonModule() {
    ContactStore2 contactStore2 = this.appUserComponent.getFriendCommonModule();
    g0.c(contactStore2, "Cannot return null from a non-@Nullable component method");
    return contactStore2;
  }

  /**
   * Returns TabTracker. getTabTracker returns the same type through a different parent method.
   */
  @Override
  public final TabTracker getTrackingService() {
    TabTracker tracker = this.appUserComponent.getTrackingService();
    g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    return tracker;
  }

  /**
   * A direct forward of the notification page store.
   */
  @Override
  public final NotiPageStore getNotiPageStore() {
    NotiPageStore store = this.appUserComponent.getNotiPageStore();
    g0.c(store, "Cannot return null from a non-@Nullable component method");
    return store;
  }

  /**
   * A raw Provider whose get() fetches the ActivityLifecycleHub from the parent on every call and
   * returns it as Object; the raw type is why initialize casts it. It keeps no cache, so how often
   * the parent is asked depends on the NetworkProvider that holds it.
   */
  public static final class LifecycleProvider implements Provider {
    /**
     * The only state; the value get() returns is never stored.
     */
    public final AppUserComponent appUserComponent;

    public LifecycleProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    /**
     * Returns Object because the class implements the raw Provider, so callers must cast to
     * ActivityLifecycleHub.
     */
    @Override
    public final Object get() {
      ActivityLifecycleHub hub = this.appUserComponent.getActivityLifecycleHub();
      g0.c(hub, "Cannot return null from a non-@Nullable component method");
      return hub;
    }
  }

  /**
   * A raw, uncached Provider passed straight to ServiceFactory. Each get() reads the parent's
   * getSharing again.
   */
  public static final class SharingProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public SharingProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    /**
     * Returns Object because of the raw Provider type; the value is a Sharing from the parent.
     */
    @Override
    public final Object get() {
      Sharing sharing = this.appUserComponent.getSharing();
      g0.c(sharing, "Cannot return null from a non-@Nullable component method");
      return sharing;
    }
  }

  // The remaining AppUserComponent methods, forwarded in the same way as the getters above.

  @Override
  public final void inject(FollowCounter followCounter) {
    // Delegates so that both method names set the counter's store the same way.
    updateFollowCounter(followCounter);
  }

  /**
   * Has no get prefix but forwards to the parent method of the same name, like the getters.
   */
  @Override
  public final com.dalveren.app.data.store.TrackingTokenStore trackingTokenStore() {
    com.dalveren.app.data.store.TrackingTokenStore value = this.appUserComponent.trackingTokenStore();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * A direct forward of the login time store, separate from UserLoginStore.
   */
  @Override
  public final com.dalveren.app.data.store.LoginTimeStore loginTimeStore() {
    com.dalveren.app.data.store.LoginTimeStore value = this.appUserComponent.loginTimeStore();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The method name and the TimestampStore type differ.
   */
  @Override
  public final com.dalveren.app.util.datastore.TimestampStore inAppStore() {
    com.dalveren.app.util.datastore.TimestampStore value = this.appUserComponent.inAppStore();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second TabTracker getter, alongside getTrackingService.
   */
  @Override
  public final com.dalveren.app.tracking.TabTracker getTabTracker() {
    com.dalveren.app.tracking.TabTracker value = this.appUserComponent.getTabTracker();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second AuthProcessor getter, alongside getAuthProcessor.
   */
  @Override
  public final com.dalveren.app.network.processors.auth.AuthProcessor getBaseProcessor() {
    com.dalveren.app.network.processors.auth.AuthProcessor value = this.appUserComponent.getBaseProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three ForceLogoutHandler getters.
   */
  @Override
  public final com.dalveren.app.network.processors.spp.ForceLogoutHandler getSppProcessor() {
    com.dalveren.app.network.processors.spp.ForceLogoutHandler value = this.appUserComponent.getSppProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three FeedProcessor getters.
   */
  @Override
  public final com.dalveren.app.network.processors.feed.FeedProcessor getFileProcessor() {
    com.dalveren.app.network.processors.feed.FeedProcessor value = this.appUserComponent.getFileProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three LogoutUserState getters.
   */
  @Override
  public final com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getSppTaskProcessor() {
    com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState value = this.appUserComponent.getSppTaskProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three ClientStatsHolder getters; getClientStatProcessor below is the third.
   */
  @Override
  public final com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatsProcessor() {
    com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder value = this.appUserComponent.getClientStatsProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * A LoginStateHelper with no other getter of that type here.
   */
  @Override
  public final com.dalveren.app.util.LoginStateHelper getLoginStateHelper() {
    com.dalveren.app.util.LoginStateHelper value = this.appUserComponent.getLoginStateHelper();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three LoginSuccessHandler getters.
   */
  @Override
  public final com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getLoginProcessor() {
    com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler value = this.appUserComponent.getLoginProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three LoginFlow getters.
   */
  @Override
  public final com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getLoginRequestProcessor() {
    com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow value = this.appUserComponent.getLoginRequestProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second ScreenshotFeature getter, alongside getScreenshotSupport.
   */
  @Override
  public final com.dalveren.addon.screenshot.ScreenshotFeature getScreenshotFeature() {
    com.dalveren.addon.screenshot.ScreenshotFeature value = this.appUserComponent.getScreenshotFeature();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three CartProcessor getters.
   */
  @Override
  public final com.dalveren.app.network.processors.cart.CartProcessor getMessageProcessor() {
    com.dalveren.app.network.processors.cart.CartProcessor value = this.appUserComponent.getMessageProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second UserNotificationDependencies getter.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.user.UserNotificationDependencies getUserNotificationProcessor() {
    com.dalveren.app.network.processors.notification.user.UserNotificationDependencies value = this.appUserComponent.getUserNotificationProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three BaStatusContext getters.
   */
  @Override
  public final com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getWebActionProcessor() {
    com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext value = this.appUserComponent.getWebActionProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second UserInfoContext getter.
   */
  @Override
  public final com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext getWebProcessor() {
    com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext value = this.appUserComponent.getWebProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three IncomingVoiceCallPnProcessor getters.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getPnSystemMessageProcessor() {
    com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor value = this.appUserComponent.getPnSystemMessageProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three MissedVoiceCallPnProcessor getters.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getPnSystemMessageAckProcessor() {
    com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor value = this.appUserComponent.getPnSystemMessageAckProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three UserLocationContext getters.
   */
  @Override
  public final com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getWebViewProcessor() {
    com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext value = this.appUserComponent.getWebViewProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third Retrofit getter; it reads the parent's getBaseRetrofit.
   */
  @Override
  public final retrofit2.Retrofit getBaseRetrofit() {
    retrofit2.Retrofit value = this.appUserComponent.getBaseRetrofit();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second GetActionIdListInteractor getter.
   */
  @Override
  public final com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor getNotificationInteractor() {
    com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor value = this.appUserComponent.getNotificationInteractor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three PageDidMountHolder getters.
   */
  @Override
  public final com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getReactProcessor() {
    com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder value = this.appUserComponent.getReactProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The only SppMessageHandler getter here.
   */
  @Override
  public final com.dalveren.app.network.processors.spp.SppMessageHandler getSppMessageProcessor() {
    com.dalveren.app.network.processors.spp.SppMessageHandler value = this.appUserComponent.getSppMessageProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The only SppCommandHandler getter here.
   */
  @Override
  public final com.dalveren.app.network.processors.spp.SppCommandHandler getSppCommandProcessor() {
    com.dalveren.app.network.processors.spp.SppCommandHandler value = this.appUserComponent.getSppCommandProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The only NetworkUtil getter here.
   */
  @Override
  public final com.dalveren.app.util.NetworkUtil getNetworkUtil() {
    com.dalveren.app.util.NetworkUtil value = this.appUserComponent.getNetworkUtil();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The only ClientInfoHelper getter here.
   */
  @Override
  public final com.dalveren.app.util.ClientInfoHelper getClientInfoHelper() {
    com.dalveren.app.util.ClientInfoHelper value = this.appUserComponent.getClientInfoHelper();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The only ServerConfigManager getter here.
   */
  @Override
  public final com.dalveren.app.manager.ServerConfigManager getServerConfigManager() {
    com.dalveren.app.manager.ServerConfigManager value = this.appUserComponent.getServerConfigManager();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second ActivityTracker getter, alongside getBaseUi.
   */
  @Override
  public final com.dalveren.app.ui.base.ActivityTracker getActivityTracker() {
    com.dalveren.app.ui.base.ActivityTracker value = this.appUserComponent.getActivityTracker();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third ForceLogoutHandler getter.
   */
  @Override
  public final com.dalveren.app.network.processors.spp.ForceLogoutHandler getAuthDispatcher() {
    com.dalveren.app.network.processors.spp.ForceLogoutHandler value = this.appUserComponent.getAuthDispatcher();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third FeedProcessor getter.
   */
  @Override
  public final com.dalveren.app.network.processors.feed.FeedProcessor getBatchProcessor() {
    com.dalveren.app.network.processors.feed.FeedProcessor value = this.appUserComponent.getBatchProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third LogoutUserState getter.
   */
  @Override
  public final com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getClearCountCookieProcessor() {
    com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState value = this.appUserComponent.getClearCountCookieProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * Differs from getClientStatsProcessor by one letter and reads a different parent method.
   */
  @Override
  public final com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatProcessor() {
    com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder value = this.appUserComponent.getClientStatProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three ActionRequiredEvent getters.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getCoreProcessor() {
    com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent value = this.appUserComponent.getCoreProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third LoginSuccessHandler getter.
   */
  @Override
  public final com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getGeneralProcessor() {
    com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler value = this.appUserComponent.getGeneralProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third LoginFlow getter.
   */
  @Override
  public final com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getGetRequestTokenProcessor() {
    com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow value = this.appUserComponent.getGetRequestTokenProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third CartProcessor getter.
   */
  @Override
  public final com.dalveren.app.network.processors.cart.CartProcessor getInboxListProcessor() {
    com.dalveren.app.network.processors.cart.CartProcessor value = this.appUserComponent.getInboxListProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The only InboxProcessor getter here.
   */
  @Override
  public final com.dalveren.app.network.processors.inbox.InboxProcessor getInboxProcessor() {
    com.dalveren.app.network.processors.inbox.InboxProcessor value = this.appUserComponent.getInboxProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second LfTriggerCondition getter, alongside getImageEngine.
   */
  @Override
  public final com.bumptech.glide.load.engine.LfTriggerCondition getModuleProtocolEngine() {
    com.bumptech.glide.load.engine.LfTriggerCondition value = this.appUserComponent.getModuleProtocolEngine();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third BaStatusContext getter.
   */
  @Override
  public final com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getNativeProcessor() {
    com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext value = this.appUserComponent.getNativeProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three DeleteDependencies getters.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getNotificationActionProcessor() {
    com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies value = this.appUserComponent.getNotificationActionProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second of three EmailVerifiedDependencies getters.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getNotificationFeedProcessor() {
    com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies value = this.appUserComponent.getNotificationFeedProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third ActionRequiredEvent getter.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getNotificationProcessor() {
    com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent value = this.appUserComponent.getNotificationProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third IncomingVoiceCallPnProcessor getter.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getOrderDetailProcessor() {
    com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor value = this.appUserComponent.getOrderDetailProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third MissedVoiceCallPnProcessor getter.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getOrderListProcessor() {
    com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor value = this.appUserComponent.getOrderListProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second androidx.core.b_2 getter, alongside getCoreHelper.
   */
  @Override
  public final androidx.core.b_2 getProductDetailProcessor() {
    androidx.core.b_2 value = this.appUserComponent.getProductDetailProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third UserLocationContext getter.
   */
  @Override
  public final com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getProfileDetailProcessor() {
    com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext value = this.appUserComponent.getProfileDetailProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third EmailVerifiedDependencies getter.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getProfileProcessor() {
    com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies value = this.appUserComponent.getProfileProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third BusHolder getter.
   */
  @Override
  public final com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder getPushDispatcher() {
    com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder value = this.appUserComponent.getPushDispatcher();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third PageDidMountHolder getter.
   */
  @Override
  public final com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getRegisterInfoProcessor() {
    com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder value = this.appUserComponent.getRegisterInfoProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The third DeleteDependencies getter.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getRemoveAccountFromGroupProcessor() {
    com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies value = this.appUserComponent.getRemoveAccountFromGroupProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second SppHolderTwo getter, alongside getSppHolderTwo.
   */
  @Override
  public final com.dalveren.app.network.processors.spp.SppHolderTwo getShopeePayAccountProcessor() {
    com.dalveren.app.network.processors.spp.SppHolderTwo value = this.appUserComponent.getShopeePayAccountProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second getter of this extractor type, alongside getExoExtractor.
   */
  @Override
  public final com.google.android.exoplayer2.extractor.g getShopeePayApiProcessor() {
    com.google.android.exoplayer2.extractor.g value = this.appUserComponent.getShopeePayApiProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * The second SppHolderOne getter, alongside getSppHolderOne.
   */
  @Override
  public final com.dalveren.app.network.processors.spp.SppHolderOne getStartVerificationForSmsProcessor() {
    com.dalveren.app.network.processors.spp.SppHolderOne value = this.appUserComponent.getStartVerificationForSmsProcessor();
    g0.c(value, "Cannot return null from a non-@Nullable component method");
    return value;
  }

  /**
   * A raw, uncached Provider passed straight to ServiceFactory. Each get() reads the parent's
   * getSocialAccountAddon again, the same method that getSocialAccountAddon forwards to.
   */
  public static final class SocialAccountProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public SocialAccountProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    /**
     * Returns Object because of the raw Provider type; the value is a SocialAccountApi from the
     * parent.
     */
    @Override
    public final Object get() {
      SocialAccountApi api = this.appUserComponent.getSocialAccountAddon();
      g0.c(api, "Cannot return null from a non-@Nullable component method");
      return api;
    }
  }
}
