/*
 * Assembles the React bundle-push object graph on top of an AppUserComponent and exposes it,
 * together with that component's objects, through the ReactAppComponent getters. The constructor
 * stores both inputs and runs initialize, which creates the local providers in dependency order
 * and wraps most of them in DoubleCheck, so each of those builds at most one instance per
 * component. Getters for React and bundle types read those local providers, and getReactSession
 * reads a field of the module. The remaining getters call an appUserComponent method, pass the
 * value to g0.c with a message, and return it without caching. Nested classes turn single
 * appUserComponent getters into javax.inject.Provider inputs for the factories.
 */
package com.dalveren.app.react.dagger2;

import com.renvemex.network.app.client.TcpRetryPolicy;
import com.facebook.react.ReactInstanceManager;
import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.track.TrackCallback;
import com.ixtefen.reactpush.util.EventReporter;
import com.ixtefen.reactpush.listener.BundleUnpacker;
import com.ixtefen.reactpush.listener.BundleVerifier;
import com.ixtefen.reactpush.listener.CleanUpManager;
import com.ixtefen.reactpush.listener.Initializable;
import com.ixtefen.reactpush.listener.ReactPushManager;
import com.ixtefen.reactpush.listener.SyncPipeline;
import com.ixtefen.reactpush.v1.load.BundleLoader;
import com.ixtefen.reactpush.v3.data.BundleVersion;
import com.ixtefen.reactpush.v4.download.ManifestInfoFetcher;
import com.ixtefen.reactpush.v4.download.PluginDownloader;
import com.ixtefen.reactpush.v4.sync.PluginSyncContext;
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
import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider;
import com.dalveren.addon.toast.ToastBridgeBase;
import com.dalveren.addon.userinfo.UserInfoAddon;
import com.dalveren.addons.call.CallAddon;
import com.dalveren.addons.esim.EsimAddon;
import com.dalveren.addons.esim.EsimAddonV2;
import com.dalveren.app.application.AudioManagerFactory;
import com.dalveren.app.application.PluginFactory;
import com.dalveren.app.application.ScopedProvider;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.application.lifecycle.AppLifecycleTracker;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.appuser.ModuleProvider;
import com.dalveren.app.appuser.ProviderFactory;
import com.dalveren.app.appuser.ServiceProvider;
import com.dalveren.app.appuser.ShakeReactChatProvider;
import com.dalveren.app.data.store.ActionIdListStore;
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
import com.dalveren.app.data.store.StoreHolderFactory;
import com.dalveren.app.data.store.UnreadStore;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.data.viewmodel.FollowCounter;
import com.dalveren.app.data.viewmodel.FollowCounter_MembersInjector;
import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache;
import com.dalveren.app.domain.interactor.ClearNotificationInteractor;
import com.dalveren.app.domain.interactor.ChatReminderInteractor;
import com.dalveren.app.domain.interactor.GetFriendInfoInteractor;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.domain.interactor.noti.MixedServiceFactory;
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
import com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent;
import com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies;
import com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies;
import com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor;
import com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor;
import com.dalveren.app.network.processors.notification.user.UserNotificationDependencies;
import com.dalveren.app.network.processors.order.OrderProcessor;
import com.dalveren.app.network.processors.spp.ForceLogoutHandler;
import com.dalveren.app.network.processors.spp.LogoutProcessor;
import com.dalveren.app.network.processors.spp.SppHolderOne;
import com.dalveren.app.network.processors.spp.SppHolderTwo;
import com.dalveren.app.network.tracking.TcpErrorTracker;
import com.dalveren.app.pushnotification.PushNotificationController;
import com.dalveren.app.react.ReactFactory;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.ReactNativeExceptionHandler;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.config.ReactPushSdkConfig;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.react.modules.app.diskmanager.RnImageStore;
import com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.firebase.RnMainBundleLoadListener;
import com.dalveren.app.tracking.firebase.RnMainBundleLoadListenerFactory;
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
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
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
import com.dalveren.sharing.Sharing;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Each ReactDaggerComponent builds its own DoubleCheck providers in its constructor, so the single
 * instances held here are single per component object, not per process. Two components built over
 * the same AppUserComponent would share every forwarded object but hold separate ReactConfig,
 * BundleStore, ReactInstanceManager and push-manager instances.
 */
public final class ReactDaggerComponent implements ReactAppComponent {
  /**
   * Source of every forwarded object and of each adapter built in initialize. It is final and is
   * assigned before initialize runs, so every forwarder and adapter in this class talks to the
   * same upstream component for the component's whole life.
   */
  public final AppUserComponent appUserComponent;

  /**
   * Passed as the first argument to most factories in initialize, and read directly by
   * getReactSession. Because getReactSession reads the module's reactSession field at each call, a
   * change to that field after construction is visible to later callers.
   */
  public final ReactPushModule reactModule;

  /**
   * Built once in initialize as a plain ReactProviderFactory and not wrapped in DoubleCheck; its
   * only consumer here is ReactInstanceManagerFactory. Like the other public non-final fields,
   * reassigning it after the constructor has no effect on providers already built, because
   * initialize passed the value the field held at that moment.
   */
  public com.dalveren.app.react.dagger2.ReactProviderFactory reactDepsModule;

  /**
   * Memoized BundleLoader built by ScopedProvider from the module and reactConfigProvider. It is
   * handed to reactInstanceManagerProvider, downloadManagerProvider, pushHandlerProvider and
   * diskManagerProvider, and getLoadFactory returns it, so every one of those shares a single
   * loader instance.
   */
  public Provider<BundleLoader> loaderProvider;

  /**
   * Memoized EventReporter from PluginFactory given the module. In initialize its only consumer is
   * ReactInstanceManagerFactory, so it is built no earlier than the first time that factory asks
   * for it.
   */
  public Provider<EventReporter> pushUtilProvider;

  /**
   * Memoized TrackCallback from ShakeReactChatProvider given the module; like pushUtilProvider it
   * is passed only to ReactInstanceManagerFactory in initialize.
   */
  public Provider<TrackCallback> trackerProvider;

  /**
   * Memoized ReactInstanceManager. Its factory receives eight inputs: the module, the ReactConfig
   * and exception-handler providers, an inline SwitchingProvider, reactDepsModule, and the loader,
   * event-reporter and track-callback providers. RnMainBundleLoadListenerFactory is handed this
   * provider itself rather than an instance, so the manager is created on the first get() through
   * this provider, whoever makes it.
   */
  public Provider<ReactInstanceManager> reactInstanceManagerProvider;

  /**
   * Memoized BundleStore and the most widely shared input in initialize. Eight factories receive
   * it: the verifier, unpacker, manifest fetcher, sync pipeline, plugin downloader, Initializable,
   * push manager and PluginSyncContext. rnStore and getReactPushStore also return it. Because of
   * DoubleCheck all of them see one store object.
   */
  public Provider<BundleStore> pushStoreProvider;

  /**
   * Memoized BundleUnpacker built by ReactUnpackFactory from the module, the store, the
   * ReactConfig and the BundleVersion provider. Its only consumer in initialize is the push
   * manager's factory.
   */
  public Provider<BundleUnpacker> downloadProvider;

  /**
   * Memoized BundleVerifier built by ReactDaggerFactory from the module, the ReactConfig and the
   * store; passed only to the push manager's factory.
   */
  public Provider<BundleVerifier> pushServiceProvider;

  /**
   * Memoized ReactPushSdkConfig. It and firebaseTrackerProvider are the two local providers whose
   * factories are not given the module: this one is built only from the DeviceStore and
   * LocationPrefs adapters, and it is consumed by the sync pipeline's factory.
   */
  public Provider<ReactPushSdkConfig> sdkConfigProvider;

  /**
   * Memoized BundleVersion built from the module and the ReactConfig. The unpacker, manifest
   * fetcher, sync pipeline, push manager and PluginSyncContext all receive it, so it must be
   * assigned before any of them in initialize.
   */
  public Provider<BundleVersion> dataProvider;

  /**
   * Memoized ManifestInfoFetcher built from the module, the store, the BundleVersion, the
   * UserSession adapter and two Retrofit adapters. It feeds the sync pipeline, which is therefore
   * created after it.
   */
  public Provider<ManifestInfoFetcher> moduleProvider;

  /**
   * Memoized CleanUpManager built by ModuleProvider from the module and the ReactConfig; passed
   * only to the push manager's factory.
   */
  public Provider<CleanUpManager> syncProvider;

  /**
   * Memoized SyncPipeline. ReactSyncFactory combines the module, the ReactConfig, the store, the
   * ReactPushSdkConfig, the BundleVersion and the manifest fetcher; the plugin downloader is its
   * only consumer here.
   */
  public Provider<SyncPipeline> bundleProvider;

  /**
   * Memoized PluginDownloader built from the module, the loader, the store, the SyncPipeline and
   * the ReactConfig. Both the push manager and PluginSyncContext receive it.
   */
  public Provider<PluginDownloader> downloadManagerProvider;

  /**
   * Memoized ReactPushManager, the last step of the bundle-push chain. getReactPushManager and
   * reactStartupManager both return this provider's value, so callers of either hold the same
   * manager.
   */
  public Provider<ReactPushManager> pushHandlerProvider;

  /**
   * Memoized Initializable built by MixedServiceFactory from the module, the ReactConfig and the
   * store; the push manager's factory is its only consumer.
   */
  public Provider<Initializable> interactorProvider;

  /**
   * Memoized PluginSyncContext built from the module, the loader, the store, the plugin downloader
   * and the BundleVersion. It is assigned near the end of initialize because it needs the plugin
   * downloader to exist first.
   */
  public Provider<PluginSyncContext> diskManagerProvider;

  /**
   * Memoized ReactNativeExceptionHandler from AudioManagerFactory given the module. It is reached
   * in initialize only through ReactInstanceManagerFactory.
   */
  public Provider<ReactNativeExceptionHandler> reactProvider;

  /**
   * Plain object rather than a provider. initialize builds it from the EventBusHelper adapter, a
   * ProviderFactory, StoreHolderFactory.instance and a FileStorage adapter.
   */
  public ReactFactory reactFactory;

  /**
   * Memoized ReactConfig and the first provider initialize creates. getReactConfig returns it. Its
   * factory is given the UserSession and LocationPrefs adapters, which cache nothing, yet the
   * ReactConfig itself is built at most once per component.
   */
  public Provider<ReactConfig> reactConfigProvider;

  /**
   * Memoized RnImageStore built from the module and the ReactConfig.
   */
  public Provider<RnImageStore> nativeModuleProvider;

  /**
   * Memoized RnMainBundleLoadListener; getFirebaseTracker2 returns it. Its factory gets the
   * instance-manager provider, the ReactConfig provider, and the TrackingHelper and
   * SettingConfigStore adapters.
   */
  public Provider<RnMainBundleLoadListener> firebaseTrackerProvider;

  /** The React Native bundle store (the push store). */
  public BundleStore rnStore() {
    // Same instance that getReactPushStore returns, since both read pushStoreProvider. The first
    // call of either builds the store from the module and reactConfigProvider, and that can in
    // turn build the ReactConfig if nothing has done so yet.
    return pushStoreProvider.get();
  }

  /**
   * Both fields are set before initialize runs. initialize reads only its parameters, so every
   * provider is bound to exactly these two objects. No DoubleCheck-wrapped value is built here;
   * only adapters, ReactFactory and ReactProviderFactory are constructed eagerly. A null argument
   * is not rejected at this point, and the failure surfaces only when a provider or getter first
   * calls through it.
   */
  public ReactDaggerComponent(
      ReactPushModule reactPushModuleParam, AppUserComponent appUserComponentParam) {
    this.appUserComponent = appUserComponentParam;
    this.reactModule = reactPushModuleParam;
    initialize(appUserComponentParam, reactPushModuleParam);
  }

  /**
   * LocationPrefs adapter shared by the ReactConfig factory and the appuser ServiceProvider behind
   * sdkConfigProvider. It is a plain adapter, not memoized, so each get() asks appUserComponent
   * again.
   */
  public StoreProvider storeProviderField;

  /**
   * UserSession adapter shared by the ReactConfig factory and ReactDownloadProvider. Like
   * storeProviderField, it caches nothing.
   */
  public ReactStoreProvider reactStoreProviderField;

  /**
   * Turns appUserComponent.getUserSession into a Provider so factories can take it as an input
   * they call later. Nothing is cached: each get() calls the component, hands the value to g0.c
   * with the component-method message, and returns it. Inside this file the simple name
   * ReactStoreProvider refers to this nested class, which is why initialize spells out the package
   * when it builds the store factory of the same simple name.
   */
  public static final class ReactStoreProvider implements Provider<UserSession> {
    public final AppUserComponent appUserComponent;

    public ReactStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public UserSession get() {
      UserSession result = appUserComponent.getUserSession();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * LocationPrefs counterpart of ReactStoreProvider. Each get() calls
   * appUserComponent.getLocationPrefs afresh and passes the value through g0.c with the same
   * message before returning it.
   */
  public static final class StoreProvider implements Provider<LocationPrefs> {
    public final AppUserComponent appUserComponent;

    public StoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public LocationPrefs get() {
      LocationPrefs result = appUserComponent.getLocationPrefs();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * FileStorage adapter. initialize creates one and hands that same object both to ReactFactory
   * and to the inline SwitchingProvider, so both packages pull FileStorage through it.
   */
  public static final class FileStorageProvider implements Provider<FileStorage> {
    public final AppUserComponent appUserComponent;

    public FileStorageProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public FileStorage get() {
      FileStorage result = appUserComponent.getFileStorage();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * EventBusHelper adapter. Its one instance in initialize reaches ReactFactory, ProviderFactory
   * and SwitchingProvider, and each get() calls appUserComponent.getEventBusHelper again.
   */
  public static final class UtilConfigProvider implements Provider<EventBusHelper> {
    public final AppUserComponent appUserComponent;

    public UtilConfigProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public EventBusHelper get() {
      EventBusHelper result = appUserComponent.getEventBusHelper();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * OkHttpClient adapter. In initialize it goes only into the ProviderFactory, where it is paired
   * with the event-bus adapter.
   */
  public static final class OkHttpClientProvider implements Provider<OkHttpClient> {
    public final AppUserComponent appUserComponent;

    public OkHttpClientProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public OkHttpClient get() {
      OkHttpClient result = appUserComponent.getOkHttpClient();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * Despite its name this adapter supplies a DeviceStore, read through
   * appUserComponent.getDeviceStore on every get(). It is passed only to the appuser
   * ServiceProvider that builds the ReactPushSdkConfig.
   */
  public static final class NotiStoreProvider implements Provider<DeviceStore> {
    public final AppUserComponent appUserComponent;

    public NotiStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public DeviceStore get() {
      DeviceStore result = appUserComponent.getDeviceStore();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * Supplies the Retrofit from appUserComponent.getApiRetrofit. RetrofitProvider has the same
   * Provider<Retrofit> type but reads getRetrofit, so the two are told apart only by which one is
   * passed in which position.
   */
  public static final class RetrofitFactoryProvider implements Provider<Retrofit> {
    public final AppUserComponent appUserComponent;

    public RetrofitFactoryProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public Retrofit get() {
      Retrofit result = appUserComponent.getApiRetrofit();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * Supplies the Retrofit from appUserComponent.getRetrofit. In ReactDownloadProvider's argument
   * list it comes after the getApiRetrofit adapter, and the two are not interchangeable.
   */
  public static final class RetrofitProvider implements Provider<Retrofit> {
    public final AppUserComponent appUserComponent;

    public RetrofitProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public Retrofit get() {
      Retrofit result = appUserComponent.getRetrofit();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * TrackingHelper adapter handed to RnMainBundleLoadListenerFactory. It reads the same upstream
   * method as getTrackingHelper, but it is created and used separately from that getter.
   */
  public static final class AnalyticsProvider implements Provider<TrackingHelper> {
    public final AppUserComponent appUserComponent;

    public AnalyticsProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public TrackingHelper get() {
      TrackingHelper result = appUserComponent.getTrackingHelper();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * SettingConfigStore adapter handed to RnMainBundleLoadListenerFactory; it caches nothing and
   * calls appUserComponent.getSettingConfigStore on each get().
   */
  public static final class SettingConfigStoreProvider implements Provider<SettingConfigStore> {
    public final AppUserComponent appUserComponent;

    public SettingConfigStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public SettingConfigStore get() {
      SettingConfigStore result = appUserComponent.getSettingConfigStore();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * Creates every provider field in an order where each one exists before any factory that takes
   * it. Java passes a field's current value, so moving a line above one of its inputs would give
   * that factory null instead of a provider. For example, the push manager's factory reads nine
   * fields set earlier in this method, and every one of them must already be assigned when it is
   * constructed.
   */
  private void initialize(final AppUserComponent appUserComponentParam, final ReactPushModule reactPushModuleParam) {
    this.reactStoreProviderField = new ReactStoreProvider(appUserComponentParam);
    this.storeProviderField = new StoreProvider(appUserComponentParam);
    // Created first because thirteen later factories take reactConfigProvider. The two adapters it
    // receives are created just above it for the same reason.
    this.reactConfigProvider = DoubleCheck.provider(new ReactConfigProvider(reactPushModuleParam, reactStoreProviderField, storeProviderField));
    // The raw Provider cast lets this factory be bound to a ReactNativeExceptionHandler field
    // without a compile-time type check. The object the factory builds must really be one, or the
    // mismatch shows up as a ClassCastException at the first caller that uses it. The same holds
    // for every other raw-cast line below.
    this.reactProvider = DoubleCheck.provider((Provider) new AudioManagerFactory(reactPushModuleParam, 2));
    // the event bus provider is shared between the client factory and the react factory
    UtilConfigProvider utilConfigProvider = new UtilConfigProvider(appUserComponentParam);
    // Built once and not memoized. The same ProviderFactory object is passed both to ReactFactory
    // and to the inline SwitchingProvider in the instance-manager line, so both packages receive
    // one instance of it.
    ProviderFactory providerFactory = new ProviderFactory(utilConfigProvider, new OkHttpClientProvider(appUserComponentParam));
    FileStorageProvider fileStorageProvider = new FileStorageProvider(appUserComponentParam);
    // Not wrapped in DoubleCheck. The fork's package; the classic instance manager below gets the
    // classic twin, ShopeeReactPackage (SwitchingProvider kind 0), from the same four providers.
    this.reactFactory = new ReactFactory(utilConfigProvider, providerFactory, StoreHolderFactory.instance, fileStorageProvider, 0);
    // A plain factory object with no DoubleCheck wrapper; its only consumer is
    // ReactInstanceManagerFactory two lines below.
    this.reactDepsModule = new ReactProviderFactory(reactPushModuleParam, 0);
    // ScopedProvider builds the BundleLoader from the module and the ReactConfig provider. It
    // comes before the instance manager, the plugin downloader, the push manager and
    // PluginSyncContext, which all take it.
    this.loaderProvider = DoubleCheck.provider((Provider) new ScopedProvider(reactPushModuleParam, reactConfigProvider, 1));
    this.pushUtilProvider = DoubleCheck.provider((Provider) new PluginFactory(reactPushModuleParam, 3));
    this.trackerProvider = DoubleCheck.provider(new ShakeReactChatProvider(reactPushModuleParam, 1));
    // Needs reactConfigProvider, reactProvider, reactDepsModule, loaderProvider, pushUtilProvider
    // and trackerProvider, all assigned above. The inline SwitchingProvider is not stored in any
    // field, so this factory is its only holder.
    this.reactInstanceManagerProvider = DoubleCheck.provider(new ReactInstanceManagerFactory(reactPushModuleParam, reactConfigProvider, reactProvider, new com.dalveren.app.react.SwitchingProvider(utilConfigProvider, providerFactory, StoreHolderFactory.instance, fileStorageProvider, 0), reactDepsModule, loaderProvider, pushUtilProvider, trackerProvider));
    // Fully qualified because the simple name would resolve to the nested UserSession adapter
    // declared in this class rather than to the store factory in the same package.
    this.pushStoreProvider = DoubleCheck.provider(new com.dalveren.app.react.dagger2.ReactStoreProvider(reactPushModuleParam, reactConfigProvider));
    // ReactDaggerFactory needs pushStoreProvider, so the verifier must follow the store line.
    this.pushServiceProvider = DoubleCheck.provider((Provider) new ReactDaggerFactory(reactPushModuleParam, reactConfigProvider, pushStoreProvider, 0));
    this.dataProvider = DoubleCheck.provider(new ReactPushDataFactory(reactPushModuleParam, reactConfigProvider));
    // ReactUnpackFactory takes dataProvider, so the BundleVersion line just above has to stay
    // before it.
    this.downloadProvider = DoubleCheck.provider(new ReactUnpackFactory(reactPushModuleParam, pushStoreProvider, reactConfigProvider, dataProvider));
    // This ServiceProvider is the appuser one imported at the top; the RnImageStore line at the
    // end of initialize uses a different, fully qualified ServiceProvider class.
    this.sdkConfigProvider = DoubleCheck.provider(new ServiceProvider(new NotiStoreProvider(appUserComponentParam), storeProviderField));
    // ReactDownloadProvider receives the getApiRetrofit adapter before the getRetrofit adapter.
    // Both are Provider<Retrofit>, so swapping them would still compile but would give the factory
    // the other Retrofit in each position.
    this.moduleProvider = DoubleCheck.provider(new ReactDownloadProvider(reactPushModuleParam, pushStoreProvider, dataProvider, reactStoreProviderField, new RetrofitFactoryProvider(appUserComponentParam), new RetrofitProvider(appUserComponentParam)));
    // Needs sdkConfigProvider and moduleProvider from the two lines above, plus the store and the
    // BundleVersion.
    this.bundleProvider = DoubleCheck.provider(new ReactSyncFactory(reactPushModuleParam, reactConfigProvider, pushStoreProvider, sdkConfigProvider, dataProvider, moduleProvider));
    // Needs bundleProvider, so the plugin downloader is built after the sync pipeline it depends
    // on.
    this.downloadManagerProvider = DoubleCheck.provider(new BundleDownloaderFactory(reactPushModuleParam, loaderProvider, pushStoreProvider, bundleProvider, reactConfigProvider));
    this.syncProvider = DoubleCheck.provider((Provider) new ModuleProvider(reactPushModuleParam, reactConfigProvider, 1));
    this.interactorProvider = DoubleCheck.provider(new MixedServiceFactory(reactPushModuleParam, reactConfigProvider, pushStoreProvider));
    // Gathers ten inputs: the module, store, verifier, loader, unpacker, ReactConfig, plugin
    // downloader, BundleVersion, CleanUpManager and Initializable. Each of these was assigned
    // earlier in this method.
    this.pushHandlerProvider = DoubleCheck.provider(new ReactLoadFactory(reactPushModuleParam, pushStoreProvider, pushServiceProvider, loaderProvider, downloadProvider, reactConfigProvider, downloadManagerProvider, dataProvider, syncProvider, interactorProvider));
    // Receives reactInstanceManagerProvider rather than an instance, so building the listener does
    // not by itself require the instance manager to exist at this point in initialize.
    this.firebaseTrackerProvider = DoubleCheck.provider(new RnMainBundleLoadListenerFactory(reactInstanceManagerProvider, reactConfigProvider, new AnalyticsProvider(appUserComponentParam), new SettingConfigStoreProvider(appUserComponentParam)));
    this.diskManagerProvider = DoubleCheck.provider(new ReactPushSyncFactory(reactPushModuleParam, loaderProvider, pushStoreProvider, downloadManagerProvider, dataProvider));
    // Fully qualified to keep this ServiceProvider apart from the appuser ServiceProvider used for
    // the ReactPushSdkConfig.
    this.nativeModuleProvider = DoubleCheck.provider(new com.dalveren.app.application.ServiceProvider(reactPushModuleParam, reactConfigProvider, 2));
  }

  @Override
  public ReactManager getReactSession() {
    ReactManager result = reactModule.reactSession;
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  /**
   * Typical forwarder: each call asks appUserComponent again, and nothing is stored in this class.
   * The value goes to g0.c with the component-method message before it is returned.
   * getBaseProcessor returns the same AuthProcessor type through a different upstream method, and
   * whether the two give one object is up to appUserComponent.
   */
  @Override
  public AuthProcessor getAuthProcessor() {
    AuthProcessor result = appUserComponent.getAuthProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public EsimAddon getEsimService() {
    EsimAddon result = appUserComponent.getEsimService();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns a DeviceScreenPackage. getScreenManager declares the same type but asks
   * appUserComponent through getScreenManager instead of getDeviceScreenPackage.
   */
  @Override
  public DeviceScreenPackage getDeviceScreenPackage() {
    DeviceScreenPackage result = appUserComponent.getDeviceScreenPackage();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ApplicationAddon getApplicationAddon() {
    ApplicationAddon result = appUserComponent.getApplicationAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Reads the same upstream method as the FileStorageProvider adapter used in initialize, but it
   * is called directly rather than through that adapter.
   */
  @Override
  public FileStorage getFileStorage() {
    FileStorage result = appUserComponent.getFileStorage();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AsyncStoragePackage getAsyncStorage() {
    AsyncStoragePackage result = appUserComponent.getAsyncStorage();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ActionIdListStore getActionIdListStore() {
    ActionIdListStore result = appUserComponent.getActionIdListStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public StatusBarAddon getStatusBar() {
    StatusBarAddon result = appUserComponent.getStatusBar();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * One of three getters declaring ForceLogoutHandler, together with getSppProcessor and
   * getAuthDispatcher, each of which forwards to its own appUserComponent method.
   */
  @Override
  public ForceLogoutHandler getForceLogoutHandler() {
    ForceLogoutHandler result = appUserComponent.getForceLogoutHandler();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Sets only the UnreadStore on the given FollowCounter, through
   * FollowCounter_MembersInjector.injectMStore. The store is fetched fresh from appUserComponent
   * and passed through g0.c first. This method sets nothing else itself, whereas
   * inject(FollowCounter) hands all of the injection to appUserComponent.
   */
  @Override
  public void updateFollowCounter(FollowCounter followCounter) {
    UnreadStore store = appUserComponent.getUnreadStore();
    androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
    FollowCounter_MembersInjector.injectMStore(followCounter, store);
  }

  @Override
  public ClientStatsSyncManager getClientStatsSyncManager() {
    ClientStatsSyncManager result = appUserComponent.getClientStatsSyncManager();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getUserStore below also returns a UserSession, but from appUserComponent.getUserStore. This
   * getter reads the same getUserSession method that the ReactStoreProvider adapter wraps.
   */
  @Override
  public UserSession getUserSession() {
    UserSession result = appUserComponent.getUserSession();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * FeedProcessor is also returned by getFileProcessor and getBatchProcessor, each through its own
   * upstream method.
   */
  @Override
  public FeedProcessor getFeedProcessor() {
    FeedProcessor result = appUserComponent.getFeedProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The declared return type is OtpApi even though the method is named getUserApi. Callers receive
   * whatever appUserComponent.getUserApi returns.
   */
  @Override
  public OtpApi getUserApi() {
    OtpApi result = appUserComponent.getUserApi();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ProgressAddon getProgressAddon() {
    ProgressAddon result = appUserComponent.getProgressAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * First of four Retrofit getters here: getApiRetrofit, getRetrofit, getBaseRetrofit and
   * getSecondaryRetrofit. Each forwards to its own upstream method, so a caller picks the client
   * by which getter it calls. This one matches the adapter handed first to ReactDownloadProvider.
   */
  @Override
  public Retrofit getApiRetrofit() {
    Retrofit result = appUserComponent.getApiRetrofit();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ShareConfigStore getShareConfigStore() {
    ShareConfigStore result = appUserComponent.getShareConfigStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * LogoutUserState is also returned by getSppTaskProcessor and getClearCountCookieProcessor
   * through separate upstream methods.
   */
  @Override
  public LogoutProcessor.LogoutUserState getLogoutUserState() {
    LogoutProcessor.LogoutUserState result = appUserComponent.getLogoutUserState();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * ClientStatsHolder is also declared by getClientStatsProcessor and getClientStatProcessor,
   * which forward to their own upstream methods.
   */
  @Override
  public ClientStatsHolder getClientStatsHolder() {
    ClientStatsHolder result = appUserComponent.getClientStatsHolder();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public BiometricAuthAddon getBiometricAuthAddon() {
    BiometricAuthAddon result = appUserComponent.getBiometricAuthAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public LocationAddon getLocationAddon() {
    LocationAddon result = appUserComponent.getLocationAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public FirebaseTrackerAddon getFirebaseTrackerAddon() {
    FirebaseTrackerAddon result = appUserComponent.getFirebaseTrackerAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public PermissionsProvider getPermissionsAddon() {
    PermissionsProvider result = appUserComponent.getPermissionsAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ImagePickerAddon getImagePickerAddon() {
    ImagePickerAddon result = appUserComponent.getImagePickerAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns an ExperimentManager under the name getAppUtils, taken from the upstream method of the
   * same name.
   */
  @Override
  public ExperimentManager getAppUtils() {
    ExperimentManager result = appUserComponent.getAppUtils();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    OkHttpClient result = appUserComponent.getOkHttpClient();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public BiometricPrefsStore getBiometricStore() {
    BiometricPrefsStore result = appUserComponent.getBiometricStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DataBridge getDataBridgeAddon() {
    DataBridge result = appUserComponent.getDataBridgeAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Second UserSession getter, read from appUserComponent.getUserStore rather than getUserSession.
   * The adapters in initialize use only getUserSession.
   */
  @Override
  public UserSession getUserStore() {
    UserSession result = appUserComponent.getUserStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ScreenshotController getScreenshotAddon() {
    ScreenshotController result = appUserComponent.getScreenshotAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public SystemAudioServiceProvider getSystemAudioAddon() {
    SystemAudioServiceProvider result = appUserComponent.getSystemAudioAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public BiometricAuth2Provider getBiometric2Addon() {
    BiometricAuth2Provider result = appUserComponent.getBiometric2Addon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public RnBundleInfoHolder getRnBundleInfoHolder() {
    RnBundleInfoHolder result = appUserComponent.getRnBundleInfoHolder();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The declared type is BiometricApi; the upstream method is also named getCartApi.
   */
  @Override
  public BiometricApi getCartApi() {
    BiometricApi result = appUserComponent.getCartApi();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getNetworkStore declares the same NetworkConfigStore type and forwards to a different upstream
   * method.
   */
  @Override
  public NetworkConfigStore getNetworkConfigStore() {
    NetworkConfigStore result = appUserComponent.getNetworkConfigStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * ActionRequiredEvent is also returned by getCoreProcessor and getNotificationProcessor, each
   * forwarding separately.
   */
  @Override
  public ActionRequiredEvent getActionRequiredEvent() {
    ActionRequiredEvent result = appUserComponent.getActionRequiredEvent();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * LoginSuccessHandler is also returned by getLoginProcessor and getGeneralProcessor through
   * their own upstream methods.
   */
  @Override
  public LoginSuccessHandler getLoginSuccessHandler() {
    LoginSuccessHandler result = appUserComponent.getLoginSuccessHandler();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public NetworkService getNetworkService() {
    NetworkService result = appUserComponent.getNetworkService();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public InAppReviewAddon getInAppReview() {
    InAppReviewAddon result = appUserComponent.getInAppReview();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Reads the same upstream method that updateFollowCounter uses to obtain the store it injects.
   */
  @Override
  public UnreadStore getUnreadStore() {
    UnreadStore result = appUserComponent.getUnreadStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns the memoized ReactConfig. The first call from anywhere builds it, and every later call
   * and every factory in initialize see that same instance.
   */
  @Override
  public ReactConfig getReactConfig() {
    return reactConfigProvider.get();
  }

  @Override
  public ActivityLifecycleHub getActivityLifecycleHub() {
    ActivityLifecycleHub result = appUserComponent.getActivityLifecycleHub();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ClipboardProvider getClipboard() {
    ClipboardProvider result = appUserComponent.getClipboard();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns the FollowCounter held upstream. Both updateFollowCounter and inject instead work on a
   * FollowCounter the caller supplies.
   */
  @Override
  public FollowCounter getFollowCounter() {
    FollowCounter result = appUserComponent.getFollowCounter();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public BITrackerAddon getBiTracker() {
    BITrackerAddon result = appUserComponent.getBiTracker();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * LoginFlow is also returned by getLoginRequestProcessor and getGetRequestTokenProcessor, each
   * from its own upstream method.
   */
  @Override
  public LoginFlow getLoginFlow() {
    LoginFlow result = appUserComponent.getLoginFlow();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DeviceStore getDeviceStore() {
    DeviceStore result = appUserComponent.getDeviceStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public UpdateRelationInfoInteractor getFriendsHelper() {
    UpdateRelationInfoInteractor result = appUserComponent.getFriendsHelper();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Same upstream method that the StoreProvider adapter wraps, but called directly here instead of
   * through the adapter.
   */
  @Override
  public LocationPrefs getLocationPrefs() {
    LocationPrefs result = appUserComponent.getLocationPrefs();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ScreenshotFeature getScreenshotSupport() {
    ScreenshotFeature result = appUserComponent.getScreenshotSupport();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The declared type is GetFriendInfoInteractor, obtained from the upstream getPaymentInteractor
   * method.
   */
  @Override
  public GetFriendInfoInteractor getPaymentInteractor() {
    GetFriendInfoInteractor result = appUserComponent.getPaymentInteractor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public FirebasePerfPackageBase getFirebasePerf() {
    FirebasePerfPackageBase result = appUserComponent.getFirebasePerf();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * CartProcessor is also returned by getMessageProcessor and getInboxListProcessor through
   * separate upstream methods.
   */
  @Override
  public CartProcessor getCartProcessor() {
    CartProcessor result = appUserComponent.getCartProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public NetworkInfoPackage getNetworkInfo() {
    NetworkInfoPackage result = appUserComponent.getNetworkInfo();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ShareAddon getShare() {
    ShareAddon result = appUserComponent.getShare();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public PermissionResult getPermissionResult() {
    PermissionResult result = appUserComponent.getPermissionResult();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ActionRequiredDeleteCache getActionRequiredDeleteCache() {
    ActionRequiredDeleteCache result = appUserComponent.getActionRequiredDeleteCache();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DataPointAddon getDataPointAddon() {
    DataPointAddon result = appUserComponent.getDataPointAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public InstalledCheckerAddon getInstalledChecker() {
    InstalledCheckerAddon result = appUserComponent.getInstalledChecker();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns the memoized RnMainBundleLoadListener. The first call builds it from its factory,
   * which holds the instance-manager provider, the ReactConfig provider and the TrackingHelper and
   * SettingConfigStore adapters.
   */
  @Override
  public RnMainBundleLoadListener getFirebaseTracker2() {
    return firebaseTrackerProvider.get();
  }

  @Override
  public EsimAddonV2 getEsimManager() {
    EsimAddonV2 result = appUserComponent.getEsimManager();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The declared type is TcpRetryPolicy, forwarded from the upstream getBeetalkClient method.
   */
  @Override
  public TcpRetryPolicy getBeetalkClient() {
    TcpRetryPolicy result = appUserComponent.getBeetalkClient();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public FileLoaderAddon getFileLoader() {
    FileLoaderAddon result = appUserComponent.getFileLoader();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public NotificationSoundApi getNotificationSoundApi() {
    NotificationSoundApi result = appUserComponent.getNotificationSoundApi();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ClearNotificationInteractor getInteractor() {
    ClearNotificationInteractor result = appUserComponent.getInteractor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getUserNotificationProcessor declares the same UserNotificationDependencies type and forwards
   * to its own upstream method.
   */
  @Override
  public UserNotificationDependencies getUserNotificationDependencies() {
    UserNotificationDependencies result = appUserComponent.getUserNotificationDependencies();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public UserInfoAddon getUserInfoAddon() {
    UserInfoAddon result = appUserComponent.getUserInfoAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public FileDownloaderAddon getFileDownloaderAddon() {
    FileDownloaderAddon result = appUserComponent.getFileDownloaderAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns the memoized ReactPushManager. The first call through this getter or
   * reactStartupManager builds it from the ten inputs set in initialize, and both methods then
   * return that same object.
   */
  @Override
  public ReactPushManager getReactPushManager() {
    return pushHandlerProvider.get();
  }

  /** The push manager under the name that starts a bundle's load ahead of its page. */
  public ReactPushManager reactStartupManager() {
    return pushHandlerProvider.get();
  }

  @Override
  public SocialAccountApi getSocialAccountAddon() {
    SocialAccountApi result = appUserComponent.getSocialAccountAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public TimeFormatUtil getTimeFormatUtil() {
    TimeFormatUtil result = appUserComponent.getTimeFormatUtil();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Declares BusHolder, which getBusHolder and getPushDispatcher also return, each through its own
   * upstream method.
   */
  @Override
  public BusHolder getChatProcessor() {
    BusHolder result = appUserComponent.getChatProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public LocationRequester getLocationServiceAddon() {
    LocationRequester result = appUserComponent.getLocationServiceAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Same upstream method that the UtilConfigProvider adapter wraps; here it is called directly on
   * each invocation.
   */
  @Override
  public EventBusHelper getEventBusHelper() {
    EventBusHelper result = appUserComponent.getEventBusHelper();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getImageEngine and getModuleProtocolEngine declare the same return type and forward to their
   * own upstream methods.
   */
  @Override
  public com.bumptech.glide.load.engine.LfTriggerCondition getEngine() {
    com.bumptech.glide.load.engine.LfTriggerCondition result = appUserComponent.getEngine();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ContactApi getContactApi() {
    ContactApi result = appUserComponent.getContactApi();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public StoreHolder getHomeHelper() {
    StoreHolder result = appUserComponent.getHomeHelper();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ModelDownloaderAddon getModelDownloaderAddon() {
    ModelDownloaderAddon result = appUserComponent.getModelDownloaderAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AbstractContactPickerProvider getContactPickerAddon() {
    AbstractContactPickerProvider result = appUserComponent.getContactPickerAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public TcpErrorTracker getTrackingAddon() {
    TcpErrorTracker result = appUserComponent.getTrackingAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * BaStatusContext is also returned by getWebActionProcessor and getNativeProcessor through
   * separate upstream methods.
   */
  @Override
  public BaStatusContext getBaStatusContext() {
    BaStatusContext result = appUserComponent.getBaStatusContext();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public EventBusUtil getEventBusUtil() {
    EventBusUtil result = appUserComponent.getEventBusUtil();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ToastBridgeBase getToast() {
    ToastBridgeBase result = appUserComponent.getToast();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ShakeAddon getShakeAddon() {
    ShakeAddon result = appUserComponent.getShakeAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AudioManagerAddon getAudioManager() {
    AudioManagerAddon result = appUserComponent.getAudioManager();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public LayoutInspectorAddon getLayoutInspector() {
    LayoutInspectorAddon result = appUserComponent.getLayoutInspector();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ActionProcessor getActionProcessor() {
    ActionProcessor result = appUserComponent.getActionProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public CcmsConfigManager getCcmsConfig() {
    CcmsConfigManager result = appUserComponent.getCcmsConfig();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getWebProcessor declares the same UserInfoContext type and forwards separately.
   */
  @Override
  public UserInfoContext getUserInfoContext() {
    UserInfoContext result = appUserComponent.getUserInfoContext();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DeviceListStore getDeviceListStore() {
    DeviceListStore result = appUserComponent.getDeviceListStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AuthTutidAddon getAuthTutId() {
    AuthTutidAddon result = appUserComponent.getAuthTutId();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getNotificationStore declares the same NotiStore type but reads
   * appUserComponent.getNotificationStore instead.
   */
  @Override
  public NotiStore getNotiStore() {
    NotiStore result = appUserComponent.getNotiStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public OrderProcessor getOrderProcessor() {
    OrderProcessor result = appUserComponent.getOrderProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public NotificationSoundConfigStore getNotificationSoundConfigStore() {
    NotificationSoundConfigStore result = appUserComponent.getNotificationSoundConfigStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * IncomingVoiceCallPnProcessor is also returned by getPnSystemMessageProcessor and
   * getOrderDetailProcessor through their own upstream methods.
   */
  @Override
  public IncomingVoiceCallPnProcessor getIncomingVoiceCallPnProcessor() {
    IncomingVoiceCallPnProcessor result = appUserComponent.getIncomingVoiceCallPnProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public LocationProvider getLocation() {
    LocationProvider result = appUserComponent.getLocation();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public StorageStatsStore getStorageStatsStore() {
    StorageStatsStore result = appUserComponent.getStorageStatsStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getAccountApi declares the same ClientRefreshApi type and forwards to a different upstream
   * method.
   */
  @Override
  public ClientRefreshApi getClientRefreshApi() {
    ClientRefreshApi result = appUserComponent.getClientRefreshApi();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * MissedVoiceCallPnProcessor is also returned by getPnSystemMessageAckProcessor and
   * getOrderListProcessor, each forwarding separately.
   */
  @Override
  public MissedVoiceCallPnProcessor getMissedVoiceCallPnProcessor() {
    MissedVoiceCallPnProcessor result = appUserComponent.getMissedVoiceCallPnProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DeviceInfo getDeviceInfo() {
    DeviceInfo result = appUserComponent.getDeviceInfo();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AuthPrefs getAuthPrefs() {
    AuthPrefs result = appUserComponent.getAuthPrefs();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public PrinterAddon getPrinter() {
    PrinterAddon result = appUserComponent.getPrinter();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DataStoreProvider getDataStoreAddon() {
    DataStoreProvider result = appUserComponent.getDataStoreAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public CallAddon getCallAddon() {
    CallAddon result = appUserComponent.getCallAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getCoreHelper and getProductDetailProcessor declare the same return type; each of the three
   * asks appUserComponent through its own method.
   */
  @Override
  public androidx.core.b_2 getAndroidxCore() {
    androidx.core.b_2 result = appUserComponent.getAndroidxCore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * UserLocationContext is also returned by getWebViewProcessor and getProfileDetailProcessor
   * through separate upstream methods.
   */
  @Override
  public UserLocationContext getUserLocationContext() {
    UserLocationContext result = appUserComponent.getUserLocationContext();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ShopeeApplication getApplication() {
    ShopeeApplication result = appUserComponent.getApplication();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ApplicationInfoProvider getApplicationInfoProvider() {
    ApplicationInfoProvider result = appUserComponent.getApplicationInfoProvider();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public CommonErrorHandlerProvider getCommonErrorHandler() {
    CommonErrorHandlerProvider result = appUserComponent.getCommonErrorHandler();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns the memoized ReactInstanceManager. The first get() runs ReactInstanceManagerFactory,
   * which was given the ReactConfig, the exception handler, the inline SwitchingProvider,
   * reactDepsModule, the loader, the event reporter and the track callback.
   */
  @Override
  public ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManagerProvider.get();
  }

  @Override
  public UserInfo getUserInfo() {
    UserInfo result = appUserComponent.getUserInfo();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * EmailVerifiedDependencies is also returned by getNotificationFeedProcessor and
   * getProfileProcessor, each from its own upstream method.
   */
  @Override
  public EmailVerifiedDependencies getEmailVerifiedDependencies() {
    EmailVerifiedDependencies result = appUserComponent.getEmailVerifiedDependencies();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public FirebasePerfBridge getFirebasePerfBridge() {
    FirebasePerfBridge result = appUserComponent.getFirebasePerfBridge();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public NotificationDataStore getConversationStore() {
    NotificationDataStore result = appUserComponent.getConversationStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public MediaBrowserPackageBase getMediaBrowserAddon() {
    MediaBrowserPackageBase result = appUserComponent.getMediaBrowserAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public FilePreviewAddon getFilePreview() {
    FilePreviewAddon result = appUserComponent.getFilePreview();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public FileAddon getFile() {
    FileAddon result = appUserComponent.getFile();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DataStoreProvider2 getStorageAddon() {
    DataStoreProvider2 result = appUserComponent.getStorageAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public CoreDataStore getCoreDataStore() {
    CoreDataStore result = appUserComponent.getCoreDataStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Same memoized store as rnStore. Either method builds it on first use, and the eight factories
   * that received pushStoreProvider in initialize share that instance.
   */
  public BundleStore getReactPushStore() {
    return pushStoreProvider.get();
  }

  @Override
  public FilePickerAddon getFilePicker() {
    FilePickerAddon result = appUserComponent.getFilePicker();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ApmInfoFeaturesProvider getApmInfoFeatures() {
    ApmInfoFeaturesProvider result = appUserComponent.getApmInfoFeatures();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public Navigator getNavigator() {
    Navigator result = appUserComponent.getNavigator();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns the memoized BundleLoader, the same one the instance manager, plugin downloader, push
   * manager and PluginSyncContext were given.
   */
  public BundleLoader getLoadFactory() {
    return loaderProvider.get();
  }

  @Override
  public PhoneNumberAddon getPhoneNumber() {
    PhoneNumberAddon result = appUserComponent.getPhoneNumber();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AppLifecycleTracker getAppLifecycleTracker() {
    AppLifecycleTracker result = appUserComponent.getAppLifecycleTracker();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public PushNotificationController getPushNotification() {
    PushNotificationController result = appUserComponent.getPushNotification();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Reads the same upstream method that the SettingConfigStoreProvider adapter wraps for the
   * bundle-load listener.
   */
  @Override
  public SettingConfigStore getSettingConfigStore() {
    SettingConfigStore result = appUserComponent.getSettingConfigStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public PreferencesStore getPreferencesStore() {
    PreferencesStore result = appUserComponent.getPreferencesStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DigitalSignatureAddon getDigitalSignature() {
    DigitalSignatureAddon result = appUserComponent.getDigitalSignature();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AbstractFirebaseIdAddon getFirebaseId() {
    AbstractFirebaseIdAddon result = appUserComponent.getFirebaseId();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DataBridge2 getDataBridgeClient() {
    DataBridge2 result = appUserComponent.getDataBridgeClient();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public CustomEventFeaturesBase getCustomEventFeatures() {
    CustomEventFeaturesBase result = appUserComponent.getCustomEventFeatures();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public CrashFeaturesAddon getRncrashFeatures() {
    CrashFeaturesAddon result = appUserComponent.getRncrashFeatures();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public Sharing getSharing() {
    Sharing result = appUserComponent.getSharing();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public UserLoginStore getUserLoginStore() {
    UserLoginStore result = appUserComponent.getUserLoginStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Same upstream method as the RetrofitProvider adapter, which is the second Retrofit input of
   * ReactDownloadProvider.
   */
  @Override
  public Retrofit getRetrofit() {
    Retrofit result = appUserComponent.getRetrofit();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ActionSheetAddon getActionSheet() {
    ActionSheetAddon result = appUserComponent.getActionSheet();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public GetActionIdListInteractor getNotificationInteractor() {
    GetActionIdListInteractor result = appUserComponent.getNotificationInteractor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Second of three BusHolder getters, alongside getChatProcessor and getPushDispatcher.
   */
  @Override
  public BusHolder getBusHolder() {
    BusHolder result = appUserComponent.getBusHolder();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AnalyticsUserTracker getAnalyticsUserTracker() {
    AnalyticsUserTracker result = appUserComponent.getAnalyticsUserTracker();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public TcpPingHelper getTcp() {
    TcpPingHelper result = appUserComponent.getTcp();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public LoggerPackage getLogger() {
    LoggerPackage result = appUserComponent.getLogger();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public AuthenticationPackageProvider getAuthAddon() {
    AuthenticationPackageProvider result = appUserComponent.getAuthAddon();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * PageDidMountHolder is also returned by getReactProcessor and getRegisterInfoProcessor through
   * their own upstream methods.
   */
  @Override
  public PageDidMountHolder getPageDidMountHolder() {
    PageDidMountHolder result = appUserComponent.getPageDidMountHolder();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * DeleteDependencies is also returned by getNotificationActionProcessor and
   * getRemoveAccountFromGroupProcessor, each forwarding separately.
   */
  @Override
  public DeleteDependencies getDeleteDependencies() {
    DeleteDependencies result = appUserComponent.getDeleteDependencies();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Same upstream method that the AnalyticsProvider adapter wraps for
   * RnMainBundleLoadListenerFactory, called directly here on every invocation.
   */
  @Override
  public TrackingHelper getTrackingHelper() {
    TrackingHelper result = appUserComponent.getTrackingHelper();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public JobManager getJobManager() {
    JobManager result = appUserComponent.getJobManager();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public CoinAnimationPackage getCoinAnimation() {
    CoinAnimationPackage result = appUserComponent.getCoinAnimation();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public NotifyBridge getNotifyBridge() {
    NotifyBridge result = appUserComponent.getNotifyBridge();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ChatReminderInteractor getCommonInteractor() {
    ChatReminderInteractor result = appUserComponent.getCommonInteractor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Returns appUserComponent's FeatureToggleManager under this name.
   */
  @Override
  public FeatureToggleManager getTimingUtil() {
    FeatureToggleManager result = appUserComponent.getTimingUtil();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The getter after getStartVerificationForSmsProcessor's neighbour also declares SppHolderTwo
   * and forwards to its own upstream method.
   */
  @Override
  public SppHolderTwo getSppHolderTwo() {
    SppHolderTwo result = appUserComponent.getSppHolderTwo();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ActionApi getOrderApi() {
    ActionApi result = appUserComponent.getOrderApi();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.google.android.exoplayer2.extractor.g getExoExtractor() {
    com.google.android.exoplayer2.extractor.g result = appUserComponent.getExoExtractor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ShortcutPackageProvider getShortcut() {
    ShortcutPackageProvider result = appUserComponent.getShortcut();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public DeeplinkWhitelistStore getDeeplinkWhitelistStore() {
    DeeplinkWhitelistStore result = appUserComponent.getDeeplinkWhitelistStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The declared type is ActivityTracker; getActivityTracker declares the same type and reads a
   * different upstream method.
   */
  @Override
  public ActivityTracker getBaseUi() {
    ActivityTracker result = appUserComponent.getBaseUi();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public PfbAddon getPfbManager() {
    PfbAddon result = appUserComponent.getPfbManager();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getStartVerificationForSmsProcessor declares the same SppHolderOne type and forwards
   * separately.
   */
  @Override
  public SppHolderOne getSppHolderOne() {
    SppHolderOne result = appUserComponent.getSppHolderOne();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public ContactStore2 getFriendCommonModule() {
    ContactStore2 result = appUserComponent.getFriendCommonModule();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The declared type is TabTracker; getTabTracker below declares it too and forwards to its own
   * upstream method.
   */
  @Override
  public TabTracker getTrackingService() {
    TabTracker result = appUserComponent.getTrackingService();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public NotiPageStore getNotiPageStore() {
    NotiPageStore result = appUserComponent.getNotiPageStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  // The user component's other getters, each forwarded the same way.

  @Override
  public void inject(FollowCounter followCounter) {
    appUserComponent.inject(followCounter);
  }

  /**
   * These three store getters are named without the get prefix but follow the same forwarding
   * pattern as the rest, with no caching in this class.
   */
  @Override
  public com.dalveren.app.data.store.TrackingTokenStore trackingTokenStore() {
    com.dalveren.app.data.store.TrackingTokenStore result = appUserComponent.trackingTokenStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.data.store.LoginTimeStore loginTimeStore() {
    com.dalveren.app.data.store.LoginTimeStore result = appUserComponent.loginTimeStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.util.datastore.TimestampStore inAppStore() {
    com.dalveren.app.util.datastore.TimestampStore result = appUserComponent.inAppStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.tracking.TabTracker getTabTracker() {
    com.dalveren.app.tracking.TabTracker result = appUserComponent.getTabTracker();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.data.store.noti.NotiStore getNotificationStore() {
    com.dalveren.app.data.store.noti.NotiStore result = appUserComponent.getNotificationStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Same AuthProcessor type as getAuthProcessor, read through the upstream getBaseProcessor
   * method. Callers that need one particular object should not assume the two match.
   */
  @Override
  public com.dalveren.app.network.processors.auth.AuthProcessor getBaseProcessor() {
    com.dalveren.app.network.processors.auth.AuthProcessor result = appUserComponent.getBaseProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.addon.screen.DeviceScreenPackage getScreenManager() {
    com.dalveren.addon.screen.DeviceScreenPackage result = appUserComponent.getScreenManager();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.spp.ForceLogoutHandler getSppProcessor() {
    com.dalveren.app.network.processors.spp.ForceLogoutHandler result = appUserComponent.getSppProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.feed.FeedProcessor getFileProcessor() {
    com.dalveren.app.network.processors.feed.FeedProcessor result = appUserComponent.getFileProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getSppTaskProcessor() {
    com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState result = appUserComponent.getSppTaskProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The declared type is AppDataStore, forwarded from the upstream getDataStore method on every
   * call.
   */
  @Override
  public com.dalveren.app.data.store.AppDataStore getDataStore() {
    com.dalveren.app.data.store.AppDataStore result = appUserComponent.getDataStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatsProcessor() {
    com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder result = appUserComponent.getClientStatsProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * The declared type is DataBridgeManager under the name getCacheManager, taken from the upstream
   * method of the same name.
   */
  @Override
  public com.dalveren.app.manager.DataBridgeManager getCacheManager() {
    com.dalveren.app.manager.DataBridgeManager result = appUserComponent.getCacheManager();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.util.LoginStateHelper getLoginStateHelper() {
    com.dalveren.app.util.LoginStateHelper result = appUserComponent.getLoginStateHelper();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.arch.network.store.NetworkConfigStore getNetworkStore() {
    com.dalveren.arch.network.store.NetworkConfigStore result = appUserComponent.getNetworkStore();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getLoginProcessor() {
    com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler result = appUserComponent.getLoginProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getLoginRequestProcessor() {
    com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow result = appUserComponent.getLoginRequestProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.addon.screenshot.ScreenshotFeature getScreenshotFeature() {
    com.dalveren.addon.screenshot.ScreenshotFeature result = appUserComponent.getScreenshotFeature();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.cart.CartProcessor getMessageProcessor() {
    com.dalveren.app.network.processors.cart.CartProcessor result = appUserComponent.getMessageProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.user.UserNotificationDependencies getUserNotificationProcessor() {
    com.dalveren.app.network.processors.notification.user.UserNotificationDependencies result = appUserComponent.getUserNotificationProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.bumptech.glide.load.engine.LfTriggerCondition getImageEngine() {
    com.bumptech.glide.load.engine.LfTriggerCondition result = appUserComponent.getImageEngine();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getWebActionProcessor() {
    com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext result = appUserComponent.getWebActionProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext getWebProcessor() {
    com.dalveren.app.web.processor.UserInfoProcessor.UserInfoContext result = appUserComponent.getWebProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getPnSystemMessageProcessor() {
    com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor result = appUserComponent.getPnSystemMessageProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.http.api.ClientRefreshApi getAccountApi() {
    com.dalveren.app.network.http.api.ClientRefreshApi result = appUserComponent.getAccountApi();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getPnSystemMessageAckProcessor() {
    com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor result = appUserComponent.getPnSystemMessageAckProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public androidx.core.b_2 getCoreHelper() {
    androidx.core.b_2 result = appUserComponent.getCoreHelper();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getWebViewProcessor() {
    com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext result = appUserComponent.getWebViewProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Third Retrofit getter. It reads getBaseRetrofit upstream, which is neither of the two methods
   * the ReactDownloadProvider adapters use.
   */
  @Override
  public retrofit2.Retrofit getBaseRetrofit() {
    retrofit2.Retrofit result = appUserComponent.getBaseRetrofit();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getReactProcessor() {
    com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder result = appUserComponent.getReactProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.spp.SppMessageHandler getSppMessageProcessor() {
    com.dalveren.app.network.processors.spp.SppMessageHandler result = appUserComponent.getSppMessageProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.spp.SppCommandHandler getSppCommandProcessor() {
    com.dalveren.app.network.processors.spp.SppCommandHandler result = appUserComponent.getSppCommandProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.util.NetworkUtil getNetworkUtil() {
    com.dalveren.app.util.NetworkUtil result = appUserComponent.getNetworkUtil();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * getPermissionResult declares the same PermissionResult type and forwards to a different
   * upstream method.
   */
  @Override
  public com.dalveren.addon.permissions.impl.PermissionResult getPermissions() {
    com.dalveren.addon.permissions.impl.PermissionResult result = appUserComponent.getPermissions();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.addon.firebasetracker.FirebaseTrackerAddon getFirebaseTracker() {
    com.dalveren.addon.firebasetracker.FirebaseTrackerAddon result = appUserComponent.getFirebaseTracker();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.util.ClientInfoHelper getClientInfoHelper() {
    com.dalveren.app.util.ClientInfoHelper result = appUserComponent.getClientInfoHelper();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.manager.ServerConfigManager getServerConfigManager() {
    com.dalveren.app.manager.ServerConfigManager result = appUserComponent.getServerConfigManager();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Fourth Retrofit getter, read from the upstream getSecondaryRetrofit method.
   */
  @Override
  public retrofit2.Retrofit getSecondaryRetrofit() {
    retrofit2.Retrofit result = appUserComponent.getSecondaryRetrofit();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.ui.base.ActivityTracker getActivityTracker() {
    com.dalveren.app.ui.base.ActivityTracker result = appUserComponent.getActivityTracker();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Third ForceLogoutHandler getter, after getForceLogoutHandler and getSppProcessor.
   */
  @Override
  public com.dalveren.app.network.processors.spp.ForceLogoutHandler getAuthDispatcher() {
    com.dalveren.app.network.processors.spp.ForceLogoutHandler result = appUserComponent.getAuthDispatcher();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.feed.FeedProcessor getBatchProcessor() {
    com.dalveren.app.network.processors.feed.FeedProcessor result = appUserComponent.getBatchProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getClearCountCookieProcessor() {
    com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState result = appUserComponent.getClearCountCookieProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatProcessor() {
    com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder result = appUserComponent.getClientStatProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getCoreProcessor() {
    com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent result = appUserComponent.getCoreProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getGeneralProcessor() {
    com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler result = appUserComponent.getGeneralProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getGetRequestTokenProcessor() {
    com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow result = appUserComponent.getGetRequestTokenProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.cart.CartProcessor getInboxListProcessor() {
    com.dalveren.app.network.processors.cart.CartProcessor result = appUserComponent.getInboxListProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Unlike the processor getters around it, the declared type InboxProcessor is not returned by
   * any other getter in this class.
   */
  @Override
  public com.dalveren.app.network.processors.inbox.InboxProcessor getInboxProcessor() {
    com.dalveren.app.network.processors.inbox.InboxProcessor result = appUserComponent.getInboxProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.bumptech.glide.load.engine.LfTriggerCondition getModuleProtocolEngine() {
    com.bumptech.glide.load.engine.LfTriggerCondition result = appUserComponent.getModuleProtocolEngine();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getNativeProcessor() {
    com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext result = appUserComponent.getNativeProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getNotificationActionProcessor() {
    com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies result = appUserComponent.getNotificationActionProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getNotificationFeedProcessor() {
    com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies result = appUserComponent.getNotificationFeedProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getNotificationProcessor() {
    com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent result = appUserComponent.getNotificationProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getOrderDetailProcessor() {
    com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor result = appUserComponent.getOrderDetailProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getOrderListProcessor() {
    com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor result = appUserComponent.getOrderListProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Third getter declaring this return type, after getAndroidxCore and getCoreHelper.
   */
  @Override
  public androidx.core.b_2 getProductDetailProcessor() {
    androidx.core.b_2 result = appUserComponent.getProductDetailProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getProfileDetailProcessor() {
    com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext result = appUserComponent.getProfileDetailProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getProfileProcessor() {
    com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies result = appUserComponent.getProfileProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder getPushDispatcher() {
    com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder result = appUserComponent.getPushDispatcher();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getRegisterInfoProcessor() {
    com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder result = appUserComponent.getRegisterInfoProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getRemoveAccountFromGroupProcessor() {
    com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies result = appUserComponent.getRemoveAccountFromGroupProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.dalveren.app.network.processors.spp.SppHolderTwo getShopeePayAccountProcessor() {
    com.dalveren.app.network.processors.spp.SppHolderTwo result = appUserComponent.getShopeePayAccountProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  @Override
  public com.google.android.exoplayer2.extractor.g getShopeePayApiProcessor() {
    com.google.android.exoplayer2.extractor.g result = appUserComponent.getShopeePayApiProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }

  /**
   * Like every forwarder, this returns whatever appUserComponent gives at call time. The value is
   * passed to g0.c with the component-method message and is not stored here.
   */
  @Override
  public com.dalveren.app.network.processors.spp.SppHolderOne getStartVerificationForSmsProcessor() {
    com.dalveren.app.network.processors.spp.SppHolderOne result = appUserComponent.getStartVerificationForSmsProcessor();
    androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
    return result;
  }
}
