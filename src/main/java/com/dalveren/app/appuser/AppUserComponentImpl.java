/*
 * Builds the per-user object graph that sits under an ApplicationComponent and hands out its
 * parts. The constructor wires the bindings once: application-level values are reached through the
 * small nested Provider adapters, which query app again on each get, while per-user objects come
 * from factories over the AppUserModule, many of them wrapped in DoubleCheck so each is created on
 * its first get and then reused for the life of this component. Getters forward to app, return one
 * of those cached instances, or assemble a new processor or interactor from cached and app-owned
 * parts on each call; the later getters delegate to same-typed getters under other names. Three
 * stores are opened lazily under synchronized accessors from the global data store factory, which
 * must be initialized before their first use.
 */
package com.dalveren.app.appuser;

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
import com.dalveren.addon.contactpicker.ContactPicker;
import com.dalveren.addon.customeventfeatures.CustomEventFeaturesBase;
import com.dalveren.addon.databridge.DataBridge;
import com.dalveren.addon.databridge.DataBridge2;
import com.dalveren.addon.databridge.impl.DataHelper;
import com.dalveren.addon.datapoint.DataPointAddon;
import com.dalveren.addon.datastore.DataStoreProvider2;
import com.dalveren.addon.datastore.DataStoreProvider;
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
import com.dalveren.addon.systemaudioservice.SystemAudioProvider;
import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider;
import com.dalveren.addon.toast.ToastBridgeBase;
import com.dalveren.addon.userinfo.UserInfoAddon;
import com.dalveren.addon.youtubeaccount.YoutubeAccountAddon;
import com.dalveren.addons.call.CallAddon;
import com.dalveren.addons.call.CallModule;
import com.dalveren.addons.esim.EsimAddon;
import com.dalveren.addons.esim.EsimAddonV2;
import com.dalveren.addons.esim.EsimProvider;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.MiscProvider;
import com.dalveren.app.application.ShopeeNetworkProvider2;
import com.dalveren.app.application.AddonDataStoreFactory;
import com.dalveren.app.application.ApplicationComponent;
import com.dalveren.app.application.ApiServiceFactory;
import com.dalveren.app.application.GlobalStoreFactory;
import com.dalveren.app.application.ShareConfigProvider;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.UserInfoProvider;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.application.lifecycle.AppLifecycleTracker;
import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionContentStore;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.AuthPrefs;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.DeeplinkWhitelistStore;
import com.dalveren.app.data.store.DeviceListStore;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.data.store.NotiPageStore;
import com.dalveren.app.data.store.NotificationDataStore;
import com.dalveren.app.data.store.NotificationSoundConfigStore;
import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.StorageStatsStore;
import com.dalveren.app.data.store.UnreadStore;
import com.dalveren.app.data.store.UnreadStoreWrapper;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.LoginTimeStore;
import com.dalveren.app.data.store.TrackingTokenStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.data.store.jobdispatcher.DataPointJobConfigStore;
import com.dalveren.app.data.store.jobdispatcher.ReactJobConfigStore;
import com.dalveren.app.data.store.noti.ActionRequiredUnreadDaoHolder;
import com.dalveren.app.data.store.noti.ActionRequiredUnreadDaoHolderFactory;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.data.store.noti.NotiStoreFactory;
import com.dalveren.app.data.store.noti.NotiUnreadCounter;
import com.dalveren.app.data.store.noti.NotiUnreadCounterFactory;
import com.dalveren.app.data.store.noti.RemoteNotiUnreadCountStore;
import com.dalveren.app.data.viewmodel.FollowCounter;
import com.dalveren.app.data.viewmodel.FollowCounter_MembersInjector;
import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache;
import com.dalveren.app.domain.interactor.ChatReminderInteractor;
import com.dalveren.app.domain.interactor.ClearNotificationInteractor;
import com.dalveren.app.domain.interactor.GetFriendInfoInteractor;
import com.dalveren.app.domain.interactor.noti.ActionGetContentInteractor;
import com.dalveren.app.domain.interactor.noti.ActionRequiredNotiInteractor;
import com.dalveren.app.sdk.call.addon.CallAddonFactory;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.domain.interactor.noti.MultiProvider;
import com.dalveren.app.manager.DataBridgeManager;
import com.dalveren.app.network.http.api.ActionApi;
import com.dalveren.app.network.http.api.BiometricApi;
import com.dalveren.app.network.http.api.ClientRefreshApi;
import com.dalveren.app.network.http.api.ContactApi;
import com.dalveren.app.network.http.api.LoginNonceApi;
import com.dalveren.app.network.http.api.NotificationSoundApi;
import com.dalveren.app.network.http.api.OtpApi;
import com.dalveren.app.network.processors.action.content.ActionProcessor;
import com.dalveren.app.network.processors.auth.AuthProcessor;
import com.dalveren.app.network.processors.cart.CartProcessor;
import com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder;
import com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor;
import com.dalveren.app.network.processors.feed.FeedProcessor;
import com.dalveren.app.network.processors.inbox.InboxProcessor;
import com.dalveren.app.network.processors.login.LoginProcessor;
import com.dalveren.app.network.processors.notification.NotificationDeletedProcessor;
import com.dalveren.app.network.processors.notification.NotificationReceivedProcessor;
import com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies;
import com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor;
import com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor;
import com.dalveren.app.network.processors.notification.user.UserNotificationDependencies;
import com.dalveren.app.network.processors.order.OrderProcessor;
import com.dalveren.app.network.processors.spp.ForceLogoutHandler;
import com.dalveren.app.network.processors.spp.LogoutProcessor;
import com.dalveren.app.network.processors.spp.SppCommandHandler;
import com.dalveren.app.network.processors.spp.SppMessageHandler;
import com.dalveren.app.network.tracking.TcpErrorTracker;
import com.dalveren.app.pushnotification.PushNotificationController;
import com.dalveren.app.react.SwitchingProvider;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.ui.base.ActivityTracker;
import com.dalveren.app.ui.datapoint.sources.SourceFactory;
import com.dalveren.app.ui.home.helper.StoreHolder;
import com.dalveren.app.ui.tracklog.ShopeeTrackLogger;
import com.dalveren.app.util.AnalyticsUserTracker;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.ExperimentManager;
import com.dalveren.app.util.FeatureToggleManager;
import com.dalveren.app.util.LoginStateHelper;
import com.dalveren.app.util.TimeFormatUtil;
import com.dalveren.app.util.friends.UpdateRelationInfoInteractor;
import com.dalveren.app.util.tcp.TcpPingHelper;
import com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext;
import com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext;
import com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext;
import com.dalveren.arch.network.NetworkService;
import com.dalveren.arch.network.store.NetworkConfigStore;
import com.renvemex.network.app.client.TcpRetryPolicy;
import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.DataStoreFactory;
import com.dalveren.core.datastore.config.InstanceConfig;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2;
import com.dalveren.libdeviceinfo.DeviceInfo;
import com.dalveren.navigator.Navigator;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sharing.Sharing;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * One instance holds one user's cached bindings; they live exactly as long as this object, so a
 * new component gets fresh DoubleCheck caches while the values read through app stay whatever app
 * holds.
 */
public final class AppUserComponentImpl implements AppUserComponent {
  /**
   * Cached per component: the first get runs UserInfoProvider over userModule and later gets
   * return that same UserInfo. The processors and contexts below read it through this field, so
   * they all see one instance.
   */
  public Provider<UserInfo> userInfoProvider;

  /**
   * Cached UnreadStore from the same-package StoreProvider. The same instance backs
   * dataStoreProvider's UnreadStoreWrapper and is the store updateFollowCounter injects, so those
   * views agree.
   */
  public Provider<UnreadStore> unreadStoreProvider;

  /**
   * Uncached adapter over app.getApplication(); each get asks app again. It is an input to the
   * CCMS config, experiment manager and account factories.
   */
  public ShopeeApplicationProvider applicationProvider;

  /**
   * Uncached adapter that yields app.getDeviceStore() on each get; it feeds the CCMS config,
   * experiment manager and tab tracker factories.
   */
  public ConfigStoreProvider configStoreProvider;

  /**
   * Cached CcmsConfigManager; getCcmsConfig and getConfigManager both return this one instance,
   * and the data bridge updater factory is wired with the same provider.
   */
  public Provider<CcmsConfigManager> ccmsConfigProvider;

  /**
   * Uncached adapter over app.getRetrofit(), shared as input by the action, OTP, client refresh,
   * login nonce, biometric and social account API factories and by the experiment manager factory.
   */
  public RetrofitProvider retrofitProvider;

  /**
   * Uncached adapter over app.getEventBusHelper(); in the constructor it feeds the feature toggle
   * and social account factories.
   */
  public UtilProvider utilProvider;

  /**
   * Cached FeatureToggleManager, created from userModule and the event bus adapter on its first
   * get.
   */
  public Provider<FeatureToggleManager> featureToggleCacheProvider;

  /**
   * Cached ExperimentManager; getAppUtils returns it and getLoginRequestProcessor passes it into
   * each new LoginFlow.
   */
  public Provider<ExperimentManager> experimentManagerProvider;

  /**
   * Cached AppDataStore built over userModule by the application package's GlobalStoreFactory.
   */
  public Provider<AppDataStore> globalStoreProvider;

  /**
   * Cached ActionIdListStore. Every action and notification interactor built below receives this
   * one instance, so they read and write the same id list.
   */
  public Provider<ActionIdListStore> actionIdListProvider;

  /**
   * Cached ActionApi made over the Retrofit adapter; getOrderApi returns it and the notification
   * interactors use it.
   */
  public Provider<ActionApi> notiApiProvider;

  /**
   * Cached NotiPageStore; it is handed directly to the notification interactors, placed inside
   * each NotiStore from getNotificationStore and passed to notiCounterStore.
   */
  public Provider<NotiPageStore> notiPageProvider;

  /**
   * Cached FollowCounter; getFollowCounter returns it.
   */
  public Provider<FollowCounter> followCounterProvider;

  /**
   * Uncached adapter over app.getSettingConfigStore(); it feeds the job config, tracking, data
   * bridge updater and setting-based location factories.
   */
  public SettingConfigStoreProvider settingConfigProvider;

  /**
   * Cached ReactJobConfigStore from CallAddonProvider over the setting config adapter.
   */
  public Provider<ReactJobConfigStore> reactJobConfigProvider;

  /**
   * Cached DataPointJobConfigStore from AppModuleProvider over the setting config adapter.
   */
  public Provider<DataPointJobConfigStore> dataPointJobConfigProvider;

  /**
   * Uncached: each get calls app.getUserSession(), so getUserStore returns whatever session app
   * holds at that moment, not a value fixed when this component was built.
   */
  public Provider<UserSession> sessionStoreProvider;

  /**
   * Cached SocialAccountApi built from the event bus and Retrofit adapters; youtubeAccountProvider
   * is built on top of it, so both share the one API instance.
   */
  public Provider<SocialAccountApi> socialAccountProvider;

  public Provider<YoutubeAccountAddon> youtubeAccountProvider;

  /**
   * Cached TabTracker; getTrackingService and getTabTracker both return it.
   */
  public Provider<TabTracker> trackProvider;

  public Provider<ShopeeTrackLogger> trackLoggerProvider;

  /**
   * Cached ContactStore2; getFriendCommonModule returns it and contactPickerProvider is built from
   * it.
   */
  public Provider<ContactStore2> friendCommonProvider;

  /**
   * Cached OtpApi over the Retrofit adapter; getUserApi returns it.
   */
  public Provider<OtpApi> accountApiProvider;

  /**
   * Cached ClientRefreshApi over the Retrofit adapter; getAccountApi returns it.
   */
  public Provider<ClientRefreshApi> shopApiProvider;

  /**
   * Uncached adapter over app.getRnBundleInfoHolder().
   */
  public ReactAppDataProvider reactDataProvider;

  /**
   * Cached holder from the shared ActionRequiredUnreadDaoHolderFactory.INSTANCE; the cache lives
   * in this component's DoubleCheck wrapper, not in the shared factory object.
   */
  public Provider<ActionRequiredUnreadDaoHolder> notiStoreProvider;

  /**
   * Cached RemoteNotiUnreadCountStore; paired with notiStoreProvider in every NotiUnreadCounter
   * made here.
   */
  public Provider<RemoteNotiUnreadCountStore> remoteUnreadProvider;

  /**
   * Factory for NotiUnreadCounter over the cached holder and remote count store; it is not wrapped
   * in DoubleCheck, so this component adds no caching to it.
   */
  public NotiUnreadCounterFactory notiGroupStore;

  /**
   * Cached UnreadStoreWrapper from the data.store StoreProvider over the cached UnreadStore; it is
   * the second NotiStore input in getNotificationStore.
   */
  public Provider<UnreadStoreWrapper> dataStoreProvider;

  /**
   * NotiStore factory over the same three parts getNotificationStore uses; in the constructor only
   * the data bridge updater factory receives it, and it is not cached here.
   */
  public NotiStoreFactory notiCounterStore;

  /**
   * Uncached adapter over app.getNotificationSoundConfigStore(), passed to the data bridge updater
   * factory.
   */
  public SoundConfigStoreProvider soundConfigProvider;

  /**
   * Cached NotificationDataStore; getConversationStore returns it and the data bridge updater
   * factory takes the same provider.
   */
  public Provider<NotificationDataStore> systemStoreProvider;

  /**
   * A second uncached UserSession adapter, a separate object from sessionStoreProvider but
   * returning app.getUserSession() on each get; it feeds the session helper, permissions and user
   * info factories.
   */
  public UserSessionProvider dataStoreHolder;

  /**
   * Cached DataHelper from the data bridge updater factory; dataBridgeProvider wraps it, and
   * dataBridgeAddonProvider wraps that in turn.
   */
  public Provider<DataHelper> dataBridgeImplProvider;

  /**
   * Cached BiometricPrefsStore; getBiometricStore returns it and biometricProvider is built on it,
   * so both see the same prefs.
   */
  public Provider<BiometricPrefsStore> biometricStoreProvider;

  /**
   * Cached PermissionsProvider; fileDownloadProvider and locationAddonProvider are both built on
   * it and so share one instance.
   */
  public Provider<PermissionsProvider> permissionsProvider;

  public Provider<FileDownloaderAddon> fileDownloadProvider;

  /**
   * Cached DataStoreProvider from ProviderFactory over addonDataStoreFactory; getDataStoreAddon
   * returns it, while getStorageAddon takes a different path.
   */
  public Provider<DataStoreProvider> dataStoreAddonProvider;

  /**
   * Cached LoginNonceApi over the Retrofit adapter; userInfoServiceProvider is built from it.
   */
  public Provider<LoginNonceApi> loginNonceApiProvider;

  public Provider<UserInfoAddon> userInfoServiceProvider;

  public Provider<AuthenticationPackageProvider> authProvider;

  public Provider<BiometricAuthAddon> biometricProvider;

  public Provider<BiometricAuth2Provider> biometric2Provider;

  /**
   * Cached LocationRequester from SwitchingProvider; getLocationServiceAddon returns it and
   * locationAddonProvider is built from it.
   */
  public Provider<LocationRequester> locationProvider;

  public Provider<LocationAddon> locationAddonProvider;

  public Provider<DataPointAddon> dataPointProvider;

  public Provider<ModelDownloaderAddon> modelProvider;

  /**
   * Uncached ActivityTracker adapter; both screenshot factories take it.
   */
  public UiBaseProvider baseActivityHolder;

  /**
   * Cached ScreenshotController; screenshotFeatureProvider is built from it and getScreenshotAddon
   * returns it.
   */
  public Provider<ScreenshotController> screenshotProvider;

  /**
   * Cached ScreenshotFeature; getScreenshotSupport and getScreenshotFeature return this same
   * instance.
   */
  public Provider<ScreenshotFeature> screenshotFeatureProvider;

  public Provider<ImagePickerAddon> imagePickerProvider;

  public Provider<MediaBrowserPackageBase> mediaBrowserProvider;

  /**
   * Cached ContactPicker over the cached ContactStore2; contactPickerAddonProvider is built from
   * it.
   */
  public Provider<ContactPicker> contactPickerProvider;

  public Provider<AbstractContactPickerProvider> contactPickerAddonProvider;

  public Provider<SystemAudioProvider> systemAudioProvider;

  public Provider<SystemAudioServiceProvider> systemAudioServiceProvider;

  /**
   * Cached DataBridge2 over the cached DataHelper and app's DataBridgeManager; getDataBridgeClient
   * returns it.
   */
  public Provider<DataBridge2> dataBridgeProvider;

  /**
   * Cached DataBridge built from dataBridgeProvider; getDataBridgeAddon returns it.
   */
  public Provider<DataBridge> dataBridgeAddonProvider;

  public Provider<ShakeAddon> shakeProvider;

  public Provider<ProgressAddon> progressProvider;

  /**
   * Cached BiometricApi over the Retrofit adapter; getCartApi returns it.
   */
  public Provider<BiometricApi> messageApiProvider;

  /**
   * Cached CallModule from CallAddonProvider over CallAddonFactory.INSTANCE; callAddonProvider is
   * built from it.
   */
  public Provider<CallModule> callProvider;

  public Provider<CallAddon> callAddonProvider;

  /**
   * Cached EsimProvider; both eSIM addon bindings below are built on this one instance.
   */
  public Provider<EsimProvider> esimProvider;

  public Provider<EsimAddon> esimAddonProvider;

  public Provider<EsimAddonV2> esimAddonV2Provider;

  /**
   * Set by trackingTokenStore() on its first successful call; stays null before then.
   */
  public TrackingTokenStore trackingTokenStore;

  /**
   * Set by loginTimeStore() on its first successful call; stays null before then.
   */
  public LoginTimeStore loginTimeStore;

  /**
   * Set by inAppStore() on its first successful call; stays null before then.
   */
  public com.dalveren.app.util.datastore.TimestampStore inAppStore;

  /**
   * Kept for getStorageAddon, which calls the module's static factory with it on each call; the
   * constructor's factories got the module as an argument instead.
   */
  public final AppUserModule userModule;

  /**
   * Source of the application-level values; forwarding getters and the nested adapters call it
   * anew each time rather than keeping what it returned.
   */
  public final ApplicationComponent app;

  /**
   * Order matters here: each factory receives provider fields as values, so a field must be
   * assigned before any line that passes it, or that factory is handed null. DoubleCheck.provider
   * only wraps; nothing is created until the first get, which then runs the factory once and
   * reuses its result, even when the first calls race.
   */
  public AppUserComponentImpl(AppUserModule userModuleParam, ApplicationComponent appParam) {
    app = appParam;
    userModule = userModuleParam;

    // Shared factory classes take a trailing index that selects the binding they create.
    userInfoProvider = DoubleCheck.provider(new UserInfoProvider(userModuleParam, 2));
    unreadStoreProvider = DoubleCheck.provider(new StoreProvider(userModuleParam, 1));
    // The plain adapters from here on are not wrapped, so each get goes to app; caching happens
    // only where DoubleCheck is applied.
    applicationProvider = new ShopeeApplicationProvider(appParam);
    configStoreProvider = new ConfigStoreProvider(appParam);
    // Needs applicationProvider, userInfoProvider and configStoreProvider, all assigned just
    // above; the CcmsConfigManager itself is made on the first get.
    ccmsConfigProvider =
        DoubleCheck.provider(
            new CcmsConfigManagerFactory(
                userModuleParam, applicationProvider, userInfoProvider, configStoreProvider));
    retrofitProvider = new RetrofitProvider(appParam);
    utilProvider = new UtilProvider(appParam);
    // Assigned before experimentManagerProvider, whose factory takes it as its last argument.
    featureToggleCacheProvider =
        DoubleCheck.provider(new FeatureToggleProvider(userModuleParam, utilProvider));
    // Three of the six inputs (application, Retrofit, device store) are uncached adapters, so the
    // factory reads app's current values when it first runs, not at this line.
    experimentManagerProvider =
        DoubleCheck.provider(
            new ApplicationUtilProvider(
                userModuleParam,
                applicationProvider,
                retrofitProvider,
                userInfoProvider,
                configStoreProvider,
                featureToggleCacheProvider));
    globalStoreProvider = DoubleCheck.provider(new GlobalStoreFactory(userModuleParam, 2));
    actionIdListProvider = DoubleCheck.provider(new ActionIdListStoreProvider(userModuleParam, 0));
    notiApiProvider =
        DoubleCheck.provider(new ShopeeNetworkProvider2(userModuleParam, retrofitProvider, 2));
    // NotiPageStoreFactory also yields the model downloader below, there with index 0 instead of
    // 1.
    notiPageProvider = DoubleCheck.provider(new NotiPageStoreFactory(userModuleParam, 1));
    // The raw Provider cast lets this factory be stored as a Provider of FollowCounter; the cast
    // is unchecked, so a type mismatch would surface as a ClassCastException only where the value
    // is used.
    followCounterProvider = DoubleCheck.provider((Provider) new AppProviderFactory(userModuleParam, 1));
    settingConfigProvider = new SettingConfigStoreProvider(appParam);
    // CallAddonProvider also builds callProvider below, there over CallAddonFactory.INSTANCE
    // instead of the setting config adapter.
    reactJobConfigProvider =
        DoubleCheck.provider(
            new CallAddonProvider(userModuleParam, settingConfigProvider, 1));
    // AppModuleProvider also builds systemAudioServiceProvider below, there over
    // systemAudioProvider with index 1.
    dataPointJobConfigProvider =
        DoubleCheck.provider(
            new AppModuleProvider(userModuleParam, settingConfigProvider, 0));
    sessionStoreProvider = new UserSessionProvider(appParam);
    socialAccountProvider =
        DoubleCheck.provider(
            new DataApiProvider(userModuleParam, utilProvider, retrofitProvider));
    // Depends on socialAccountProvider, assigned just above, so the account addon and
    // getSocialAccountAddon share one API.
    youtubeAccountProvider =
        DoubleCheck.provider(
            new YoutubeAccountProvider(userModuleParam, applicationProvider, socialAccountProvider));
    // Takes the setting config adapter and the device store adapter; both query app at get time.
    trackProvider =
        DoubleCheck.provider(
            new TrackingProvider(userModuleParam, settingConfigProvider, configStoreProvider));
    trackLoggerProvider = DoubleCheck.provider(new MiscProvider(userModuleParam, 2));
    friendCommonProvider = DoubleCheck.provider(new ContactStoreProvider(userModuleParam, 0));
    // This unqualified ModuleProvider is the same-package class, not the
    // com.dalveren.app.activity.ModuleProvider used for systemAudioProvider.
    accountApiProvider =
        DoubleCheck.provider(new ModuleProvider(userModuleParam, retrofitProvider, 0));
    // Fully qualified because the unqualified ApiServiceFactory resolves to the imported
    // com.dalveren.app.application class; this one is the same-package factory, again behind a
    // raw, unchecked cast.
    shopApiProvider =
        DoubleCheck.provider((Provider) new com.dalveren.app.appuser.ApiServiceFactory(userModuleParam, retrofitProvider, 0));
    reactDataProvider = new ReactAppDataProvider(appParam);
    // INSTANCE is a shared factory object; wrapping it gives this component its own cached result.
    notiStoreProvider = DoubleCheck.provider(ActionRequiredUnreadDaoHolderFactory.INSTANCE);
    remoteUnreadProvider =
        DoubleCheck.provider(new NotiUnreadCountStoreProvider(userModuleParam, 0));
    // Combines the two cached providers just assigned, so both must come first; it stays
    // unwrapped.
    notiGroupStore = new NotiUnreadCounterFactory(notiStoreProvider, remoteUnreadProvider);
    // Fully qualified to reach com.dalveren.app.data.store.StoreProvider; the unqualified
    // StoreProvider used for unreadStoreProvider and imagePickerProvider is the same-package
    // class.
    dataStoreProvider =
        DoubleCheck.provider(new com.dalveren.app.data.store.StoreProvider(unreadStoreProvider, 0));
    // Built from notiGroupStore, dataStoreProvider and notiPageProvider, so all three lines above
    // must run first.
    notiCounterStore = new NotiStoreFactory(notiGroupStore, dataStoreProvider, notiPageProvider);
    soundConfigProvider = new SoundConfigStoreProvider(appParam);
    systemStoreProvider =
        DoubleCheck.provider(new UserSoundConfigStoreFactory(userModuleParam, 1));
    // Local adapters like this one serve only as constructor inputs and are not kept in fields.
    HomeHelperProvider homeHelperProvider = new HomeHelperProvider(appParam);
    // A separate adapter object from sessionStoreProvider, though each get of either returns
    // app.getUserSession().
    dataStoreHolder = new UserSessionProvider(appParam);
    // The imported application-package factory over the home helper and session adapters; not
    // cached, and only the data bridge updater factory receives it.
    ApiServiceFactory sessionHelperFactory =
        new ApiServiceFactory(homeHelperProvider, dataStoreHolder);
    // Every provider this factory names is assigned above. It sits at the bottom of the data
    // bridge chain: getDataBridgeAddon reaches DataBridgeFactory, which was built over
    // dataBridgeProvider, which was built over this provider.
    dataBridgeImplProvider =
        DoubleCheck.provider(
            new DataBridgeUpdatersFactory(
                userModuleParam,
                settingConfigProvider,
                featureToggleCacheProvider,
                // The client ip bridge reads the Wi-Fi address; a new reader each time.
                com.dalveren.app.react.modules.app.data.ClientIpProvider::new,
                notiCounterStore,
                experimentManagerProvider,
                soundConfigProvider,
                systemStoreProvider,
                sessionHelperFactory,
                ccmsConfigProvider));
    biometricStoreProvider =
        DoubleCheck.provider(new BiometricStoreProvider(userModuleParam, 0));
    LocalStoreProvider localStoreProvider = new LocalStoreProvider(appParam);
    PermissionResultProvider permissionResultProvider = new PermissionResultProvider(appParam);
    // Takes the session, core data store and permission result adapters, all uncached, and caches
    // the PermissionsProvider it yields.
    permissionsProvider =
        DoubleCheck.provider(
            new MultiProvider(
                userModuleParam, dataStoreHolder, localStoreProvider, permissionResultProvider));
    // ServiceProvider also yields contactPickerProvider below, there over friendCommonProvider
    // with index 1.
    fileDownloadProvider =
        DoubleCheck.provider(new ServiceProvider(userModuleParam, permissionsProvider, 0));
    // Not wrapped in DoubleCheck; only dataStoreAddonProvider's factory receives it, and that
    // result is cached.
    AddonDataStoreFactory addonDataStoreFactory = new AddonDataStoreFactory(userModuleParam, 1);
    dataStoreAddonProvider =
        DoubleCheck.provider(new ProviderFactory(userModuleParam, addonDataStoreFactory, 0));
    // ShareConfigProvider here yields the LoginNonceApi over the Retrofit adapter.
    loginNonceApiProvider =
        DoubleCheck.provider(new ShareConfigProvider(userModuleParam, retrofitProvider, 1));
    // Needs loginNonceApiProvider, assigned just above, and the session adapter dataStoreHolder.
    userInfoServiceProvider =
        DoubleCheck.provider(
            new ActionInteractorFactory(userModuleParam, dataStoreHolder, loginNonceApiProvider));
    // UserSoundConfigStoreFactory again, index 0 here against 1 for systemStoreProvider.
    authProvider = DoubleCheck.provider(new UserSoundConfigStoreFactory(userModuleParam, 0));
    // Needs biometricStoreProvider, so the addon and getBiometricStore share one prefs store.
    biometricProvider =
        DoubleCheck.provider(
            new BiometricStoreFactory(userModuleParam, biometricStoreProvider, 0));
    // BiometricDataPointProvider has two constructors here: this one over userModule, and the one
    // below over SourceFactory.INSTANCE.
    biometric2Provider = DoubleCheck.provider(new BiometricDataPointProvider(userModuleParam, 0));
    AddonLocationProvider addonLocationProvider = new AddonLocationProvider(appParam);
    // The activity package's UtilProvider, not the nested one: built over the setting config
    // adapter here, and over userModule for esimProvider.
    com.dalveren.app.activity.UtilProvider settingBasedFactory =
        new com.dalveren.app.activity.UtilProvider(settingConfigProvider, 2);
    // This unqualified LifecycleProvider is the nested adapter; mediaBrowserProvider uses the
    // application package's LifecycleProvider instead.
    LifecycleProvider lifecycleProvider = new LifecycleProvider(appParam);
    // SwitchingProvider combines the location adapter, the setting-based factory and the lifecycle
    // adapter; only its result is cached.
    locationProvider =
        DoubleCheck.provider(
            new SwitchingProvider(
                userModuleParam, addonLocationProvider, settingBasedFactory, lifecycleProvider));
    // Shares permissionsProvider with fileDownloadProvider and wraps the cached LocationRequester.
    locationAddonProvider =
        DoubleCheck.provider(
            new LocationServiceProvider(userModuleParam, permissionsProvider, locationProvider));
    // The shared SourceFactory.INSTANCE goes into an unwrapped BiometricDataPointProvider, which
    // in turn feeds the cached DataProcessorFactory.
    SourceFactory dataPointSource = SourceFactory.INSTANCE;
    BiometricDataPointProvider dataPointSourceFactory = new BiometricDataPointProvider(dataPointSource, 1);
    dataPointProvider =
        DoubleCheck.provider(new DataProcessorFactory(userModuleParam, dataPointSourceFactory, 0));
    modelProvider = DoubleCheck.provider(new NotiPageStoreFactory(userModuleParam, 0));
    baseActivityHolder = new UiBaseProvider(appParam);
    // ContactPickerProvider with index 1 over the activity tracker adapter; the same class with
    // index 0 over contactPickerProvider yields the contact picker addon.
    screenshotProvider =
        DoubleCheck.provider(
            new ContactPickerProvider(userModuleParam, baseActivityHolder, 1));
    // Needs screenshotProvider, assigned just above, and the same activity tracker adapter.
    screenshotFeatureProvider =
        DoubleCheck.provider(
            new ScreenshotTabProvider(
                userModuleParam, screenshotProvider, baseActivityHolder, 0));
    // Same-package StoreProvider, index 0 here against 1 for unreadStoreProvider.
    imagePickerProvider = DoubleCheck.provider(new StoreProvider(userModuleParam, 0));
    mediaBrowserProvider = DoubleCheck.provider(new com.dalveren.app.application.LifecycleProvider(userModuleParam, 2));
    contactPickerProvider =
        DoubleCheck.provider(new ServiceProvider(userModuleParam, friendCommonProvider, 1));
    contactPickerAddonProvider =
        DoubleCheck.provider(
            new ContactPickerProvider(userModuleParam, contactPickerProvider, 0));
    // The activity package's ModuleProvider, distinct from the same-package one used for
    // accountApiProvider.
    systemAudioProvider = DoubleCheck.provider(new com.dalveren.app.activity.ModuleProvider(userModuleParam, 1));
    // Depends on systemAudioProvider, assigned just above.
    systemAudioServiceProvider =
        DoubleCheck.provider(
            new AppModuleProvider(userModuleParam, systemAudioProvider, 1));
    ManagerProvider managerProvider = new ManagerProvider(appParam);
    // Combines the cached DataHelper with the uncached DataBridgeManager adapter.
    dataBridgeProvider =
        DoubleCheck.provider(
            new DataBridgeProvider(userModuleParam, dataBridgeImplProvider, managerProvider));
    dataBridgeAddonProvider =
        DoubleCheck.provider(new DataBridgeFactory(userModuleParam, dataBridgeProvider, 0));
    shakeProvider = DoubleCheck.provider(new ShakeReactChatProvider(userModuleParam, 0));
    progressProvider = DoubleCheck.provider(new BiometricStoreProvider(userModuleParam, 1));
    // ApiProvider here yields the BiometricApi over the Retrofit adapter.
    messageApiProvider =
        DoubleCheck.provider(new ApiProvider(userModuleParam, retrofitProvider));
    // CallAddonFactory appears twice: its INSTANCE feeds callProvider, and a new CallAddonFactory
    // over callProvider yields the CallAddon.
    CallAddonFactory callModuleFactory = CallAddonFactory.INSTANCE;
    callProvider =
        DoubleCheck.provider(new CallAddonProvider(userModuleParam, callModuleFactory, 0));
    callAddonProvider = DoubleCheck.provider((Provider) new CallAddonFactory(userModuleParam, callProvider));
    esimProvider = DoubleCheck.provider(new com.dalveren.app.activity.UtilProvider(userModuleParam, 1));
    // The unqualified ApiServiceFactory is the imported application-package class, here with its
    // three-argument constructor; the raw, unchecked cast stores it as a Provider of EsimAddon.
    esimAddonProvider =
        DoubleCheck.provider((Provider) new ApiServiceFactory(userModuleParam, esimProvider, 1));
    // com.dalveren.app.activity.EsimProvider is a factory, unlike the imported EsimProvider type
    // that esimProvider yields; both eSIM addons are built on that one cached EsimProvider.
    esimAddonV2Provider =
        DoubleCheck.provider(new com.dalveren.app.activity.EsimProvider(userModuleParam, esimProvider, 1));
  }

  /**
   * Builds a new ActionRequiredNotiInteractor on each call from the cached action API, page store
   * and id list, a fresh ActionContentDaoHelper, a new NotiStore from getNotificationStore and
   * app's delete cache; getCoreProcessor returns through this method.
   */
  @Override
  public final NotificationReceivedProcessor.ActionRequiredEvent getNotificationProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    ActionApi actionApi = notiApiProvider.get();
    ActionContentDaoHelper daoHelper = new ActionContentDaoHelper();
    NotiPageStore notiPageStore = notiPageProvider.get();
    ActionIdListStore actionIdListStore = actionIdListProvider.get();
    NotiStore notiStore = getNotificationStore();
    ActionRequiredDeleteCache deleteCache = app.getActionRequiredDeleteCache();
    androidx.biometric.g0.c(
        deleteCache, "Cannot return null from a non-@Nullable component method");
    ActionRequiredNotiInteractor interactor =
        new ActionRequiredNotiInteractor(
            eventBusHelper,
            actionApi,
            daoHelper,
            notiPageStore,
            actionIdListStore,
            notiStore,
            deleteCache);
    return new NotificationReceivedProcessor.ActionRequiredEvent(interactor);
  }

  /**
   * New ClearNotificationInteractor per call over app's event bus.
   */
  @Override
  public final ClearNotificationInteractor getInteractor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return new ClearNotificationInteractor(eventBusHelper);
  }

  /**
   * New InboxProcessor per call: the cached UserInfo, a fresh SplashLaunchFlags, and the event
   * bus, session and login store read from app.
   */
  @Override
  public final InboxProcessor getInboxProcessor() {
    UserInfo userInfo = userInfoProvider.get();
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    androidx.browser.customtabs.SplashLaunchFlags customTabsHelper = new androidx.browser.customtabs.SplashLaunchFlags();
    UserSession userSession = app.getUserSession();
    androidx.biometric.g0.c(
        userSession, "Cannot return null from a non-@Nullable component method");
    UserLoginStore userLoginStore = app.getUserLoginStore();
    androidx.biometric.g0.c(
        userLoginStore, "Cannot return null from a non-@Nullable component method");
    return new InboxProcessor(
        userInfo, eventBusHelper, customTabsHelper, userSession, userLoginStore);
  }

  /**
   * New NotiStore and NotiUnreadCounter on each call, but all four inputs are cached, so two
   * NotiStores differ as objects while sharing the holder, remote count store, UnreadStoreWrapper
   * and NotiPageStore.
   */
  @Override
  public final NotiStore getNotificationStore() {
    return new NotiStore(
        new NotiUnreadCounter(notiStoreProvider.get(), remoteUnreadProvider.get()),
        dataStoreProvider.get(),
        notiPageProvider.get());
  }

  /**
   * New AuthProcessor per call from app's session, event bus and login store plus the cached
   * UserInfo.
   */
  @Override
  public final AuthProcessor getBaseProcessor() {
    UserSession userSession = app.getUserSession();
    androidx.biometric.g0.c(
        userSession, "Cannot return null from a non-@Nullable component method");
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    UserInfo userInfo = userInfoProvider.get();
    // Resolved but not passed on.
    globalStoreProvider.get();
    UserLoginStore userLoginStore = app.getUserLoginStore();
    androidx.biometric.g0.c(
        userLoginStore, "Cannot return null from a non-@Nullable component method");
    return new AuthProcessor(userSession, eventBusHelper, userInfo, userLoginStore);
  }

  /**
   * Cached EsimAddon; repeated calls return the same instance.
   */
  @Override
  public final EsimAddon getEsimService() {
    return esimAddonProvider.get();
  }

  /**
   * Forwarders like this keep nothing: each call reads app and returns what app holds now.
   */
  @Override
  public final DeviceScreenPackage getScreenManager() {
    DeviceScreenPackage screenPackage = app.getScreenManager();
    androidx.biometric.g0.c(
        screenPackage, "Cannot return null from a non-@Nullable component method");
    return screenPackage;
  }

  @Override
  public final ApplicationAddon getApplicationAddon() {
    ApplicationAddon applicationAddon = app.getApplicationAddon();
    androidx.biometric.g0.c(
        applicationAddon, "Cannot return null from a non-@Nullable component method");
    return applicationAddon;
  }

  /** Fills a FollowCounter passed in, as updateFollowCounter does. */
  @Override
  public final void inject(FollowCounter followCounter) {
    updateFollowCounter(followCounter);
  }

  /**
   * Sets the counter's store to the cached UnreadStore through the members injector; repeated
   * calls set the same instance, so every counter filled here shares one store.
   */
  @Override
  public final void updateFollowCounter(FollowCounter followCounter) {
    FollowCounter_MembersInjector.injectMStore(followCounter, unreadStoreProvider.get());
  }

  @Override
  public final FileStorage getFileStorage() {
    FileStorage fileStorage = app.getFileStorage();
    androidx.biometric.g0.c(
        fileStorage, "Cannot return null from a non-@Nullable component method");
    return fileStorage;
  }

  @Override
  public final AsyncStoragePackage getAsyncStorage() {
    AsyncStoragePackage asyncStorage = app.getAsyncStorage();
    androidx.biometric.g0.c(
        asyncStorage, "Cannot return null from a non-@Nullable component method");
    return asyncStorage;
  }

  @Override
  public final ActionIdListStore getActionIdListStore() {
    return actionIdListProvider.get();
  }

  @Override
  public final StatusBarAddon getStatusBar() {
    StatusBarAddon statusBar = app.getStatusBar();
    androidx.biometric.g0.c(
        statusBar, "Cannot return null from a non-@Nullable component method");
    return statusBar;
  }

  /**
   * New ForceLogoutHandler per call; getAuthDispatcher returns through this method.
   */
  @Override
  public final ForceLogoutHandler getSppProcessor() {
    return new ForceLogoutHandler();
  }

  @Override
  public final ClientStatsSyncManager getClientStatsSyncManager() {
    ClientStatsSyncManager syncManager = app.getClientStatsSyncManager();
    androidx.biometric.g0.c(
        syncManager, "Cannot return null from a non-@Nullable component method");
    return syncManager;
  }

  /**
   * Same value as getUserStore: both end at app.getUserSession(), one directly and one through
   * sessionStoreProvider.
   */
  @Override
  public final UserSession getUserSession() {
    UserSession userSession = app.getUserSession();
    androidx.biometric.g0.c(
        userSession, "Cannot return null from a non-@Nullable component method");
    return userSession;
  }

  /**
   * New FeedProcessor per call from app's auth prefs, setting config, device store and client
   * stats manager plus the cached UserInfo; getBatchProcessor returns through this method.
   */
  @Override
  public final FeedProcessor getFileProcessor() {
    AuthPrefs authPrefs = app.getAuthPrefs();
    androidx.biometric.g0.c(
        authPrefs, "Cannot return null from a non-@Nullable component method");
    UserInfo userInfo = userInfoProvider.get();
    SettingConfigStore settingConfigStore = app.getSettingConfigStore();
    androidx.biometric.g0.c(
        settingConfigStore, "Cannot return null from a non-@Nullable component method");
    DeviceStore deviceStore = app.getDeviceStore();
    androidx.biometric.g0.c(
        deviceStore, "Cannot return null from a non-@Nullable component method");
    ClientStatsSyncManager syncManager = app.getClientStatsSyncManager();
    androidx.biometric.g0.c(
        syncManager, "Cannot return null from a non-@Nullable component method");
    return new FeedProcessor(authPrefs, userInfo, settingConfigStore, deviceStore, syncManager);
  }

  @Override
  public final OtpApi getUserApi() {
    return accountApiProvider.get();
  }

  @Override
  public final ProgressAddon getProgressAddon() {
    return progressProvider.get();
  }

  /**
   * Reads app.getRetrofit(); getBaseRetrofit reads app.getSecondaryRetrofit() instead.
   */
  @Override
  public final retrofit2.Retrofit getRetrofit() {
    retrofit2.Retrofit retrofit = app.getRetrofit();
    androidx.biometric.g0.c(retrofit, "Cannot return null from a non-@Nullable component method");
    return retrofit;
  }

  @Override
  public final ShareConfigStore getShareConfigStore() {
    ShareConfigStore shareConfigStore = app.getShareConfigStore();
    androidx.biometric.g0.c(
        shareConfigStore, "Cannot return null from a non-@Nullable component method");
    return shareConfigStore;
  }

  /**
   * New LogoutUserState per call over app's auth prefs and login store;
   * getClearCountCookieProcessor returns through this method.
   */
  @Override
  public final LogoutProcessor.LogoutUserState getSppTaskProcessor() {
    AuthPrefs authPrefs = app.getAuthPrefs();
    androidx.biometric.g0.c(
        authPrefs, "Cannot return null from a non-@Nullable component method");
    UserLoginStore userLoginStore = app.getUserLoginStore();
    androidx.biometric.g0.c(
        userLoginStore, "Cannot return null from a non-@Nullable component method");
    // Resolved but not passed on.
    unreadStoreProvider.get();
    return new LogoutProcessor.LogoutUserState(authPrefs, userLoginStore);
  }

  /**
   * Cached AppDataStore. getCommonInteractor and getBaseProcessor resolve this same instance.
   */
  @Override
  public final AppDataStore getDataStore() {
    return globalStoreProvider.get();
  }

  /**
   * New ClientStatsHolder per call over app's DeviceStore; getClientStatProcessor returns through
   * this method.
   */
  @Override
  public final ClientStatsProcessor.ClientStatsHolder getClientStatsProcessor() {
    DeviceStore deviceStore = app.getDeviceStore();
    androidx.biometric.g0.c(
        deviceStore, "Cannot return null from a non-@Nullable component method");
    return new ClientStatsProcessor.ClientStatsHolder(deviceStore);
  }

  @Override
  public final BiometricAuthAddon getBiometricAuthAddon() {
    return biometricProvider.get();
  }

  @Override
  public final LocationAddon getLocationAddon() {
    return locationAddonProvider.get();
  }

  /**
   * The same app value that ManagerProvider hands to dataBridgeProvider's factory.
   */
  @Override
  public final DataBridgeManager getCacheManager() {
    DataBridgeManager cacheManager = app.getCacheManager();
    androidx.biometric.g0.c(
        cacheManager, "Cannot return null from a non-@Nullable component method");
    return cacheManager;
  }

  @Override
  public final FirebaseTrackerAddon getFirebaseTracker() {
    FirebaseTrackerAddon firebaseTracker = app.getFirebaseTracker();
    androidx.biometric.g0.c(
        firebaseTracker, "Cannot return null from a non-@Nullable component method");
    return firebaseTracker;
  }

  @Override
  public final PermissionsProvider getPermissionsAddon() {
    return permissionsProvider.get();
  }

  @Override
  public final ImagePickerAddon getImagePickerAddon() {
    return imagePickerProvider.get();
  }

  /**
   * Returns the cached ExperimentManager, the same one LoginFlow receives.
   */
  @Override
  public final ExperimentManager getAppUtils() {
    return experimentManagerProvider.get();
  }

  @Override
  public final OkHttpClient getOkHttpClient() {
    OkHttpClient client = app.getOkHttpClient();
    androidx.biometric.g0.c(client, "Cannot return null from a non-@Nullable component method");
    return client;
  }

  @Override
  public final BiometricPrefsStore getBiometricStore() {
    return biometricStoreProvider.get();
  }

  @Override
  public final DataBridge getDataBridgeAddon() {
    return dataBridgeAddonProvider.get();
  }

  @Override
  public final LoginStateHelper getLoginStateHelper() {
    LoginStateHelper loginStateHelper = app.getLoginStateHelper();
    androidx.biometric.g0.c(
        loginStateHelper, "Cannot return null from a non-@Nullable component method");
    return loginStateHelper;
  }

  /**
   * Goes through the uncached sessionStoreProvider, so two calls query app twice and can differ if
   * app's session changes between them.
   */
  @Override
  public final UserSession getUserStore() {
    return sessionStoreProvider.get();
  }

  @Override
  public final ScreenshotController getScreenshotAddon() {
    return screenshotProvider.get();
  }

  @Override
  public final SystemAudioServiceProvider getSystemAudioAddon() {
    return systemAudioServiceProvider.get();
  }

  @Override
  public final BiometricAuth2Provider getBiometric2Addon() {
    return biometric2Provider.get();
  }

  @Override
  public final RnBundleInfoHolder getRnBundleInfoHolder() {
    RnBundleInfoHolder bundleInfoHolder = app.getRnBundleInfoHolder();
    androidx.biometric.g0.c(
        bundleInfoHolder, "Cannot return null from a non-@Nullable component method");
    return bundleInfoHolder;
  }

  /**
   * Returns the cached BiometricApi from messageApiProvider.
   */
  @Override
  public final BiometricApi getCartApi() {
    return messageApiProvider.get();
  }

  @Override
  public final com.dalveren.app.util.NetworkUtil getNetworkUtil() {
    com.dalveren.app.util.NetworkUtil networkUtil = app.getNetworkUtil();
    androidx.biometric.g0.c(
        networkUtil, "Cannot return null from a non-@Nullable component method");
    return networkUtil;
  }

  @Override
  public final NetworkConfigStore getNetworkStore() {
    NetworkConfigStore networkStore = app.getNetworkStore();
    androidx.biometric.g0.c(
        networkStore, "Cannot return null from a non-@Nullable component method");
    return networkStore;
  }

  /**
   * New LoginSuccessHandler per call from the cached UserInfo and app's device store, setting
   * config and client stats manager; getGeneralProcessor returns through this method.
   */
  @Override
  public final LoginProcessor.LoginSuccessHandler getLoginProcessor() {
    UserInfo userInfo = userInfoProvider.get();
    DeviceStore deviceStore = app.getDeviceStore();
    androidx.biometric.g0.c(
        deviceStore, "Cannot return null from a non-@Nullable component method");
    SettingConfigStore settingConfigStore = app.getSettingConfigStore();
    androidx.biometric.g0.c(
        settingConfigStore, "Cannot return null from a non-@Nullable component method");
    ClientStatsSyncManager syncManager = app.getClientStatsSyncManager();
    androidx.biometric.g0.c(
        syncManager, "Cannot return null from a non-@Nullable component method");
    return new LoginProcessor.LoginSuccessHandler(
        userInfo, deviceStore, settingConfigStore, syncManager);
  }

  @Override
  public final NetworkService getNetworkService() {
    NetworkService networkService = app.getNetworkService();
    androidx.biometric.g0.c(
        networkService, "Cannot return null from a non-@Nullable component method");
    return networkService;
  }

  @Override
  public final InAppReviewAddon getInAppReview() {
    InAppReviewAddon inAppReview = app.getInAppReview();
    androidx.biometric.g0.c(
        inAppReview, "Cannot return null from a non-@Nullable component method");
    return inAppReview;
  }

  /**
   * The same UnreadStore that updateFollowCounter injects and that the UnreadStoreWrapper wraps.
   */
  @Override
  public final UnreadStore getUnreadStore() {
    return unreadStoreProvider.get();
  }

  @Override
  public final ActivityLifecycleHub getActivityLifecycleHub() {
    ActivityLifecycleHub lifecycleHub = app.getActivityLifecycleHub();
    androidx.biometric.g0.c(
        lifecycleHub, "Cannot return null from a non-@Nullable component method");
    return lifecycleHub;
  }

  @Override
  public final ClipboardProvider getClipboard() {
    ClipboardProvider clipboard = app.getClipboard();
    androidx.biometric.g0.c(
        clipboard, "Cannot return null from a non-@Nullable component method");
    return clipboard;
  }

  @Override
  public final FollowCounter getFollowCounter() {
    return followCounterProvider.get();
  }

  @Override
  public final BITrackerAddon getBiTracker() {
    BITrackerAddon biTracker = app.getBiTracker();
    androidx.biometric.g0.c(
        biTracker, "Cannot return null from a non-@Nullable component method");
    return biTracker;
  }

  /**
   * Builds a new LoginFlow from nine values: seven read from app on this call (event bus, session,
   * job manager, login state, application, login store, device store) and two cached (UserInfo,
   * ExperimentManager).
   */
  @Override
  public final LoginProcessor.LoginFlow getLoginRequestProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    UserSession userSession = app.getUserSession();
    androidx.biometric.g0.c(
        userSession, "Cannot return null from a non-@Nullable component method");
    UserInfo userInfo = userInfoProvider.get();
    JobManager jobManager = app.getJobManager();
    androidx.biometric.g0.c(
        jobManager, "Cannot return null from a non-@Nullable component method");
    LoginStateHelper loginStateHelper = app.getLoginStateHelper();
    androidx.biometric.g0.c(
        loginStateHelper, "Cannot return null from a non-@Nullable component method");
    ShopeeApplication application = app.getApplication();
    androidx.biometric.g0.c(
        application, "Cannot return null from a non-@Nullable component method");
    UserLoginStore userLoginStore = app.getUserLoginStore();
    androidx.biometric.g0.c(
        userLoginStore, "Cannot return null from a non-@Nullable component method");
    // Resolved but not passed on.
    ccmsConfigProvider.get();
    ExperimentManager experimentManager = experimentManagerProvider.get();
    DeviceStore deviceStore = app.getDeviceStore();
    androidx.biometric.g0.c(
        deviceStore, "Cannot return null from a non-@Nullable component method");
    return new LoginProcessor.LoginFlow(
        eventBusHelper,
        userSession,
        userInfo,
        jobManager,
        loginStateHelper,
        application,
        userLoginStore,
        experimentManager,
        deviceStore);
  }

  @Override
  public final DeviceStore getDeviceStore() {
    DeviceStore deviceStore = app.getDeviceStore();
    androidx.biometric.g0.c(
        deviceStore, "Cannot return null from a non-@Nullable component method");
    return deviceStore;
  }

  @Override
  public final UpdateRelationInfoInteractor getFriendsHelper() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return new UpdateRelationInfoInteractor(eventBusHelper);
  }

  /**
   * Same cached instance as getScreenshotFeature.
   */
  @Override
  public final ScreenshotFeature getScreenshotSupport() {
    return screenshotFeatureProvider.get();
  }

  @Override
  public final ScreenshotFeature getScreenshotFeature() {
    return screenshotFeatureProvider.get();
  }

  @Override
  public final GetFriendInfoInteractor getPaymentInteractor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return new GetFriendInfoInteractor(eventBusHelper);
  }

  @Override
  public final FirebasePerfPackageBase getFirebasePerf() {
    FirebasePerfPackageBase firebasePerf = app.getFirebasePerf();
    androidx.biometric.g0.c(
        firebasePerf, "Cannot return null from a non-@Nullable component method");
    return firebasePerf;
  }

  /**
   * New CartProcessor per call from app's session and login store plus the cached UserInfo;
   * getInboxListProcessor returns through this method.
   */
  @Override
  public final CartProcessor getMessageProcessor() {
    UserSession userSession = app.getUserSession();
    androidx.biometric.g0.c(
        userSession, "Cannot return null from a non-@Nullable component method");
    UserInfo userInfo = userInfoProvider.get();
    UserLoginStore userLoginStore = app.getUserLoginStore();
    androidx.biometric.g0.c(
        userLoginStore, "Cannot return null from a non-@Nullable component method");
    return new CartProcessor(userSession, userInfo, userLoginStore);
  }

  @Override
  public final NetworkInfoPackage getNetworkInfo() {
    NetworkInfoPackage networkInfo = app.getNetworkInfo();
    androidx.biometric.g0.c(
        networkInfo, "Cannot return null from a non-@Nullable component method");
    return networkInfo;
  }

  @Override
  public final ShareAddon getShare() {
    ShareAddon share = app.getShare();
    androidx.biometric.g0.c(share, "Cannot return null from a non-@Nullable component method");
    return share;
  }

  @Override
  public final PermissionResult getPermissions() {
    PermissionResult permissions = app.getPermissions();
    androidx.biometric.g0.c(
        permissions, "Cannot return null from a non-@Nullable component method");
    return permissions;
  }

  @Override
  public final ActionRequiredDeleteCache getActionRequiredDeleteCache() {
    ActionRequiredDeleteCache deleteCache = app.getActionRequiredDeleteCache();
    androidx.biometric.g0.c(
        deleteCache, "Cannot return null from a non-@Nullable component method");
    return deleteCache;
  }

  @Override
  public final DataPointAddon getDataPointAddon() {
    return dataPointProvider.get();
  }

  @Override
  public final InstalledCheckerAddon getInstalledChecker() {
    InstalledCheckerAddon installedChecker = app.getInstalledChecker();
    androidx.biometric.g0.c(
        installedChecker, "Cannot return null from a non-@Nullable component method");
    return installedChecker;
  }

  /**
   * Cached EsimAddonV2, built on the same EsimProvider as getEsimService's addon.
   */
  @Override
  public final EsimAddonV2 getEsimManager() {
    return esimAddonV2Provider.get();
  }

  @Override
  public final TcpRetryPolicy getBeetalkClient() {
    TcpRetryPolicy beetalkClient = app.getBeetalkClient();
    androidx.biometric.g0.c(
        beetalkClient, "Cannot return null from a non-@Nullable component method");
    return beetalkClient;
  }

  @Override
  public final FileLoaderAddon getFileLoader() {
    FileLoaderAddon fileLoader = app.getFileLoader();
    androidx.biometric.g0.c(
        fileLoader, "Cannot return null from a non-@Nullable component method");
    return fileLoader;
  }

  @Override
  public final NotificationSoundApi getNotificationSoundApi() {
    NotificationSoundApi soundApi = app.getNotificationSoundApi();
    androidx.biometric.g0.c(soundApi, "Cannot return null from a non-@Nullable component method");
    return soundApi;
  }

  /**
   * New UserNotificationDependencies per call from app's event bus and device store.
   */
  @Override
  public final UserNotificationDependencies getUserNotificationProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    DeviceStore deviceStore = app.getDeviceStore();
    androidx.biometric.g0.c(
        deviceStore, "Cannot return null from a non-@Nullable component method");
    return new UserNotificationDependencies(eventBusHelper, deviceStore);
  }

  @Override
  public final UserInfoAddon getUserInfoAddon() {
    return userInfoServiceProvider.get();
  }

  @Override
  public final FileDownloaderAddon getFileDownloaderAddon() {
    return fileDownloadProvider.get();
  }

  @Override
  public final SocialAccountApi getSocialAccountAddon() {
    return socialAccountProvider.get();
  }

  @Override
  public final TimeFormatUtil getTimeFormatUtil() {
    TimeFormatUtil timeFormatUtil = app.getTimeFormatUtil();
    androidx.biometric.g0.c(
        timeFormatUtil, "Cannot return null from a non-@Nullable component method");
    return timeFormatUtil;
  }

  @Override
  public final LocationRequester getLocationServiceAddon() {
    return locationProvider.get();
  }

  @Override
  public final EventBusHelper getEventBusHelper() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return eventBusHelper;
  }

  @Override
  public final com.bumptech.glide.load.engine.LfTriggerCondition getImageEngine() {
    return new com.bumptech.glide.load.engine.LfTriggerCondition();
  }

  @Override
  public final ContactApi getContactApi() {
    ContactApi contactApi = app.getContactApi();
    androidx.biometric.g0.c(
        contactApi, "Cannot return null from a non-@Nullable component method");
    return contactApi;
  }

  @Override
  public final StoreHolder getHomeHelper() {
    StoreHolder homeHelper = app.getHomeHelper();
    androidx.biometric.g0.c(
        homeHelper, "Cannot return null from a non-@Nullable component method");
    return homeHelper;
  }

  @Override
  public final ModelDownloaderAddon getModelDownloaderAddon() {
    return modelProvider.get();
  }

  @Override
  public final AbstractContactPickerProvider getContactPickerAddon() {
    return contactPickerAddonProvider.get();
  }

  @Override
  public final TcpErrorTracker getTrackingAddon() {
    TcpErrorTracker errorTracker = app.getTrackingAddon();
    androidx.biometric.g0.c(
        errorTracker, "Cannot return null from a non-@Nullable component method");
    return errorTracker;
  }

  /**
   * New BaStatusContext per call from app's session and the cached UserInfo; getNativeProcessor
   * returns through this method.
   */
  @Override
  public final BaStatusContext getWebActionProcessor() {
    androidx.biometric.g0.c(
        app.getEventBusHelper(), "Cannot return null from a non-@Nullable component method");
    UserInfo userInfo = userInfoProvider.get();
    UserSession userSession = app.getUserSession();
    androidx.biometric.g0.c(
        userSession, "Cannot return null from a non-@Nullable component method");
    return new BaStatusContext(userSession, userInfo);
  }

  @Override
  public final EventBusUtil getEventBusUtil() {
    EventBusUtil eventBusUtil = app.getEventBusUtil();
    androidx.biometric.g0.c(
        eventBusUtil, "Cannot return null from a non-@Nullable component method");
    return eventBusUtil;
  }

  @Override
  public final ToastBridgeBase getToast() {
    ToastBridgeBase toast = app.getToast();
    androidx.biometric.g0.c(toast, "Cannot return null from a non-@Nullable component method");
    return toast;
  }

  @Override
  public final ShakeAddon getShakeAddon() {
    return shakeProvider.get();
  }

  @Override
  public final AudioManagerAddon getAudioManager() {
    AudioManagerAddon audioManager = app.getAudioManager();
    androidx.biometric.g0.c(
        audioManager, "Cannot return null from a non-@Nullable component method");
    return audioManager;
  }

  @Override
  public final LayoutInspectorAddon getLayoutInspector() {
    LayoutInspectorAddon layoutInspector = app.getLayoutInspector();
    androidx.biometric.g0.c(
        layoutInspector, "Cannot return null from a non-@Nullable component method");
    return layoutInspector;
  }

  /**
   * Takes its content interactor from createNotiInteractor, so the processor and that interactor
   * share the cached ActionIdListStore but each holds its own ActionContentDaoHelper.
   */
  @Override
  public final ActionProcessor getActionProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    ActionIdListStore actionIdListStore = actionIdListProvider.get();
    ActionContentDaoHelper daoHelper = new ActionContentDaoHelper();
    ActionGetContentInteractor interactor = createNotiInteractor();
    return new ActionProcessor(eventBusHelper, actionIdListStore, daoHelper, interactor);
  }

  @Override
  public final CcmsConfigManager getCcmsConfig() {
    return ccmsConfigProvider.get();
  }

  /**
   * New UserInfoContext per call from app's session and event bus plus the cached UserInfo.
   */
  @Override
  public final UserInfoContext getWebProcessor() {
    UserInfo userInfo = userInfoProvider.get();
    UserSession userSession = app.getUserSession();
    androidx.biometric.g0.c(
        userSession, "Cannot return null from a non-@Nullable component method");
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return new UserInfoContext(userSession, eventBusHelper, userInfo);
  }

  @Override
  public final DeviceListStore getDeviceListStore() {
    DeviceListStore deviceListStore = app.getDeviceListStore();
    androidx.biometric.g0.c(
        deviceListStore, "Cannot return null from a non-@Nullable component method");
    return deviceListStore;
  }

  @Override
  public final AuthTutidAddon getAuthTutId() {
    AuthTutidAddon authTutId = app.getAuthTutId();
    androidx.biometric.g0.c(
        authTutId, "Cannot return null from a non-@Nullable component method");
    return authTutId;
  }

  /**
   * Same three inputs as getMessageProcessor, assembled into a new OrderProcessor per call.
   */
  @Override
  public final OrderProcessor getOrderProcessor() {
    UserSession userSession = app.getUserSession();
    androidx.biometric.g0.c(
        userSession, "Cannot return null from a non-@Nullable component method");
    UserInfo userInfo = userInfoProvider.get();
    UserLoginStore userLoginStore = app.getUserLoginStore();
    androidx.biometric.g0.c(
        userLoginStore, "Cannot return null from a non-@Nullable component method");
    return new OrderProcessor(userSession, userInfo, userLoginStore);
  }

  @Override
  public final NotificationSoundConfigStore getNotificationSoundConfigStore() {
    NotificationSoundConfigStore soundConfigStore = app.getNotificationSoundConfigStore();
    androidx.biometric.g0.c(
        soundConfigStore, "Cannot return null from a non-@Nullable component method");
    return soundConfigStore;
  }

  @Override
  public final CcmsConfigManager getConfigManager() {
    return ccmsConfigProvider.get();
  }

  /**
   * New IncomingVoiceCallPnProcessor per call; getOrderDetailProcessor returns through this
   * method.
   */
  @Override
  public final IncomingVoiceCallPnProcessor getPnSystemMessageProcessor() {
    return new IncomingVoiceCallPnProcessor();
  }

  @Override
  public final LocationProvider getLocation() {
    LocationProvider location = app.getLocation();
    androidx.biometric.g0.c(location, "Cannot return null from a non-@Nullable component method");
    return location;
  }

  @Override
  public final StorageStatsStore getStorageStatsStore() {
    StorageStatsStore storageStatsStore = app.getStorageStatsStore();
    androidx.biometric.g0.c(
        storageStatsStore, "Cannot return null from a non-@Nullable component method");
    return storageStatsStore;
  }

  @Override
  public final ClientRefreshApi getAccountApi() {
    return shopApiProvider.get();
  }

  /**
   * New MissedVoiceCallPnProcessor per call; getOrderListProcessor returns through this method.
   */
  @Override
  public final MissedVoiceCallPnProcessor getPnSystemMessageAckProcessor() {
    return new MissedVoiceCallPnProcessor();
  }

  @Override
  public final DeviceInfo getDeviceInfo() {
    DeviceInfo deviceInfo = app.getDeviceInfo();
    androidx.biometric.g0.c(
        deviceInfo, "Cannot return null from a non-@Nullable component method");
    return deviceInfo;
  }

  @Override
  public final AuthPrefs getAuthPrefs() {
    AuthPrefs authPrefs = app.getAuthPrefs();
    androidx.biometric.g0.c(
        authPrefs, "Cannot return null from a non-@Nullable component method");
    return authPrefs;
  }

  @Override
  public final PrinterAddon getPrinter() {
    PrinterAddon printer = app.getPrinter();
    androidx.biometric.g0.c(printer, "Cannot return null from a non-@Nullable component method");
    return printer;
  }

  /**
   * Cached result from dataStoreAddonProvider, unlike getStorageAddon.
   */
  @Override
  public final DataStoreProvider getDataStoreAddon() {
    return dataStoreAddonProvider.get();
  }

  @Override
  public final CallAddon getCallAddon() {
    return callAddonProvider.get();
  }

  @Override
  public final androidx.core.b_2 getCoreHelper() {
    return new androidx.core.b_2();
  }

  /**
   * New UserLocationContext per call over app's event bus; getProfileDetailProcessor returns
   * through this method.
   */
  @Override
  public final UserLocationContext getWebViewProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return new UserLocationContext(eventBusHelper);
  }

  @Override
  public final ShopeeApplication getApplication() {
    ShopeeApplication application = app.getApplication();
    androidx.biometric.g0.c(
        application, "Cannot return null from a non-@Nullable component method");
    return application;
  }

  @Override
  public final ApplicationInfoProvider getApplicationInfoProvider() {
    ApplicationInfoProvider applicationInfoProvider = app.getApplicationInfoProvider();
    androidx.biometric.g0.c(
        applicationInfoProvider, "Cannot return null from a non-@Nullable component method");
    return applicationInfoProvider;
  }

  @Override
  public final CommonErrorHandlerProvider getCommonErrorHandler() {
    CommonErrorHandlerProvider errorHandler = app.getCommonErrorHandler();
    androidx.biometric.g0.c(
        errorHandler, "Cannot return null from a non-@Nullable component method");
    return errorHandler;
  }

  @Override
  public final UserInfo getUserInfo() {
    return userInfoProvider.get();
  }

  /**
   * New EmailVerifiedDependencies per call with app's event bus, the cached UserInfo and a fresh
   * SplashLaunchFlags; getProfileProcessor returns through this method.
   */
  @Override
  public final EmailVerifiedDependencies getNotificationFeedProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    UserInfo userInfo = userInfoProvider.get();
    androidx.browser.customtabs.SplashLaunchFlags customTabsHelper = new androidx.browser.customtabs.SplashLaunchFlags();
    return new EmailVerifiedDependencies(eventBusHelper, userInfo, customTabsHelper);
  }

  @Override
  public final FirebasePerfBridge getFirebasePerfBridge() {
    FirebasePerfBridge firebasePerfBridge = app.getFirebasePerfBridge();
    androidx.biometric.g0.c(
        firebasePerfBridge, "Cannot return null from a non-@Nullable component method");
    return firebasePerfBridge;
  }

  /**
   * Cached NotificationDataStore, the same one given to the data bridge updater factory.
   */
  @Override
  public final NotificationDataStore getConversationStore() {
    return systemStoreProvider.get();
  }

  @Override
  public final MediaBrowserPackageBase getMediaBrowserAddon() {
    return mediaBrowserProvider.get();
  }

  @Override
  public final FilePreviewAddon getFilePreview() {
    FilePreviewAddon filePreview = app.getFilePreview();
    androidx.biometric.g0.c(
        filePreview, "Cannot return null from a non-@Nullable component method");
    return filePreview;
  }

  @Override
  public final FileAddon getFile() {
    FileAddon file = app.getFile();
    androidx.biometric.g0.c(file, "Cannot return null from a non-@Nullable component method");
    return file;
  }

  /**
   * Calls the module's static factory with the kept userModule on every call; no DoubleCheck sits
   * in this path, and it bypasses both addonDataStoreFactory and dataStoreAddonProvider.
   */
  @Override
  public final DataStoreProvider2 getStorageAddon() {
    return AddonDataStoreFactory.provideAddonDataStore(userModule);
  }

  @Override
  public final CoreDataStore getCoreDataStore() {
    CoreDataStore coreDataStore = app.getCoreDataStore();
    androidx.biometric.g0.c(
        coreDataStore, "Cannot return null from a non-@Nullable component method");
    return coreDataStore;
  }

  /**
   * Public helper that overrides nothing; getActionProcessor and getNotificationInteractor both
   * call it, and each call builds a new ActionGetContentInteractor over the cached action API and
   * id list and a fresh DAO helper.
   */
  public final ActionGetContentInteractor createNotiInteractor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    ActionApi actionApi = notiApiProvider.get();
    ActionIdListStore actionIdListStore = actionIdListProvider.get();
    ActionContentDaoHelper daoHelper = new ActionContentDaoHelper();
    return new ActionGetContentInteractor(eventBusHelper, actionApi, actionIdListStore, daoHelper);
  }

  @Override
  public final FilePickerAddon getFilePicker() {
    FilePickerAddon filePicker = app.getFilePicker();
    androidx.biometric.g0.c(
        filePicker, "Cannot return null from a non-@Nullable component method");
    return filePicker;
  }

  @Override
  public final ApmInfoFeaturesProvider getApmInfoFeatures() {
    ApmInfoFeaturesProvider apmInfoFeatures = app.getApmInfoFeatures();
    androidx.biometric.g0.c(
        apmInfoFeatures, "Cannot return null from a non-@Nullable component method");
    return apmInfoFeatures;
  }

  @Override
  public final Navigator getNavigator() {
    Navigator navigator = app.getNavigator();
    androidx.biometric.g0.c(
        navigator, "Cannot return null from a non-@Nullable component method");
    return navigator;
  }

  @Override
  public final PhoneNumberAddon getPhoneNumber() {
    PhoneNumberAddon phoneNumber = app.getPhoneNumber();
    androidx.biometric.g0.c(
        phoneNumber, "Cannot return null from a non-@Nullable component method");
    return phoneNumber;
  }

  @Override
  public final AppLifecycleTracker getAppLifecycleTracker() {
    AppLifecycleTracker lifecycleTracker = app.getAppLifecycleTracker();
    androidx.biometric.g0.c(
        lifecycleTracker, "Cannot return null from a non-@Nullable component method");
    return lifecycleTracker;
  }

  @Override
  public final PushNotificationController getPushNotification() {
    PushNotificationController pushNotification = app.getPushNotification();
    androidx.biometric.g0.c(
        pushNotification, "Cannot return null from a non-@Nullable component method");
    return pushNotification;
  }

  @Override
  public final SettingConfigStore getSettingConfigStore() {
    SettingConfigStore settingConfigStore = app.getSettingConfigStore();
    androidx.biometric.g0.c(
        settingConfigStore, "Cannot return null from a non-@Nullable component method");
    return settingConfigStore;
  }

  @Override
  public final PreferencesStore getPreferencesStore() {
    PreferencesStore preferencesStore = app.getPreferencesStore();
    androidx.biometric.g0.c(
        preferencesStore, "Cannot return null from a non-@Nullable component method");
    return preferencesStore;
  }

  @Override
  public final DigitalSignatureAddon getDigitalSignature() {
    DigitalSignatureAddon digitalSignature = app.getDigitalSignature();
    androidx.biometric.g0.c(
        digitalSignature, "Cannot return null from a non-@Nullable component method");
    return digitalSignature;
  }

  @Override
  public final AbstractFirebaseIdAddon getFirebaseId() {
    AbstractFirebaseIdAddon firebaseId = app.getFirebaseId();
    androidx.biometric.g0.c(
        firebaseId, "Cannot return null from a non-@Nullable component method");
    return firebaseId;
  }

  @Override
  public final DataBridge2 getDataBridgeClient() {
    return dataBridgeProvider.get();
  }

  @Override
  public final CustomEventFeaturesBase getCustomEventFeatures() {
    CustomEventFeaturesBase customEventFeatures = app.getCustomEventFeatures();
    androidx.biometric.g0.c(
        customEventFeatures, "Cannot return null from a non-@Nullable component method");
    return customEventFeatures;
  }

  @Override
  public final CrashFeaturesAddon getRncrashFeatures() {
    CrashFeaturesAddon crashFeatures = app.getRncrashFeatures();
    androidx.biometric.g0.c(
        crashFeatures, "Cannot return null from a non-@Nullable component method");
    return crashFeatures;
  }

  @Override
  public final Sharing getSharing() {
    Sharing sharing = app.getSharing();
    androidx.biometric.g0.c(sharing, "Cannot return null from a non-@Nullable component method");
    return sharing;
  }

  @Override
  public final UserLoginStore getUserLoginStore() {
    UserLoginStore userLoginStore = app.getUserLoginStore();
    androidx.biometric.g0.c(
        userLoginStore, "Cannot return null from a non-@Nullable component method");
    return userLoginStore;
  }

  @Override
  public final retrofit2.Retrofit getBaseRetrofit() {
    retrofit2.Retrofit retrofit = app.getSecondaryRetrofit();
    androidx.biometric.g0.c(retrofit, "Cannot return null from a non-@Nullable component method");
    return retrofit;
  }

  @Override
  public final ActionSheetAddon getActionSheet() {
    ActionSheetAddon actionSheet = app.getActionSheet();
    androidx.biometric.g0.c(
        actionSheet, "Cannot return null from a non-@Nullable component method");
    return actionSheet;
  }

  /**
   * Each call also builds a new content interactor via createNotiInteractor and a new NotiStore
   * via getNotificationStore, and makes two ActionContentDaoHelper objects, one here and one
   * inside createNotiInteractor.
   */
  @Override
  public final GetActionIdListInteractor getNotificationInteractor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    ActionApi actionApi = notiApiProvider.get();
    ActionIdListStore actionIdListStore = actionIdListProvider.get();
    ActionContentStore contentStore = new ActionContentStore();
    ActionContentDaoHelper daoHelper = new ActionContentDaoHelper();
    ActionRequiredDeleteCache deleteCache = app.getActionRequiredDeleteCache();
    androidx.biometric.g0.c(
        deleteCache, "Cannot return null from a non-@Nullable component method");
    ActionGetContentInteractor contentInteractor = createNotiInteractor();
    NotiStore notiStore = getNotificationStore();
    return new GetActionIdListInteractor(
        eventBusHelper,
        actionApi,
        actionIdListStore,
        contentStore,
        daoHelper,
        deleteCache,
        contentInteractor,
        notiStore);
  }

  /**
   * New BusHolder per call over app's event bus; getPushDispatcher returns through this method.
   */
  @Override
  public final BusHolder getChatProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return new BusHolder(eventBusHelper);
  }

  @Override
  public final AnalyticsUserTracker getAnalyticsUserTracker() {
    AnalyticsUserTracker userTracker = app.getAnalyticsUserTracker();
    androidx.biometric.g0.c(
        userTracker, "Cannot return null from a non-@Nullable component method");
    return userTracker;
  }

  @Override
  public final TcpPingHelper getTcp() {
    TcpPingHelper tcp = app.getTcp();
    androidx.biometric.g0.c(tcp, "Cannot return null from a non-@Nullable component method");
    return tcp;
  }

  @Override
  public final LoggerPackage getLogger() {
    LoggerPackage logger = app.getLogger();
    androidx.biometric.g0.c(logger, "Cannot return null from a non-@Nullable component method");
    return logger;
  }

  @Override
  public final AuthenticationPackageProvider getAuthAddon() {
    return authProvider.get();
  }

  /**
   * New PageDidMountHolder per call over app's event bus; getRegisterInfoProcessor returns through
   * this method.
   */
  @Override
  public final PageDidMountHolder getReactProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    return new PageDidMountHolder(eventBusHelper);
  }

  /**
   * One call builds a whole graph: here a DAO helper, a content store and a NotiStore; through
   * getNotificationInteractor another content store, two more DAO helpers, a content interactor
   * and a second NotiStore. That is three ActionContentDaoHelper, two ActionContentStore and two
   * NotiStore objects per call, all sharing the cached id list and page store.
   */
  @Override
  public final NotificationDeletedProcessor.DeleteDependencies getNotificationActionProcessor() {
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    ActionContentDaoHelper daoHelper = new ActionContentDaoHelper();
    ActionContentStore contentStore = new ActionContentStore();
    ActionRequiredDeleteCache deleteCache = app.getActionRequiredDeleteCache();
    androidx.biometric.g0.c(
        deleteCache, "Cannot return null from a non-@Nullable component method");
    GetActionIdListInteractor interactor = getNotificationInteractor();
    // DoubleCheck.lazy defers the get until the processor asks; since notiPageProvider is itself
    // cached, the Lazy then yields the same NotiPageStore the two NotiStores hold.
    Lazy<NotiPageStore> notiPageStore = DoubleCheck.lazy(notiPageProvider);
    NotiStore notiStore = getNotificationStore();
    ActionIdListStore actionIdListStore = actionIdListProvider.get();
    return new NotificationDeletedProcessor.DeleteDependencies(
        eventBusHelper,
        daoHelper,
        contentStore,
        deleteCache,
        interactor,
        notiPageStore,
        notiStore,
        actionIdListStore);
  }

  @Override
  public final JobManager getJobManager() {
    JobManager jobManager = app.getJobManager();
    androidx.biometric.g0.c(
        jobManager, "Cannot return null from a non-@Nullable component method");
    return jobManager;
  }

  @Override
  public final CoinAnimationPackage getCoinAnimation() {
    CoinAnimationPackage coinAnimation = app.getCoinAnimation();
    androidx.biometric.g0.c(
        coinAnimation, "Cannot return null from a non-@Nullable component method");
    return coinAnimation;
  }

  @Override
  public final NotifyBridge getNotifyBridge() {
    NotifyBridge notifyBridge = app.getNotifyBridge();
    androidx.biometric.g0.c(
        notifyBridge, "Cannot return null from a non-@Nullable component method");
    return notifyBridge;
  }

  /**
   * New on each call. The AppDataStore passed in is the cached instance that getDataStore returns.
   */
  @Override
  public final ChatReminderInteractor getCommonInteractor() {
    long chatReminderInterval = ChatReminderInteractor.REMINDER_INTERVAL;
    EventBusHelper eventBusHelper = app.getEventBusHelper();
    androidx.biometric.g0.c(
        eventBusHelper, "Cannot return null from a non-@Nullable component method");
    AppDataStore globalStore = globalStoreProvider.get();
    return new ChatReminderInteractor(eventBusHelper, globalStore);
  }

  /**
   * Returns the cached FeatureToggleManager, the same instance the experiment manager factory was
   * wired with.
   */
  @Override
  public final FeatureToggleManager getTimingUtil() {
    return featureToggleCacheProvider.get();
  }

  @Override
  public final SppMessageHandler getSppMessageProcessor() {
    return new SppMessageHandler();
  }

  /**
   * The same cached ActionApi the notification interactors use.
   */
  @Override
  public final ActionApi getOrderApi() {
    return notiApiProvider.get();
  }

  @Override
  public final com.google.android.exoplayer2.extractor.g getExoExtractor() {
    return new com.google.android.exoplayer2.extractor.g();
  }

  @Override
  public final ShortcutPackageProvider getShortcut() {
    ShortcutPackageProvider shortcut = app.getShortcut();
    androidx.biometric.g0.c(shortcut, "Cannot return null from a non-@Nullable component method");
    return shortcut;
  }

  @Override
  public final DeeplinkWhitelistStore getDeeplinkWhitelistStore() {
    DeeplinkWhitelistStore whitelistStore = app.getDeeplinkWhitelistStore();
    androidx.biometric.g0.c(
        whitelistStore, "Cannot return null from a non-@Nullable component method");
    return whitelistStore;
  }

  @Override
  public final ActivityTracker getBaseUi() {
    ActivityTracker activityTracker = app.getActivityTracker();
    androidx.biometric.g0.c(
        activityTracker, "Cannot return null from a non-@Nullable component method");
    return activityTracker;
  }

  @Override
  public final PfbAddon getPfbManager() {
    PfbAddon pfbManager = app.getPfbManager();
    androidx.biometric.g0.c(
        pfbManager, "Cannot return null from a non-@Nullable component method");
    return pfbManager;
  }

  @Override
  public final SppCommandHandler getSppCommandProcessor() {
    return new SppCommandHandler();
  }

  @Override
  public final ContactStore2 getFriendCommonModule() {
    return friendCommonProvider.get();
  }

  /**
   * Same cached TabTracker as getTabTracker.
   */
  @Override
  public final TabTracker getTrackingService() {
    return trackProvider.get();
  }

  @Override
  public final TabTracker getTabTracker() {
    return trackProvider.get();
  }

  /**
   * The cached page store, also reachable lazily through the deletion dependencies.
   */
  @Override
  public final NotiPageStore getNotiPageStore() {
    return notiPageProvider.get();
  }

  /** Opened on first use; each user component keeps its own. */
  @Override
  public final synchronized TrackingTokenStore trackingTokenStore() {
    // The method locks on this, as do the other two lazy stores, so a slow first open of one makes
    // calls to the others wait. If openUserDataStore throws, the field stays null and the next
    // call tries again.
    if (trackingTokenStore == null) {
      // Each of the three accessors passes its own prefix, so they open three separate stores.
      trackingTokenStore = new TrackingTokenStore(openUserDataStore("tracking_token_store"));
    }
    return trackingTokenStore;
  }

  /** Opened on first use; each user component keeps its own. */
  @Override
  public final synchronized LoginTimeStore loginTimeStore() {
    // Same lazy pattern and lock as trackingTokenStore, with its own prefix.
    if (loginTimeStore == null) {
      loginTimeStore = new LoginTimeStore(openUserDataStore("login_time_store"));
    }
    return loginTimeStore;
  }

  /** Opened on first use; each user component keeps its own. */
  @Override
  public final synchronized com.dalveren.app.util.datastore.TimestampStore inAppStore() {
    // Same lazy pattern and lock as trackingTokenStore, with its own prefix.
    if (inAppStore == null) {
      inAppStore = new com.dalveren.app.util.datastore.TimestampStore(openUserDataStore("inapp_store"));
    }
    return inAppStore;
  }

  /**
   * Opens the current user's data store named "<prefix>_<user id>", as the other per-user stores
   * are. Throws until the data store factory has been set.
   */
  private static DataStore2 openUserDataStore(String prefix) {
    // Static, so it reads the factory from the process-wide DataStoreProvider singleton and the
    // context from the application's static getInstance(), not from app.
    DataStoreFactory factory = com.dalveren.core.datastore.DataStoreProvider.INSTANCE.getDataStoreFactory();
    // A missing factory surfaces as this exception in the calling accessor, which then leaves its
    // field unset.
    if (factory == null) {
      throw new IllegalStateException("need to initialize first");
    }
    // The config receives the name from AppUserModule.buildStoreName(prefix), the value 1 and two
    // nulls; only the prefix differs among the three stores.
    return factory.create(ShopeeApplication.getInstance().coreContext,
        new InstanceConfig(AppUserModule.buildStoreName(prefix), 1, null, null));
  }

  // ProcessorProvider's getters under its own names: each returns what the same-typed getter
  // above returns.

  @Override
  public final com.dalveren.app.network.processors.spp.ForceLogoutHandler getAuthDispatcher() {
    // Each call yields a new ForceLogoutHandler.
    return getSppProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.feed.FeedProcessor getBatchProcessor() {
    return getFileProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getClearCountCookieProcessor() {
    return getSppTaskProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatProcessor() {
    return getClientStatsProcessor();
  }

  /**
   * Each call builds a new ActionRequiredNotiInteractor with its own NotiStore.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getCoreProcessor() {
    return getNotificationProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getGeneralProcessor() {
    return getLoginProcessor();
  }

  /**
   * Each call builds a new LoginFlow from current app values.
   */
  @Override
  public final com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getGetRequestTokenProcessor() {
    return getLoginRequestProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.cart.CartProcessor getInboxListProcessor() {
    return getMessageProcessor();
  }

  @Override
  public final com.bumptech.glide.load.engine.LfTriggerCondition getModuleProtocolEngine() {
    return getImageEngine();
  }

  @Override
  public final com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getNativeProcessor() {
    return getWebActionProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getOrderDetailProcessor() {
    return getPnSystemMessageProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getOrderListProcessor() {
    return getPnSystemMessageAckProcessor();
  }

  @Override
  public final androidx.core.b_2 getProductDetailProcessor() {
    return getCoreHelper();
  }

  @Override
  public final com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getProfileDetailProcessor() {
    return getWebViewProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getProfileProcessor() {
    return getNotificationFeedProcessor();
  }

  @Override
  public final com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder getPushDispatcher() {
    return getChatProcessor();
  }

  @Override
  public final com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getRegisterInfoProcessor() {
    return getReactProcessor();
  }

  /**
   * Each call rebuilds the full deletion graph described at getNotificationActionProcessor.
   */
  @Override
  public final com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getRemoveAccountFromGroupProcessor() {
    return getNotificationActionProcessor();
  }

  @Override
  public final com.google.android.exoplayer2.extractor.g getShopeePayApiProcessor() {
    return getExoExtractor();
  }

  /** A stateless holder, new per call. */
  @Override
  public final com.dalveren.app.network.processors.spp.SppHolderTwo getShopeePayAccountProcessor() {
    return new com.dalveren.app.network.processors.spp.SppHolderTwo();
  }

  /** A stateless holder, new per call. */
  @Override
  public final com.dalveren.app.network.processors.spp.SppHolderOne getStartVerificationForSmsProcessor() {
    return new com.dalveren.app.network.processors.spp.SppHolderOne();
  }

  // ApplicationComponent's remaining getters, read from the application component as the
  // getters above read theirs.

  @Override
  public final com.dalveren.arch.network.store.NetworkConfigStore getNetworkConfigStore() {
    // Same type as getNetworkStore but read through a different app method,
    // app.getNetworkConfigStore().
    return app.getNetworkConfigStore();
  }

  @Override
  public final com.dalveren.app.data.store.LocationPrefs getLocationPrefs() {
    return app.getLocationPrefs();
  }

  @Override
  public final com.dalveren.app.util.ClientInfoHelper getClientInfoHelper() {
    return app.getClientInfoHelper();
  }

  /**
   * Same type as getAuthTutId but read through app.getAuthTutid() rather than app.getAuthTutId().
   */
  @Override
  public final com.dalveren.addon.authtutid.AuthTutidAddon getAuthTutid() {
    return app.getAuthTutid();
  }

  @Override
  public final com.dalveren.app.manager.ServerConfigManager getServerConfigManager() {
    return app.getServerConfigManager();
  }

  /**
   * Same type as getRncrashFeatures but read through app.getCrashFeatures().
   */
  @Override
  public final com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon getCrashFeatures() {
    return app.getCrashFeatures();
  }

  /**
   * Same app method that getBaseRetrofit reads, returned here without the extra call.
   */
  @Override
  public final retrofit2.Retrofit getSecondaryRetrofit() {
    return app.getSecondaryRetrofit();
  }

  /**
   * Same type as getTcp but read through app.getTcpPingHelper() rather than app.getTcp().
   */
  @Override
  public final com.dalveren.app.util.tcp.TcpPingHelper getTcpPingHelper() {
    return app.getTcpPingHelper();
  }

  /**
   * Same app method that getBaseUi reads.
   */
  @Override
  public final com.dalveren.app.ui.base.ActivityTracker getActivityTracker() {
    return app.getActivityTracker();
  }

  /**
   * Adapts app.getActivityLifecycleHub() to a Provider; in the constructor it is the lifecycle
   * input of locationProvider's SwitchingProvider. Each get asks app again and nothing is cached.
   */
  public static final class LifecycleProvider implements Provider<ActivityLifecycleHub> {
    public final ApplicationComponent app;

    public LifecycleProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final ActivityLifecycleHub get() {
      ActivityLifecycleHub lifecycleHub = app.getActivityLifecycleHub();
      androidx.biometric.g0.c(
          lifecycleHub, "Cannot return null from a non-@Nullable component method");
      return lifecycleHub;
    }
  }

  /**
   * Provider adapter for app's DataBridgeManager, passed to DataBridgeProvider. Each get goes back
   * to app.
   */
  public static final class ManagerProvider implements Provider<DataBridgeManager> {
    public final ApplicationComponent app;

    public ManagerProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final DataBridgeManager get() {
      DataBridgeManager cacheManager = app.getCacheManager();
      androidx.biometric.g0.c(
          cacheManager, "Cannot return null from a non-@Nullable component method");
      return cacheManager;
    }
  }

  /**
   * Adapts app.getRnBundleInfoHolder() to a Provider for the reactDataProvider field; each get
   * asks app again.
   */
  public static final class ReactAppDataProvider implements Provider<RnBundleInfoHolder> {
    public final ApplicationComponent app;

    public ReactAppDataProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final RnBundleInfoHolder get() {
      RnBundleInfoHolder bundleInfoHolder = app.getRnBundleInfoHolder();
      androidx.biometric.g0.c(
          bundleInfoHolder, "Cannot return null from a non-@Nullable component method");
      return bundleInfoHolder;
    }
  }

  /**
   * Adapts app.getRetrofit() to a Provider so the API factories can take it; each get asks app
   * again, so a changed Retrofit in app is seen by any factory that has not yet run.
   */
  public static final class RetrofitProvider implements Provider<retrofit2.Retrofit> {
    public final ApplicationComponent app;

    public RetrofitProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final retrofit2.Retrofit get() {
      retrofit2.Retrofit retrofit = app.getRetrofit();
      androidx.biometric.g0.c(
          retrofit, "Cannot return null from a non-@Nullable component method");
      return retrofit;
    }
  }

  /**
   * Yields app.getDeviceStore(), the same value getDeviceStore returns; each get asks app again.
   */
  public static final class ConfigStoreProvider implements Provider<DeviceStore> {
    public final ApplicationComponent app;

    public ConfigStoreProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final DeviceStore get() {
      DeviceStore deviceStore = app.getDeviceStore();
      androidx.biometric.g0.c(
          deviceStore, "Cannot return null from a non-@Nullable component method");
      return deviceStore;
    }
  }

  /**
   * Yields app.getEventBusHelper() on each get; not to be confused with the activity package's
   * UtilProvider used for esimProvider and the setting-based location factory.
   */
  public static final class UtilProvider implements Provider<EventBusHelper> {
    public final ApplicationComponent app;

    public UtilProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final EventBusHelper get() {
      EventBusHelper eventBusHelper = app.getEventBusHelper();
      androidx.biometric.g0.c(
          eventBusHelper, "Cannot return null from a non-@Nullable component method");
      return eventBusHelper;
    }
  }

  /**
   * Two instances exist per component, sessionStoreProvider and dataStoreHolder; both return
   * app.getUserSession() on each get.
   */
  public static final class UserSessionProvider implements Provider<UserSession> {
    public final ApplicationComponent app;

    public UserSessionProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final UserSession get() {
      UserSession userSession = app.getUserSession();
      androidx.biometric.g0.c(
          userSession, "Cannot return null from a non-@Nullable component method");
      return userSession;
    }
  }

  /**
   * Adapts app.getHomeHelper() to a Provider; in the constructor it feeds the session helper
   * factory.
   */
  public static final class HomeHelperProvider implements Provider<StoreHolder> {
    public final ApplicationComponent app;

    public HomeHelperProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final StoreHolder get() {
      StoreHolder homeHelper = app.getHomeHelper();
      androidx.biometric.g0.c(
          homeHelper, "Cannot return null from a non-@Nullable component method");
      return homeHelper;
    }
  }

  /**
   * Adapts app.getSettingConfigStore() to a Provider; the job config, tracking and data bridge
   * updater factories and the setting-based location factory share one instance of it.
   */
  public static final class SettingConfigStoreProvider implements Provider<SettingConfigStore> {
    public final ApplicationComponent app;

    public SettingConfigStoreProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final SettingConfigStore get() {
      SettingConfigStore settingConfigStore = app.getSettingConfigStore();
      androidx.biometric.g0.c(
          settingConfigStore, "Cannot return null from a non-@Nullable component method");
      return settingConfigStore;
    }
  }

  /**
   * Adapts app.getPermissions() to a Provider for the permissions factory.
   */
  public static final class PermissionResultProvider implements Provider<PermissionResult> {
    public final ApplicationComponent app;

    public PermissionResultProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final PermissionResult get() {
      PermissionResult permissions = app.getPermissions();
      androidx.biometric.g0.c(
          permissions, "Cannot return null from a non-@Nullable component method");
      return permissions;
    }
  }

  /**
   * Adapts app.getCoreDataStore() to a Provider for the permissions factory.
   */
  public static final class LocalStoreProvider implements Provider<CoreDataStore> {
    public final ApplicationComponent app;

    public LocalStoreProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final CoreDataStore get() {
      CoreDataStore coreDataStore = app.getCoreDataStore();
      androidx.biometric.g0.c(
          coreDataStore, "Cannot return null from a non-@Nullable component method");
      return coreDataStore;
    }
  }

  /**
   * Adapts app.getActivityTracker() to a Provider; the screenshot controller and screenshot
   * feature factories take the same instance.
   */
  public static final class UiBaseProvider implements Provider<ActivityTracker> {
    public final ApplicationComponent app;

    public UiBaseProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final ActivityTracker get() {
      ActivityTracker activityTracker = app.getActivityTracker();
      androidx.biometric.g0.c(
          activityTracker, "Cannot return null from a non-@Nullable component method");
      return activityTracker;
    }
  }

  /**
   * Adapts app.getNotificationSoundConfigStore() to a Provider for the data bridge updater
   * factory.
   */
  public static final class SoundConfigStoreProvider
      implements Provider<NotificationSoundConfigStore> {
    public final ApplicationComponent app;

    public SoundConfigStoreProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final NotificationSoundConfigStore get() {
      NotificationSoundConfigStore soundConfigStore = app.getNotificationSoundConfigStore();
      androidx.biometric.g0.c(
          soundConfigStore, "Cannot return null from a non-@Nullable component method");
      return soundConfigStore;
    }
  }

  /**
   * Adapts app.getApplication() to a Provider; each get asks app again.
   */
  public static final class ShopeeApplicationProvider implements Provider<ShopeeApplication> {
    public final ApplicationComponent app;

    public ShopeeApplicationProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final ShopeeApplication get() {
      ShopeeApplication application = app.getApplication();
      androidx.biometric.g0.c(
          application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }

  /**
   * Adapts app.getLocation() to a Provider; it is the location input of locationProvider's
   * SwitchingProvider.
   */
  public static final class AddonLocationProvider implements Provider<LocationProvider> {
    public final ApplicationComponent app;

    public AddonLocationProvider(ApplicationComponent appParam) {
      app = appParam;
    }

    @Override
    public final LocationProvider get() {
      LocationProvider location = app.getLocation();
      androidx.biometric.g0.c(
          location, "Cannot return null from a non-@Nullable component method");
      return location;
    }
  }
}
