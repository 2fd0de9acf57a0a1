/*
 * Wires the app's shared services together. The constructor builds almost every service as a
 * factory made from appModule, an int and sometimes other provider fields. Each factory is passed
 * through dagger.internal.a_2.b and the result is stored in a public field. Most getters then
 * return that field's get(). Many factories take earlier provider fields as inputs, so the
 * constructor's order is a dependency order. The network chain runs from networkStore,
 * settingConfigStore, serverConfigManager, beetalkClient, trackingClient and tcpClient into
 * okHttpClient, then into both Retrofit providers, and from retrofitPrimary into the contact and
 * notification-sound APIs. Two getters skip this pattern: getCacheManager returns a field built
 * with the component, and getClientStatsSyncManager builds a new object on each call.
 */
package com.dalveren.app.application;

import com.renvemex.network.app.client.TcpRetryPolicy;
import com.path.android.jobqueue.JobManager;
import com.dalveren.addon.actionsheet.ActionSheetAddon;
import com.dalveren.addon.apminfofeatures.ApmInfoFeaturesProvider;
import com.dalveren.addon.application.ApplicationAddon;
import com.dalveren.addon.application.ApplicationInfoProvider;
import com.dalveren.addon.asyncstorage.AsyncStoragePackage;
import com.dalveren.addon.audiomanager.AudioManagerAddon;
import com.dalveren.addon.authtutid.AuthTutidAddon;
import com.dalveren.addon.bitracker.BITrackerAddon;
import com.dalveren.addon.clipboard.ClipboardProvider;
import com.dalveren.addon.coinanimation.CoinAnimationPackage;
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider;
import com.dalveren.addon.customeventfeatures.CustomEventFeaturesBase;
import com.dalveren.addon.digitalsignature.DigitalSignatureAddon;
import com.dalveren.addon.file.FileAddon;
import com.dalveren.addon.fileloader.FileLoaderAddon;
import com.dalveren.addon.filepicker.FilePickerAddon;
import com.dalveren.addon.filepreview.FilePreviewAddon;
import com.dalveren.addon.firebase_perf.FirebasePerfBridge;
import com.dalveren.addon.firebase_perf.FirebasePerfPackageBase;
import com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon;
import com.dalveren.addon.firebasetracker.FirebaseTrackerAddon;
import com.dalveren.addon.inappreview.InAppReviewAddon;
import com.dalveren.addon.installedchecker.InstalledCheckerAddon;
import com.dalveren.addon.layoutinspector.LayoutInspectorAddon;
import com.dalveren.addon.location.LocationProvider;
import com.dalveren.addon.logger.LoggerPackage;
import com.dalveren.addon.networkinfo.NetworkInfoPackage;
import com.dalveren.addon.notify.bridge.NotifyBridge;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.addon.pfbmanager.PfbAddon;
import com.dalveren.addon.phonenumber.PhoneNumberAddon;
import com.dalveren.addon.printer.PrinterAddon;
import com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon;
import com.dalveren.addon.screen.DeviceScreenPackage;
import com.dalveren.addon.share.ShareAddon;
import com.dalveren.addon.shortcut.ShortcutPackageProvider;
import com.dalveren.addon.statusbar.StatusBarAddon;
import com.dalveren.addon.toast.ToastBridgeBase;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.MiscProvider;
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.application.lifecycle.AppLifecycleTracker;
import com.dalveren.app.data.store.AuthPrefs;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.DeeplinkWhitelistStore;
import com.dalveren.app.data.store.DeviceListStore;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.LocationPrefs;
import com.dalveren.app.data.store.NotificationSoundConfigStore;
import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.StorageStatsStore;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache;
import com.dalveren.app.manager.ServerConfigManager;
import com.dalveren.app.network.http.api.ContactApi;
import com.dalveren.app.network.http.api.NotificationSoundApi;
import com.dalveren.app.network.tracking.TcpErrorTracker;
import com.dalveren.app.pushnotification.PushNotificationController;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.ui.base.ActivityTracker;
import com.dalveren.app.ui.home.helper.StoreHolder;
import com.dalveren.app.util.AnalyticsUserTracker;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.ClientInfoHelper;
import com.dalveren.app.util.LoginStateHelper;
import com.dalveren.app.util.NetworkUtil;
import com.dalveren.app.util.TimeFormatUtil;
import com.dalveren.app.util.tcp.TcpPingHelper;
import com.dalveren.arch.network.NetworkService;
import com.dalveren.arch.network.store.NetworkConfigStore;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.libdeviceinfo.DeviceInfo;
import com.dalveren.navigator.Navigator;
import com.dalveren.sharing.Sharing;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Every field except dataBridgeManager is public and non-final, so code holding the component can
 * replace a provider after construction. Getters read the field on each call and will see the
 * replacement, but factories already built from the old field keep the Provider object they were
 * given.
 */
public final class AppComponent implements ApplicationComponent {

  public Provider<EventBusHelper> utilityHelper;
  public Provider<EventBusUtil> eventBusUtil;
  public Provider<ClientInfoHelper> networkHelper;

  /** The data bridge's transforms, made with the component. */
  public final com.dalveren.app.manager.DataBridgeManager dataBridgeManager =
      new com.dalveren.app.manager.DataBridgeManager();
  public Provider<UserSession> userSession;
  public Provider<CoreDataStore> coreDataStore;
  public Provider<PermissionResult> permissionManager;
  public Provider<AuthPrefs> authPrefs;
  public Provider<LocationPrefs> locationPrefs;
  public Provider<LocationProvider> locationManager;
  public Provider<ShopeeApplication> appState;
  public Provider<TimeFormatUtil> timeFormatUtil;
  public Provider<ServerConfigStore> serverConfigStore;
  /**
   * The only dependency field typed as a factory class rather than a Provider, and no getter
   * exposes it; serverConfigManager and okHttpClient receive it directly.
   */
  public StoreAndManagerFactory providerModule;
  public Provider<NetworkConfigStore> networkStore;
  public Provider<ServerConfigManager> serverConfigManager;
  public Provider<AnalyticsUserTracker> analyticsUserTracker;
  public Provider<DeviceStore> deviceStore;
  public Provider<ShareConfigStore> shareConfigStore;
  public Provider<SettingConfigStore> settingConfigStore;
  public Provider<NetworkUtil> jobQueueHelper;
  public Provider<JobManager> jobManager;
  public Provider<ActivityLifecycleHub> activityLifecycleHub;
  /**
   * Holds the TcpRetryPolicy provider despite the name. getBeetalkClient reads it, and it is one
   * of the okHttpClient inputs.
   */
  public Provider<TcpRetryPolicy> beetalkClient;
  public Provider<TcpErrorTracker> trackingClient;
  public Provider<TcpPingHelper> tcpClient;
  public Provider<OkHttpClient> okHttpClient;
  public Provider<Retrofit> retrofitPrimary;
  public Provider<Retrofit> retrofitSecondary;
  public Provider<RnBundleInfoHolder> reactAppData;
  public Provider<PreferencesStore> preferencesStore;
  public Provider<Navigator> navigator;
  public Provider<DeviceInfo> deviceInfo;
  public Provider<ActivityTracker> activityTracker;
  public Provider<AppLifecycleTracker> appLifecycleTracker;
  public Provider<DeviceListStore> deviceListStore;
  public Provider<AbstractFirebaseIdAddon> firebaseIdClient;
  public Provider<DeviceScreenPackage> screenManager;
  public Provider<StorageStatsStore> storageStatsStore;
  public Provider<NotificationSoundConfigStore> notificationSoundConfigStore;
  public Provider<NotificationSoundApi> notificationSoundApi;
  public Provider<ToastBridgeBase> toastManager;
  public Provider<LoggerPackage> loggerClient;
  public Provider<LayoutInspectorAddon> layoutInspector;
  public Provider<CoinAnimationPackage> coinAnimation;
  public Provider<FileStorage> fileStorage;
  public Provider<FileAddon> fileManager;
  public Provider<FilePickerAddon> filePicker;
  public Provider<Sharing> sharing;
  public Provider<NotifyBridge> notifyBridge;
  public Provider<StatusBarAddon> statusBar;
  public Provider<ClipboardProvider> clipboardManager;
  public Provider<PhoneNumberAddon> phoneNumber;
  public Provider<BITrackerAddon> biTracker;
  public Provider<FilePreviewAddon> filePreview;
  public Provider<DigitalSignatureAddon> digitalSignature;
  public Provider<CustomEventFeaturesBase> customEventFeatures;
  public Provider<FileLoaderAddon> fileLoader;
  public Provider<FirebasePerfPackageBase> firebasePerf;
  public Provider<FirebasePerfBridge> firebasePerfBridge;
  public Provider<FirebaseTrackerAddon> firebaseTracker;
  public Provider<ApplicationInfoProvider> applicationInfoProvider;
  public Provider<ApplicationAddon> applicationAddon;
  public Provider<InAppReviewAddon> inAppReview;
  public Provider<NetworkInfoPackage> networkInfo;
  public Provider<DeeplinkWhitelistStore> deeplinkWhitelistStore;
  public Provider<UserLoginStore> userLoginStore;
  public Provider<ActionSheetAddon> actionSheet;
  public Provider<ActionRequiredDeleteCache> actionRequiredDeleteCache;
  public Provider<PrinterAddon> printer;
  public Provider<InstalledCheckerAddon> installedChecker;
  public Provider<ShareAddon> shareAddon;
  public Provider<StoreHolder> homeHelper;
  public Provider<NetworkService> networkClient;
  public Provider<AsyncStoragePackage> asyncStorage;
  public Provider<AudioManagerAddon> audioManager;
  public Provider<ContactApi> contactApi;
  public Provider<PfbAddon> pfbManager;
  public Provider<CrashFeaturesAddon> rnCrashFeatures;
  public Provider<PushNotificationController> pushNotification;
  public Provider<ApmInfoFeaturesProvider> apmInfoFeatures;
  public Provider<AuthTutidAddon> authTutId;
  public Provider<CommonErrorHandlerProvider> commonErrorHandler;
  public Provider<ShortcutPackageProvider> shortcut;
  public Provider<LoginStateHelper> loginStateHelper;

  public AppComponent(AppModule appModule) {
    // Every assignment below follows one shape: a factory built from appModule and, where given,
    // an int and provider fields, then passed through dagger.internal.a_2.b. The same factory
    // class recurs with different ints; for example PermissionProvider gets 0 here and 1 for
    // coreDataStore.
    utilityHelper = dagger.internal.a_2.b(new PermissionProvider(appModule, 0));
    eventBusUtil = dagger.internal.a_2.b(new PluginFactory(appModule, 2));
    networkHelper = dagger.internal.a_2.b(new NetworkInfoFactory(appModule, 1));
    userSession = dagger.internal.a_2.b(new LoginStoreProvider(appModule, 1));
    coreDataStore = dagger.internal.a_2.b(new PermissionProvider(appModule, 1));
    permissionManager = dagger.internal.a_2.b(new PermissionsProvider(appModule, 1));
    authPrefs = dagger.internal.a_2.b(new StoreProvider(appModule, 0));
    locationPrefs = dagger.internal.a_2.b(new StoreAndManagerFactory(appModule, 1));
    locationManager = dagger.internal.a_2.b(new LoginStoreProvider(appModule, 0));
    // appState is an input to networkStore and beetalkClient below, and getApplication and
    // getClientStatsSyncManager read it.
    appState = dagger.internal.a_2.b(new AppInstanceFactory(appModule, 0));
    // Must be assigned before serverConfigStore and serverConfigManager, which receive this field.
    // Any factory built before this line would receive null instead.
    timeFormatUtil = dagger.internal.a_2.b(new AuthLayoutFactory(appModule, 2));
    // ServerConfigProvider is reused for fileManager with fileStorage and 0, so the same class
    // takes different provider inputs per index.
    serverConfigStore =
        dagger.internal.a_2.b(new ServerConfigProvider(appModule, timeFormatUtil, 1));
    // Kept unwrapped; handed as-is to the providers below
    providerModule = new StoreAndManagerFactory(appModule, 2);
    // Needs appState from above. Its result then feeds serverConfigManager, tcpClient,
    // okHttpClient and sharing, so it must stay ahead of all four.
    networkStore = dagger.internal.a_2.b(new ShopeeNetworkProvider2(appModule, appState, 1));
    // All four provider inputs and the unwrapped providerModule are assigned above this statement;
    // moving it earlier would hand null fields to ServiceFactory.
    serverConfigManager =
        dagger.internal.a_2.b(
            new ServiceFactory(
                appModule, serverConfigStore, timeFormatUtil, providerModule, networkStore, 0));
    analyticsUserTracker = dagger.internal.a_2.b(new DeviceConfigProvider(appModule, 0));
    // deviceStore is the input to shareConfigStore on the next line and to homeHelper, and
    // getClientStatsSyncManager reads it too.
    deviceStore = dagger.internal.a_2.b(new DeviceConfigProvider(appModule, 1));
    shareConfigStore = dagger.internal.a_2.b(new ShareConfigProvider(appModule, deviceStore, 0));
    // settingConfigStore feeds trackingClient, tcpClient, okHttpClient, coinAnimation and
    // biTracker, which all come later.
    settingConfigStore = dagger.internal.a_2.b(new SettingsProvider(appModule, 2));
    // This NetworkUtil provider is what getNetworkUtil returns, and the next line hands it to
    // jobManager's factory. The two lines must keep this order.
    jobQueueHelper = dagger.internal.a_2.b(new ServiceFactory2(appModule, 1));
    jobManager = dagger.internal.a_2.b(new FactoryProvider(appModule, jobQueueHelper, 0));
    activityLifecycleHub = dagger.internal.a_2.b(new LifecycleProvider(appModule, 0));
    // Built from appState like networkStore; getBeetalkClient returns it, and okHttpClient takes
    // it as an input.
    beetalkClient = dagger.internal.a_2.b(new NetworkProvider(appModule, appState, 1));
    // Shares InAppReviewProvider with inAppReview, which gets navigator and 0 instead of
    // settingConfigStore and 1.
    trackingClient =
        dagger.internal.a_2.b(new InAppReviewProvider(appModule, settingConfigStore, 1));
    // The only TcpClientProvider use, and it takes no int; both inputs must be assigned already.
    tcpClient =
        dagger.internal.a_2.b(new TcpClientProvider(appModule, settingConfigStore, networkStore));
    // Takes eight inputs, and each must be assigned above, since a field read before assignment is
    // null. Its result is shared by retrofitPrimary, retrofitSecondary, sharing and networkClient,
    // so all four depend on this statement.
    okHttpClient =
        dagger.internal.a_2.b(
            new NetworkClientProvider(
                appModule,
                locationPrefs,
                networkStore,
                settingConfigStore,
                serverConfigManager,
                beetalkClient,
                trackingClient,
                tcpClient,
                providerModule));
    // getRetrofit returns this provider. notificationSoundApi and contactApi are built on it, not
    // on retrofitSecondary.
    retrofitPrimary = dagger.internal.a_2.b(new ChatInteractorFactory(appModule, okHttpClient));

    // Uses the same okHttpClient as retrofitPrimary. getSecondaryRetrofit reads it, and no factory
    // in this constructor takes it as an input.
    retrofitSecondary = dagger.internal.a_2.b(new ApiServiceFactory(appModule, okHttpClient, 0));
    // Built from utilityHelper, the EventBusHelper provider assigned first in the constructor.
    reactAppData =
        dagger.internal.a_2.b(new RetrofitServiceFactory(appModule, utilityHelper, 0));
    preferencesStore = dagger.internal.a_2.b(new MiscProvider(appModule, 1));
    navigator = dagger.internal.a_2.b(new PluginFactory(appModule, 1));
    deviceInfo = dagger.internal.a_2.b(new PhoneNumberProvider(appModule, 0));
    activityTracker = dagger.internal.a_2.b(new SettingsProvider(appModule, 0));
    appLifecycleTracker = dagger.internal.a_2.b(new LifecycleObserverProvider(appModule, 0));
    deviceListStore = dagger.internal.a_2.b(new DeviceListProvider(appModule, 0));
    firebaseIdClient = dagger.internal.a_2.b(new LifecycleProvider(appModule, 1));
    screenManager = dagger.internal.a_2.b(new ScreenProvider(appModule, 1));
    storageStatsStore = dagger.internal.a_2.b(new ScopedProvider2(appModule, 0));
    notificationSoundConfigStore = dagger.internal.a_2.b(new StoreProvider(appModule, 1));
    // ApiServiceProvider on retrofitPrimary with 1 here; contactApi uses the same class and
    // Retrofit provider with 0.
    notificationSoundApi =
        dagger.internal.a_2.b(new ApiServiceProvider(appModule, retrofitPrimary, 1));
    // LoggerToastFactory serves two fields: 1 for toastManager here, 0 for loggerClient on the
    // next line.
    toastManager = dagger.internal.a_2.b(new LoggerToastFactory(appModule, 1));
    loggerClient = dagger.internal.a_2.b(new LoggerToastFactory(appModule, 0));
    layoutInspector = dagger.internal.a_2.b(new AuthLayoutFactory(appModule, 1));
    coinAnimation =
        dagger.internal.a_2.b(new ServiceProvider2(appModule, settingConfigStore, 0));
    // fileStorage is the input to fileManager and sharing, which follow.
    fileStorage = dagger.internal.a_2.b(new FileStorageProvider(appModule, 1));
    fileManager = dagger.internal.a_2.b(new ServerConfigProvider(appModule, fileStorage, 0));
    filePicker = dagger.internal.a_2.b(new SettingsProvider(appModule, 1));
    // The class is fully qualified from the util package. The unqualified ServiceProvider used for
    // networkClient has no import, so it resolves to a class in this package.
    sharing =
        dagger.internal.a_2.b(
            new com.dalveren.app.util.ServiceProvider(appModule, fileStorage, okHttpClient, networkStore));
    // FeatureFactory with 1 returns a NotifyBridgeImpl around a new NotifyModuleProvider.
    notifyBridge = dagger.internal.a_2.b(new FeatureFactory(appModule, 1));
    statusBar = dagger.internal.a_2.b(new AppInstanceFactory(appModule, 1));
    clipboardManager = dagger.internal.a_2.b(new PluginFactory(appModule, 0));
    phoneNumber = dagger.internal.a_2.b(new PhoneNumberProvider(appModule, 1));
    biTracker =
        dagger.internal.a_2.b(new ChatRepositoryProvider(appModule, settingConfigStore, 0));
    filePreview = dagger.internal.a_2.b(new UserInfoProvider(appModule, 1));
    digitalSignature = dagger.internal.a_2.b(new DigitalSignatureProvider(appModule, 0));
    // FeatureFactory with 0 returns a DynamicFeaturesCustomEventFeatures around a new
    // LuBanCustomProvider.
    customEventFeatures = dagger.internal.a_2.b(new FeatureFactory(appModule, 0));
    fileLoader = dagger.internal.a_2.b(new FileLoaderProvider(appModule, 1));
    firebasePerf = dagger.internal.a_2.b(new LifecycleObserverProvider(appModule, 1));
    // Takes firebasePerf from the line above, so the two must stay in this order.
    firebasePerfBridge =
        dagger.internal.a_2.b(new ShopeeNetworkProvider2(appModule, firebasePerf, 0));
    firebaseTracker = dagger.internal.a_2.b(new PermissionsProvider(appModule, 0));
    applicationInfoProvider = dagger.internal.a_2.b(new StoreAndManagerFactory(appModule, 0));
    // Depends on applicationInfoProvider assigned on the line above.
    applicationAddon =
        dagger.internal.a_2.b(new ScopedProvider(appModule, applicationInfoProvider, 0));
    // Built from navigator, assigned earlier in the constructor.
    inAppReview = dagger.internal.a_2.b(new InAppReviewProvider(appModule, navigator, 0));
    networkInfo = dagger.internal.a_2.b(new NetworkInfoFactory(appModule, 0));
    deeplinkWhitelistStore = dagger.internal.a_2.b(new MiscStoreProvider(appModule, 0));
    userLoginStore = dagger.internal.a_2.b(new ServiceFactory2(appModule, 2));
    actionSheet = dagger.internal.a_2.b(new FileLoaderProvider(appModule, 0));
    actionRequiredDeleteCache = dagger.internal.a_2.b(new NavigatorProvider(appModule, 0));
    printer = dagger.internal.a_2.b(new DeviceListProvider(appModule, 1));
    installedChecker = dagger.internal.a_2.b(new FileStorageProvider(appModule, 0));
    // Depends on sharing, which already depends on fileStorage, okHttpClient and networkStore.
    shareAddon = dagger.internal.a_2.b(new ShareAddonFactory(appModule, sharing));
    // Built from deviceStore; getHomeHelper returns it.
    homeHelper = dagger.internal.a_2.b(new ChatRepositoryProvider2(appModule, deviceStore));
    // Builds on okHttpClient; getNetworkService returns it.
    networkClient = dagger.internal.a_2.b(new ServiceProvider(appModule, okHttpClient, 0));
    asyncStorage = dagger.internal.a_2.b(new AsyncStorageFactory(appModule));
    audioManager = dagger.internal.a_2.b(new AudioManagerFactory(appModule, 0));
    // Same class and Retrofit provider as notificationSoundApi, but with index 0.
    contactApi = dagger.internal.a_2.b(new ApiServiceProvider(appModule, retrofitPrimary, 0));
    pfbManager = dagger.internal.a_2.b(new MiscStoreProvider(appModule, 1));
    rnCrashFeatures = dagger.internal.a_2.b(new ScopedProvider2(appModule, 1));
    pushNotification = dagger.internal.a_2.b(new DeviceListProvider(appState, 2));
    apmInfoFeatures = dagger.internal.a_2.b(new UserInfoProvider(appModule, 0));
    authTutId = dagger.internal.a_2.b(new AuthLayoutFactory(appModule, 0));
    commonErrorHandler = dagger.internal.a_2.b(new ServiceFactory2(appModule, 0));
    shortcut = dagger.internal.a_2.b(new ShortcutProvider(appModule, 0));
    // The Provider is the no-argument LoginStateHelper constructor, so it uses nothing from
    // appModule.
    loginStateHelper = dagger.internal.a_2.b(LoginStateHelper::new);
  }

  @Override
  public Sharing getSharing() {
    return sharing.get();
  }

  @Override
  public FileAddon getFile() {
    return fileManager.get();
  }

  @Override
  public LoggerPackage getLogger() {
    return loggerClient.get();
  }

  @Override
  public AsyncStoragePackage getAsyncStorage() {
    return asyncStorage.get();
  }

  @Override
  public FileStorage getFileStorage() {
    return fileStorage.get();
  }

  @Override
  public FileLoaderAddon getFileLoader() {
    return fileLoader.get();
  }

  @Override
  public NotificationSoundConfigStore getNotificationSoundConfigStore() {
    return notificationSoundConfigStore.get();
  }

  @Override
  public NotificationSoundApi getNotificationSoundApi() {
    return notificationSoundApi.get();
  }

  @Override
  public ToastBridgeBase getToast() {
    return toastManager.get();
  }

  /**
   * Reads permissionManager, which holds the PermissionResult provider.
   */
  @Override
  public PermissionResult getPermissions() {
    return permissionManager.get();
  }

  @Override
  public AudioManagerAddon getAudioManager() {
    return audioManager.get();
  }

  @Override
  public AnalyticsUserTracker getAnalyticsUserTracker() {
    return analyticsUserTracker.get();
  }

  @Override
  public AuthPrefs getAuthPrefs() {
    return authPrefs.get();
  }

  @Override
  public DeviceInfo getDeviceInfo() {
    return deviceInfo.get();
  }

  /**
   * Nothing here is stored: each call builds a new ClientStatsSyncManager, calling get on
   * deviceStore, deviceInfo and appState at that moment.
   */
  @Override
  public ClientStatsSyncManager getClientStatsSyncManager() {
    return new ClientStatsSyncManager(deviceStore.get(), deviceInfo.get(), appState.get());
  }

  @Override
  public AppLifecycleTracker getAppLifecycleTracker() {
    return appLifecycleTracker.get();
  }

  @Override
  public ServerConfigManager getServerConfigManager() {
    return serverConfigManager.get();
  }

  @Override
  public PushNotificationController getPushNotification() {
    return pushNotification.get();
  }

  @Override
  public ContactApi getContactApi() {
    return contactApi.get();
  }

  /**
   * Reads reactAppData, the provider built from utilityHelper.
   */
  @Override
  public RnBundleInfoHolder getRnBundleInfoHolder() {
    return reactAppData.get();
  }

  @Override
  public ShareAddon getShare() {
    return shareAddon.get();
  }

  /**
   * Reads networkClient, built on okHttpClient.
   */
  @Override
  public NetworkService getNetworkService() {
    return networkClient.get();
  }

  @Override
  public Navigator getNavigator() {
    return navigator.get();
  }

  /**
   * Reads jobQueueHelper, the same provider jobManager was built on.
   */
  @Override
  public NetworkUtil getNetworkUtil() {
    return jobQueueHelper.get();
  }

  /**
   * Reads locationManager, the LocationProvider, not locationPrefs.
   */
  @Override
  public LocationProvider getLocation() {
    return locationManager.get();
  }

  @Override
  public UserSession getUserSession() {
    return userSession.get();
  }

  /**
   * Reads appState.
   */
  @Override
  public ShopeeApplication getApplication() {
    return appState.get();
  }

  /**
   * Returns the primary Retrofit, the one the contact and notification-sound APIs use.
   */
  @Override
  public Retrofit getRetrofit() {
    return retrofitPrimary.get();
  }

  @Override
  public PrinterAddon getPrinter() {
    return printer.get();
  }

  @Override
  public ShareConfigStore getShareConfigStore() {
    return shareConfigStore.get();
  }

  @Override
  public DeviceStore getDeviceStore() {
    return deviceStore.get();
  }

  @Override
  public Retrofit getSecondaryRetrofit() {
    return retrofitSecondary.get();
  }

  @Override
  public BITrackerAddon getBiTracker() {
    return biTracker.get();
  }

  @Override
  public SettingConfigStore getSettingConfigStore() {
    return settingConfigStore.get();
  }

  @Override
  public NetworkConfigStore getNetworkStore() {
    return networkStore.get();
  }

  /**
   * Reads trackingClient, built from settingConfigStore.
   */
  @Override
  public TcpErrorTracker getTrackingAddon() {
    return trackingClient.get();
  }

  /**
   * Reads tcpClient, built from settingConfigStore and networkStore.
   */
  @Override
  public TcpPingHelper getTcp() {
    return tcpClient.get();
  }

  @Override
  public TimeFormatUtil getTimeFormatUtil() {
    return timeFormatUtil.get();
  }

  @Override
  public PfbAddon getPfbManager() {
    return pfbManager.get();
  }

  @Override
  public EventBusUtil getEventBusUtil() {
    return eventBusUtil.get();
  }

  /**
   * Reads utilityHelper.
   */
  @Override
  public EventBusHelper getEventBusHelper() {
    return utilityHelper.get();
  }

  @Override
  public CrashFeaturesAddon getRncrashFeatures() {
    return rnCrashFeatures.get();
  }

  @Override
  public StorageStatsStore getStorageStatsStore() {
    return storageStatsStore.get();
  }

  @Override
  public ShortcutPackageProvider getShortcut() {
    return shortcut.get();
  }

  @Override
  public ApmInfoFeaturesProvider getApmInfoFeatures() {
    return apmInfoFeatures.get();
  }

  @Override
  public JobManager getJobManager() {
    return jobManager.get();
  }

  @Override
  public LoginStateHelper getLoginStateHelper() {
    return loginStateHelper.get();
  }

  @Override
  public PhoneNumberAddon getPhoneNumber() {
    return phoneNumber.get();
  }

  @Override
  public LayoutInspectorAddon getLayoutInspector() {
    return layoutInspector.get();
  }

  @Override
  public ClipboardProvider getClipboard() {
    return clipboardManager.get();
  }

  @Override
  public PreferencesStore getPreferencesStore() {
    return preferencesStore.get();
  }

  @Override
  public DeviceScreenPackage getScreenManager() {
    return screenManager.get();
  }

  @Override
  public ActionSheetAddon getActionSheet() {
    return actionSheet.get();
  }

  @Override
  public StatusBarAddon getStatusBar() {
    return statusBar.get();
  }

  @Override
  public DigitalSignatureAddon getDigitalSignature() {
    return digitalSignature.get();
  }

  @Override
  public CoreDataStore getCoreDataStore() {
    return coreDataStore.get();
  }

  @Override
  public LocationPrefs getLocationPrefs() {
    return locationPrefs.get();
  }

  @Override
  public InAppReviewAddon getInAppReview() {
    return inAppReview.get();
  }

  @Override
  public FirebasePerfBridge getFirebasePerfBridge() {
    return firebasePerfBridge.get();
  }

  @Override
  public UserLoginStore getUserLoginStore() {
    return userLoginStore.get();
  }

  @Override
  public FirebaseTrackerAddon getFirebaseTracker() {
    return firebaseTracker.get();
  }

  @Override
  public FilePickerAddon getFilePicker() {
    return filePicker.get();
  }

  @Override
  public DeeplinkWhitelistStore getDeeplinkWhitelistStore() {
    return deeplinkWhitelistStore.get();
  }

  @Override
  public CustomEventFeaturesBase getCustomEventFeatures() {
    return customEventFeatures.get();
  }

  @Override
  public CoinAnimationPackage getCoinAnimation() {
    return coinAnimation.get();
  }

  @Override
  public ActivityTracker getActivityTracker() {
    return activityTracker.get();
  }

  /**
   * Reads networkHelper, the ClientInfoHelper provider.
   */
  @Override
  public ClientInfoHelper getClientInfoHelper() {
    return networkHelper.get();
  }

  /**
   * Returns the dataBridgeManager field directly, not through a Provider, so every call gives the
   * one instance made with the component.
   */
  @Override
  public com.dalveren.app.manager.DataBridgeManager getCacheManager() {
    return dataBridgeManager;
  }

  @Override
  public FirebasePerfPackageBase getFirebasePerf() {
    return firebasePerf.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return okHttpClient.get();
  }

  @Override
  public NetworkInfoPackage getNetworkInfo() {
    return networkInfo.get();
  }

  @Override
  public NotifyBridge getNotifyBridge() {
    return notifyBridge.get();
  }

  @Override
  public InstalledCheckerAddon getInstalledChecker() {
    return installedChecker.get();
  }

  @Override
  public DeviceListStore getDeviceListStore() {
    return deviceListStore.get();
  }

  @Override
  public ApplicationAddon getApplicationAddon() {
    return applicationAddon.get();
  }

  /**
   * Reads firebaseIdClient.
   */
  @Override
  public AbstractFirebaseIdAddon getFirebaseId() {
    return firebaseIdClient.get();
  }

  @Override
  public ApplicationInfoProvider getApplicationInfoProvider() {
    return applicationInfoProvider.get();
  }

  @Override
  public ActionRequiredDeleteCache getActionRequiredDeleteCache() {
    return actionRequiredDeleteCache.get();
  }

  @Override
  public ActivityLifecycleHub getActivityLifecycleHub() {
    return activityLifecycleHub.get();
  }

  @Override
  public TcpRetryPolicy getBeetalkClient() {
    return beetalkClient.get();
  }

  @Override
  public AuthTutidAddon getAuthTutId() {
    return authTutId.get();
  }

  /**
   * Returns the StoreHolder from homeHelper, built on deviceStore.
   */
  @Override
  public StoreHolder getHomeHelper() {
    return homeHelper.get();
  }

  @Override
  public FilePreviewAddon getFilePreview() {
    return filePreview.get();
  }

  @Override
  public CommonErrorHandlerProvider getCommonErrorHandler() {
    return commonErrorHandler.get();
  }
}
