/*
 * Wires the objects that web pages, web fragments, web activities and their JavaScript bridge
 * modules need, taking user-level services from an AppUserComponent and activity-level ones from
 * an ActivityModule. The constructor only builds providers. Eleven of them are wrapped in Dagger's
 * DoubleCheck, so each creates its value once per component and reuses it afterwards; the nested
 * static providers instead read appUser again on every get(). Two bridge providers gather the
 * addon providers: one for the older WebBridge and one for the web SDK bridge's Options. The
 * inject, bind and create methods then fill fields on the object passed in, so every object
 * injected through one component shares the same scoped instances.
 */
package com.dalveren.app.ui.webview;

import android.app.Activity;

import com.dalveren.addon.actionsheet.ActionSheetAddon;
import com.dalveren.addon.application.ApplicationAddon;
import com.dalveren.addon.authentication.AuthenticationPackageProvider;
import com.dalveren.addon.authtutid.AuthTutidAddon;
import com.dalveren.addon.biometricauth.BiometricAuthAddon;
import com.dalveren.addon.bitracker.BITrackerAddon;
import com.dalveren.addon.coinanimation.CoinAnimationPackage;
import com.dalveren.addon.contactpicker.AbstractContactPickerProvider;
import com.dalveren.addon.databridge.DataBridge;
import com.dalveren.addon.datapoint.DataPointAddon;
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
import com.dalveren.addon.logger.LoggerPackage;
import com.dalveren.addon.mediabrowser.MediaBrowserPackageBase;
import com.dalveren.addon.modeldownloader.ModelDownloaderAddon;
import com.dalveren.addon.networkinfo.NetworkInfoPackage;
import com.dalveren.addon.notify.bridge.NotifyBridge;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.addon.printer.PrinterAddon;
import com.dalveren.addon.progress.ProgressAddon;
import com.dalveren.addon.screen.DeviceScreenPackage;
import com.dalveren.addon.screenshot.ScreenshotFeature;
import com.dalveren.addon.shake.ShakeAddon;
import com.dalveren.addon.share.ShareAddon;
import com.dalveren.addon.statusbar.StatusBarAddon;
import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider;
import com.dalveren.addon.toast.ToastBridgeBase;
import com.dalveren.addon.userinfo.UserInfoAddon;
import com.dalveren.addons.call.CallAddon;
import com.dalveren.addons.esim.EsimAddon;
import com.dalveren.addons.esim.EsimAddonV2;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.SdkBridgeProviderFactory;
import com.dalveren.app.activity.UtilProvider;
import com.dalveren.app.activity.WebBridgeFactory;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.EventInteractor;
import com.dalveren.app.domain.interactor.EventTrackingInteractor;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.helper.HelperPresenter;
import com.dalveren.app.helper.HelperView;
import com.dalveren.app.manager.LoginStoreHolder;
import com.dalveren.app.network.http.api.BiometricApi;
import com.dalveren.app.react.dagger2.ReactStoreProvider;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.auth2.captcha.WebCaptchaPopupActivity;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.common.UploadFields;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.ui.webview.simpleweb.BaseWebPageView;
import com.dalveren.app.ui.webview.simpleweb.SimpleWebActivity;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.NavigationHelper;
import com.dalveren.app.util.NetworkUtil;
import com.dalveren.app.web.bridge.BridgeModule;
import com.dalveren.app.web.bridge.WebBridge;
import com.dalveren.app.web.bridge.modules.ActivityWebModule;
import com.dalveren.app.web.bridge.modules.NavigateAppModule;
import com.dalveren.app.web2.WebPageActivity;
import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.app.web2.WebPageStateHandler;
import com.dalveren.app.web2.bridge.navigate.HomeJumpBridge;
import com.dalveren.app.web2.bridge.navigate.NavigateAppPathBridge;
import com.dalveren.app.web2.bridge.navigate.NavigateBridge;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sharing.Sharing;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import okhttp3.OkHttpClient;

public final class WebViewComponent implements WebViewInjector, com.dalveren.app.web2.bridge.WebBridgeSdkInjector,
    com.dalveren.app.web.bridge.BridgeHost {
  /**
   * The source of every user-level object here. Each nested provider keeps its own reference to
   * the same component and calls one getter on it per get().
   */
  public final AppUserComponent appUser;
  /**
   * Scoped ShadowView. UploadFields.commonUtils and MaterialTabView.shadow receive the same
   * instance from one component.
   */
  public Provider<ShadowView> commonComponentProvider;
  /**
   * Scoped Navigator from UtilProvider. It feeds injectNavigateCore, the web fragments and
   * activities, getAppUtil, createFileUtil and reactModuleProvider, so all of them see one object.
   */
  public Provider<Navigator> appUtilProvider;
  /**
   * Scoped PermissionHandler. injectSettings, injectWebViewActivity and getPermissionsDispatcher
   * all return this one cached handler.
   */
  public Provider<PermissionHandler> permissionsProvider;
  /**
   * Scoped Attachable built by the activity-package ScreenProvider factory, not by the nested
   * ScreenProvider below. It is handed to WebPageContainer, FilePreviewView, HelperView and
   * WebViewActivity.
   */
  public Provider<Attachable> fileUtilProvider;
  /**
   * Scoped ActionBar from ChatProviderFactory. FilePreviewView and WebViewActivity share it.
   */
  public Provider<ActionBar> actionBarProvider;
  /**
   * Scoped Activity from ModuleProvider. Bridge modules, path helpers and views that need a
   * context all read this cached value.
   */
  public Provider<Activity> activityProvider;
  /**
   * Scoped LoadingController. Besides the fragments' loading fields,
   * FilePreviewView.progressIndicator and WebViewActivity.mSplitInstallManager also receive it.
   */
  public Provider<LoadingController> loadingProvider;
  /**
   * Scoped AlertBar, built by the activity-package EsimProvider factory from an EventBusHelper
   * provider.
   */
  public Provider<AlertBar> commonUiProvider;
  /**
   * Scoped PageTracker, built from the setting config store. Within injectWebFragment, pageTracker
   * and trackingService end up holding this same object.
   */
  public Provider<PageTracker> trackingProvider;
  /**
   * Left unscoped on purpose of use: injectBridgeModule wraps it in a fresh Lazy per module, so
   * the cart API is read only when a module first asks for it.
   */
  public NetworkApiProvider networkApi;
  /**
   * Built from the scoped Navigator and the route navigator provider. It is exposed as a field and
   * is not read by any method here.
   */
  public ReactStoreProvider reactModuleProvider;
  public FirebaseIdProvider firebaseIdProvider;
  public ScreenProvider screenProvider;
  public ToastProvider toastProvider;
  public LoggerProvider loggerProvider;
  /**
   * Typed as the nested PermissionsProvider, so it yields the permissions addon, not the activity
   * permission handler held in permissionsProvider.
   */
  public PermissionsProvider dataStoreProvider;
  public LayoutInspectorProvider layoutInspectorProvider;
  public CoinAnimationProvider coinAnimationProvider;
  public FileDownloaderProvider fileDownloaderProvider;
  /**
   * Typed as the nested DataStoreProvider, so get() returns the data store addon.
   */
  public DataStoreProvider esimProvider;
  public FileProvider2 fileProvider;
  public SharingProvider sharingProvider;
  /**
   * Typed as StatusBarProvider; get() returns the status bar addon.
   */
  public StatusBarProvider helperProvider;
  public UserInfoProvider userInfoProvider;
  /**
   * Typed as ClipboardProvider and yields the clipboard addon. The file picker addon comes from
   * filePickerAddonProvider.
   */
  public ClipboardProvider filePickerProvider;
  public AuthenticationProvider authenticationProvider;
  public AuthTutIdProvider authTutIdProvider;
  public BiTrackerProvider biTrackerProvider;
  /**
   * Yields FilePickerAddon through getFilePickerAddon. The web fragments and activities call that
   * getter directly instead of going through this provider.
   */
  public FilePickerProvider filePickerAddonProvider;
  public FilePreviewProvider filePreviewProvider;
  public BiometricAuthProvider biometricAuthProvider;
  public BiometricAuth2Provider biometricAuth2Provider;
  public DigitalSignatureProvider digitalSignatureProvider;
  public FileLoaderProvider fileLoaderProvider;
  public LocationProvider locationProvider;
  public DataPointProvider dataPointProvider;
  public FirebasePerfProvider firebasePerfProvider;
  public ModelDownloaderProvider modelDownloaderProvider;
  public ScreenshotProvider screenshotProvider;
  public ApplicationProvider applicationProvider;
  public NetworkInfoProvider networkInfoProvider;
  public ActionSheetProvider actionSheetProvider;
  public ImagePickerProvider imagePickerProvider;
  public PrinterProvider printerProvider;
  public InstalledCheckerProvider installedCheckerProvider;
  public ShareProvider shareProvider;
  public ContactPickerProvider contactPickerProvider;
  public SystemAudioProvider systemAudioProvider;
  public DataBridgeProvider dataBridgeProvider;
  public ShakeProvider shakeProvider;
  public ProgressProvider progressProvider;
  public InAppReviewProvider inAppReviewProvider;
  public CommonErrorHandlerProvider commonErrorHandlerProvider;
  public CallProvider callProvider;
  /**
   * Single cached WebBridge built from 47 addon providers. Every get() after the first returns the
   * same bridge.
   */
  public Provider<WebBridge> webBridgeProvider;
  /**
   * Single cached Options for the web SDK bridge, built from 44 addon providers. The captcha popup
   * wraps it in a new bridge, while WebPageActivity keeps the Options themselves.
   */
  public Provider<com.dalveren.web.sdk.bridge.internal.WebBridge.Options> bridgeModuleProvider;

  /**
   * Only stores references and builds provider objects. DoubleCheck.provider does not call get(),
   * and the nested providers only keep appUser, so no addon or store is read from appUser during
   * construction.
   */
  public WebViewComponent(
      ActivityModule appModule,
      AppUserComponent appUser) {
    this.appUser = appUser;
    // Each DoubleCheck wrapper locks around the first get() and then returns the cached value. A
    // second wrapper over the same factory would cache a second, separate value.
    this.commonComponentProvider = DoubleCheck.provider(ScopedProvider2.ofActivity(appModule));
    this.appUtilProvider = DoubleCheck.provider(UtilProvider.create(appModule));
    // These three are not scoped and only feed PermissionsProvider. The handler is wrapped
    // in DoubleCheck, so that factory runs at most once, on the first get(), and the result is
    // reused afterwards.
    UserDataStoreProvider userSessionProvider = new UserDataStoreProvider(appUser);
    DataStoreProvider2 coreDataStoreProvider = new DataStoreProvider2(appUser);
    PermissionsImplProvider permissionResultProvider = new PermissionsImplProvider(appUser);
    // Qualified on purpose: inside this class the bare name PermissionsProvider refers to the
    // nested class, which supplies an addon, not a PermissionHandler.
    this.permissionsProvider = DoubleCheck.provider(new com.dalveren.app.activity.PermissionsProvider(appModule, userSessionProvider, coreDataStoreProvider, permissionResultProvider));
    // Qualified because the nested ScreenProvider shadows the activity-package class of the same
    // name. The nested one yields DeviceScreenPackage, not Attachable.
    this.fileUtilProvider = DoubleCheck.provider(com.dalveren.app.activity.ScreenProvider.create(appModule));
    this.actionBarProvider = DoubleCheck.provider(ChatProviderFactory.create(appModule));
    this.activityProvider = DoubleCheck.provider(ModuleProvider.create(appModule));
    this.loadingProvider = DoubleCheck.provider(AppProviderFactory.create2(appModule));
    // The activity-package EsimProvider is qualified to avoid the nested EsimProvider. Its second
    // argument is an AppUtilProvider, which yields an EventBusHelper and not a Navigator.
    this.commonUiProvider = DoubleCheck.provider(com.dalveren.app.activity.EsimProvider.create(appModule, new AppUtilProvider(appUser)));
    // SettingConfigStoreProvider is passed as a provider, so the store is read only when the
    // PageTracker factory asks for it, at the first get() of trackingProvider.
    this.trackingProvider = DoubleCheck.provider(NetworkProvider.create(appModule, new SettingConfigStoreProvider(appUser)));
    // Not wrapped here. Each injectBridgeModule call builds its own Lazy over this provider.
    this.networkApi = new NetworkApiProvider(appUser);
    NavigatorProvider navigatorProvider = new NavigatorProvider(appUser);
    // NavigatorProvider is a local, so only reactModuleProvider holds it. Other code reads the
    // route navigator straight from appUser.
    this.reactModuleProvider = new ReactStoreProvider(this.appUtilProvider, navigatorProvider);
    // From here to callProvider, each provider object is built once and passed to both bridge
    // factories below. Because these providers do not cache, each bridge reads the addons from
    // appUser when it asks for them.
    this.firebaseIdProvider = new FirebaseIdProvider(appUser);
    this.screenProvider = new ScreenProvider(appUser);
    this.toastProvider = new ToastProvider(appUser);
    this.loggerProvider = new LoggerProvider(appUser);
    this.dataStoreProvider = new PermissionsProvider(appUser);
    this.layoutInspectorProvider = new LayoutInspectorProvider(appUser);
    this.coinAnimationProvider = new CoinAnimationProvider(appUser);
    this.fileDownloaderProvider = new FileDownloaderProvider(appUser);
    this.esimProvider = new DataStoreProvider(appUser);
    this.fileProvider = new FileProvider2(appUser);
    this.sharingProvider = new SharingProvider(appUser);
    this.helperProvider = new StatusBarProvider(appUser);
    this.userInfoProvider = new UserInfoProvider(appUser);
    this.filePickerProvider = new ClipboardProvider(appUser);
    this.authenticationProvider = new AuthenticationProvider(appUser);
    this.authTutIdProvider = new AuthTutIdProvider(appUser);
    this.biTrackerProvider = new BiTrackerProvider(appUser);
    this.filePickerAddonProvider = new FilePickerProvider(appUser);
    this.filePreviewProvider = new FilePreviewProvider(appUser);
    this.biometricAuthProvider = new BiometricAuthProvider(appUser);
    this.biometricAuth2Provider = new BiometricAuth2Provider(appUser);
    this.digitalSignatureProvider = new DigitalSignatureProvider(appUser);
    this.fileLoaderProvider = new FileLoaderProvider(appUser);
    this.locationProvider = new LocationProvider(appUser);
    this.dataPointProvider = new DataPointProvider(appUser);
    this.firebasePerfProvider = new FirebasePerfProvider(appUser);
    this.modelDownloaderProvider = new ModelDownloaderProvider(appUser);
    this.screenshotProvider = new ScreenshotProvider(appUser);
    this.applicationProvider = new ApplicationProvider(appUser);
    this.networkInfoProvider = new NetworkInfoProvider(appUser);
    this.actionSheetProvider = new ActionSheetProvider(appUser);
    this.imagePickerProvider = new ImagePickerProvider(appUser);
    this.printerProvider = new PrinterProvider(appUser);
    this.installedCheckerProvider = new InstalledCheckerProvider(appUser);
    // Local because only the older WebBridge takes it; the SDK Options factory has no media
    // browser parameter.
    MediaBrowserProvider mediaBrowserProvider = new MediaBrowserProvider(appUser);
    this.shareProvider = new ShareProvider(appUser);
    this.contactPickerProvider = new ContactPickerProvider(appUser);
    this.systemAudioProvider = new SystemAudioProvider(appUser);
    this.dataBridgeProvider = new DataBridgeProvider(appUser);
    // Local, passed only to WebBridgeFactory. The SDK Options factory takes no Firebase tracker
    // provider.
    FirebaseTrackerProvider firebaseTrackerProvider = new FirebaseTrackerProvider(appUser);
    this.shakeProvider = new ShakeProvider(appUser);
    this.progressProvider = new ProgressProvider(appUser);
    this.inAppReviewProvider = new InAppReviewProvider(appUser);
    this.commonErrorHandlerProvider = new CommonErrorHandlerProvider(appUser);
    this.callProvider = new CallProvider(appUser);
    // Scoped WebBridge, built once from the addon providers and shared by WebFragment and
    // WebViewActivity. Every provider it takes must already be assigned above. The argument order
    // must match the parameters of WebBridgeFactory.create. The two eSIM providers are
    // created inline and exist only for this bridge.
    this.webBridgeProvider =
        DoubleCheck.provider(
            WebBridgeFactory.create(
                appModule,
                firebaseIdProvider,
                screenProvider,
                toastProvider,
                loggerProvider,
                dataStoreProvider,
                layoutInspectorProvider,
                coinAnimationProvider,
                fileDownloaderProvider,
                esimProvider,
                fileProvider,
                sharingProvider,
                helperProvider,
                userInfoProvider,
                filePickerProvider,
                authenticationProvider,
                authTutIdProvider,
                biTrackerProvider,
                filePickerAddonProvider,
                filePreviewProvider,
                biometricAuthProvider,
                biometricAuth2Provider,
                digitalSignatureProvider,
                fileLoaderProvider,
                locationProvider,
                dataPointProvider,
                firebasePerfProvider,
                modelDownloaderProvider,
                screenshotProvider,
                applicationProvider,
                networkInfoProvider,
                actionSheetProvider,
                imagePickerProvider,
                printerProvider,
                installedCheckerProvider,
                mediaBrowserProvider,
                shareProvider,
                contactPickerProvider,
                systemAudioProvider,
                dataBridgeProvider,
                firebaseTrackerProvider,
                shakeProvider,
                progressProvider,
                inAppReviewProvider,
                commonErrorHandlerProvider,
                callProvider,
                new EsimBridgeProvider(appUser),
                new EsimProvider(appUser)));
    // Used only by the SDK Options factory, at position 12, between sharingProvider and
    // helperProvider. The older WebBridge takes no notify bridge.
    NotifyBridgeProvider notifyBridgeProvider = new NotifyBridgeProvider(appUser);
    // Same addon providers as webBridgeProvider, with notifyBridgeProvider added and four left
    // out: media browser, Firebase tracker and both eSIM providers. That gives 47 − 4 + 1 = 44.
    // Positional arguments must follow the parameter list of SdkBridgeProviderFactory.create.
    this.bridgeModuleProvider =
        DoubleCheck.provider(
            SdkBridgeProviderFactory.create(
                appModule,
                firebaseIdProvider,
                screenProvider,
                toastProvider,
                loggerProvider,
                dataStoreProvider,
                layoutInspectorProvider,
                coinAnimationProvider,
                fileDownloaderProvider,
                esimProvider,
                fileProvider,
                sharingProvider,
                notifyBridgeProvider,
                helperProvider,
                userInfoProvider,
                filePickerProvider,
                authenticationProvider,
                authTutIdProvider,
                biTrackerProvider,
                filePickerAddonProvider,
                filePreviewProvider,
                biometricAuthProvider,
                biometricAuth2Provider,
                digitalSignatureProvider,
                fileLoaderProvider,
                locationProvider,
                dataPointProvider,
                firebasePerfProvider,
                modelDownloaderProvider,
                screenshotProvider,
                applicationProvider,
                networkInfoProvider,
                actionSheetProvider,
                imagePickerProvider,
                printerProvider,
                installedCheckerProvider,
                shareProvider,
                contactPickerProvider,
                systemAudioProvider,
                dataBridgeProvider,
                shakeProvider,
                progressProvider,
                inAppReviewProvider,
                commonErrorHandlerProvider,
                callProvider));
  }

  @Override
  public final void injectUploadFields(UploadFields uploadFields) {
    TabTracker tracker = appUser.getTrackingService();
    androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    uploadFields.tracker = tracker;
    uploadFields.commonUtils = commonComponentProvider.get();
  }

  @Override
  public final void injectTabView(MaterialTabView tabView) {
    tabView.shadow = commonComponentProvider.get();
  }

  /**
   * The handler comes from the scoped provider, so it is the one getPermissionsDispatcher returns.
   * The config store is read from appUser at each call.
   */
  @Override
  public final void injectSettings(WebViewFilePicker settings) {
    settings.permissionHandler = permissionsProvider.get();
    SettingConfigStore configStore = appUser.getSettingConfigStore();
    androidx.biometric.g0.c(configStore, "Cannot return null from a non-@Nullable component method");
    settings.settingConfigStore = configStore;
  }

  @Override
  public final void injectNavigate(HomeJumpBridge navigate) {
    androidx.biometric.g0.c(appUser.getNavigator(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Each call builds a fresh AppPathHelper. It is not shared with the NavigationHelper that
   * NavigateAppModule gets from createFileUtil.
   */
  @Override
  public final void injectNavigateBridge(NavigateAppPathBridge navigateBridge) {
    // The path helper opens routes through the route navigator, for the scoped Activity.
    navigateBridge.appPathHelper = new com.dalveren.app.util.AppPathHelper(activityProvider.get(), appUser.getNavigator());
  }

  /**
   * Fills a NavigateAppModule with the scoped Activity, the event bus utility and a
   * NavigationHelper. bindNavigateModule reaches this path too.
   */
  @Override
  public final void injectModules(NavigateAppModule modules) {
    modules.activity = activityProvider.get();
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    modules.helper = eventBus;
    androidx.biometric.g0.c(appUser.getSharing(), "Cannot return null from a non-@Nullable component method");
    // createFileUtil builds a new helper on each call, so every module gets its own
    // NavigationHelper over the shared scoped Navigator.
    modules.navigationHelper = createFileUtil();
  }

  @Override
  public final void injectNavigateCore(NavigateBridge navigateCore) {
    // Uses the scoped Navigator, so every NavigateBridge injected through one component drives the
    // same Navigator.
    navigateCore.navigator = appUtilProvider.get();
  }

  /**
   * The web bridge modules ask their host's component through WebBridgeSdkInjector; each call
   * goes to the matching inject method above.
   */
  @Override
  public final void inject(NavigateBridge bridge) {
    // Java picks the overload by the argument's compile-time type. A bridge held as a supertype
    // would not reach these methods.
    injectNavigateCore(bridge);
  }

  @Override
  public final void inject(HomeJumpBridge bridge) {
    injectNavigate(bridge);
  }

  @Override
  public final void inject(NavigateAppPathBridge bridge) {
    injectNavigateBridge(bridge);
  }

  @Override
  public final void injectActionBar(ActionBarHost actionBar) {
    // Only the event bus utility is set. The action bar host receives nothing scoped from this
    // component.
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    actionBar.eventBus = eventBus;
  }

  @Override
  public final void injectBridgeModule(ActivityWebModule bridgeModule) {
    // Gives the module the scoped Activity and the event bus utility, the same two fields
    // injectBridgeD sets on a BridgeModule.
    bridgeModule.activity = activityProvider.get();
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    bridgeModule.helper = eventBus;
    androidx.biometric.g0.c(appUser.getSharing(), "Cannot return null from a non-@Nullable component method");
    // DoubleCheck.lazy defers networkApi.get() until the module first calls get() on its Lazy,
    // then caches the result. Two modules hold two Lazy objects, and each reads the cart API once
    // on its own.
    bridgeModule.mCartApiReactBridge = DoubleCheck.lazy(networkApi);
  }

  @Override
  public final void injectBridgeD(BridgeModule bridgeD) {
    // Sets the Activity and event bus fields on a BridgeModule. Unlike injectBridgeModule, it sets
    // no cart API.
    bridgeD.activity = activityProvider.get();
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    bridgeD.helper = eventBus;
    androidx.biometric.g0.c(appUser.getSharing(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The old web bridge's modules bind themselves to their activity's component when they are
   * built (WebBridgeFactory): each bind goes to the matching inject method above.
   */
  @Override
  public final void bindBridgeModule(BridgeModule module) {
    // Takes the plain BridgeModule path, so only the activity and helper fields are filled.
    injectBridgeD(module);
  }

  @Override
  public final void bindNavigateModule(NavigateAppModule module) {
    // Same injection as injectModules, including a new NavigationHelper for each bound module.
    injectModules(module);
  }

  /** A response module is already bound as a bridge module by its super constructor. */
  @Override
  public final void bindResponse(com.dalveren.app.web.bridge.modules.ResponseModule module) {
  }

  @Override
  public final void injectSimpleWeb(BaseWebPageView simpleWeb) {
    // Both values are scoped, so every BaseWebPageView injected here uses the same Activity and
    // Navigator.
    simpleWeb.context = activityProvider.get();
    simpleWeb.navigator = appUtilProvider.get();
  }

  @Override
  public final void injectErrorView(WebPageErrorView errorView) {
    NetworkUtil networkUtil = appUser.getNetworkUtil();
    androidx.biometric.g0.c(networkUtil, "Cannot return null from a non-@Nullable component method");
    // The network utility is read from appUser on every call.
    errorView.networkUtil = networkUtil;
  }

  public final void injectCaptchaPopup(WebCaptchaPopupActivity captchaPopup) {
    // Each call wraps the one cached Options in a new SDK WebBridge. Two popups therefore get
    // distinct bridges that share the same Options and, through them, the same addon providers.
    captchaPopup.mSimpleWebBridge = new com.dalveren.web.sdk.bridge.internal.WebBridge(bridgeModuleProvider.get());
  }

  public final void injectWebFragment(WebFragment webFragment) {
    EventBusHelper bus = appUser.getEventBusHelper();
    androidx.biometric.g0.c(bus, "Cannot return null from a non-@Nullable component method");
    webFragment.bus = bus;
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    webFragment.eventBus = eventBus;
    // Scoped LoadingController, the same instance that the activity and file preview receive from
    // this component.
    webFragment.loadingDialogController = loadingProvider.get();
    androidx.biometric.g0.c(appUser.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    webFragment.appUtil = commonUiProvider.get();
    webFragment.navigator = appUtilProvider.get();
    androidx.biometric.g0.c(appUser.getDeepLinkSource(), "Cannot return null from a non-@Nullable component method");
    TabTracker tracker = appUser.getTrackingService();
    androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    webFragment.tracker = tracker;
    // Both this and trackingService at 509 come from the cached provider, so the fragment's two
    // tracker fields hold one PageTracker.
    webFragment.pageTracker = trackingProvider.get();
    UserSession userSession = appUser.getUserSession();
    androidx.biometric.g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    webFragment.userSession = userSession;
    // Fetched without being assigned
    commonUiProvider.get();
    // A new DataStoreHolder per fragment, each built over the user session current at injection
    // time.
    webFragment.dataStoreHolder = createLoadingHelper();
    // A new SplitInstallHelper per fragment, built the same way from the user session.
    webFragment.installHelper = createSplitInstallManager();
    androidx.biometric.g0.c(appUser.getEventBusUtil(), "Cannot return null from a non-@Nullable component method");
    EventBusHelper eventHandler = appUser.getEventBusHelper();
    androidx.biometric.g0.c(eventHandler, "Cannot return null from a non-@Nullable component method");
    webFragment.eventHandler = eventHandler;
    // The cached older WebBridge: a WebFragment and a WebViewActivity from one component hold the
    // same bridge object.
    webFragment.mSimpleWebBridge = webBridgeProvider.get();
    webFragment.trackingService = trackingProvider.get();
    FilePickerAddon filePicker = appUser.getFilePickerAddon();
    androidx.biometric.g0.c(filePicker, "Cannot return null from a non-@Nullable component method");
    webFragment.mFilePicker = filePicker;
  }

  public final void injectSimpleWebFragment(SimpleWebActivity simpleWebFragment) {
    // Mirrors injectWebFragment field by field under different names. It sets no event handler and
    // no bridge, and keeps the file picker addon read from appUser.
    EventBusHelper bus = appUser.getEventBusHelper();
    androidx.biometric.g0.c(bus, "Cannot return null from a non-@Nullable component method");
    simpleWebFragment.eventBusHelper = bus;
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    simpleWebFragment.eventBusUtil = eventBus;
    simpleWebFragment.loadingController = loadingProvider.get();
    androidx.biometric.g0.c(appUser.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    simpleWebFragment.alertBar = commonUiProvider.get();
    simpleWebFragment.navigator = appUtilProvider.get();
    androidx.biometric.g0.c(appUser.getDeepLinkSource(), "Cannot return null from a non-@Nullable component method");
    TabTracker tracker = appUser.getTrackingService();
    androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    simpleWebFragment.tabTracker = tracker;
    simpleWebFragment.pageTracker = trackingProvider.get();
    UserSession userSession = appUser.getUserSession();
    androidx.biometric.g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    simpleWebFragment.userSession = userSession;
    // Fetched without being assigned
    commonUiProvider.get();
    // A fresh holder for each activity, as in injectWebFragment, stored under the name
    // toolbarHelper.
    simpleWebFragment.toolbarHelper = createLoadingHelper();
    simpleWebFragment.splitInstallManager = createSplitInstallManager();
    FilePickerAddon filePicker = appUser.getFilePickerAddon();
    androidx.biometric.g0.c(filePicker, "Cannot return null from a non-@Nullable component method");
    simpleWebFragment.filePicker = filePicker;
  }

  public final void injectWeb2Fragment(WebPageActivity web2Fragment) {
    // Follows the same steps as injectSimpleWebFragment, then adds the SDK bridge Options from the
    // cached provider.
    EventBusHelper bus = appUser.getEventBusHelper();
    androidx.biometric.g0.c(bus, "Cannot return null from a non-@Nullable component method");
    web2Fragment.eventBusHelper = bus;
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    web2Fragment.eventBusUtil = eventBus;
    web2Fragment.loadingController = loadingProvider.get();
    androidx.biometric.g0.c(appUser.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    web2Fragment.alertBar = commonUiProvider.get();
    web2Fragment.navigator = appUtilProvider.get();
    androidx.biometric.g0.c(appUser.getDeepLinkSource(), "Cannot return null from a non-@Nullable component method");
    TabTracker tracker = appUser.getTrackingService();
    androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    web2Fragment.tabTracker = tracker;
    web2Fragment.pageTracker = trackingProvider.get();
    UserSession userSession = appUser.getUserSession();
    androidx.biometric.g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    web2Fragment.userSession = userSession;
    // Fetched without being assigned
    commonUiProvider.get();
    web2Fragment.toolbarHelper = createLoadingHelper();
    web2Fragment.splitInstallManager = createSplitInstallManager();
    // These are the Options object itself, not a bridge. It is the same object that
    // injectCaptchaPopup wraps.
    web2Fragment.bridgeOptions = bridgeModuleProvider.get();
    FilePickerAddon filePicker = appUser.getFilePickerAddon();
    androidx.biometric.g0.c(filePicker, "Cannot return null from a non-@Nullable component method");
    web2Fragment.filePicker = filePicker;
  }

  @Override
  public final void injectWeb2(WebPageContainer web2) {
    // Activity and file utility are scoped. The state handler is created new for each container,
    // so no two containers share page state.
    web2.mActivity = activityProvider.get();
    web2.mWebPageStateHandler = new WebPageStateHandler();
    web2.fileUtil = fileUtilProvider.get();
    UserInfo userInfo = appUser.getUserInfo();
    androidx.biometric.g0.c(userInfo, "Cannot return null from a non-@Nullable component method");
    web2.mUserInfo = userInfo;
  }

  @Override
  public final void injectFilePreview(FilePreviewView filePreview) {
    // Scoped Attachable, shared with WebViewActivity.mFileUtil and HelperView.fileUtil.
    filePreview.scope = fileUtilProvider.get();
    EventBusHelper bus = appUser.getEventBusHelper();
    androidx.biometric.g0.c(bus, "Cannot return null from a non-@Nullable component method");
    OkHttpClient client = appUser.getOkHttpClient();
    androidx.biometric.g0.c(client, "Cannot return null from a non-@Nullable component method");
    // The interactor and presenter are new for each view, built over the event bus helper and the
    // OkHttpClient read from appUser at this call.
    FileDownloadInteractor downloadInteractor = new FileDownloadInteractor(bus, client);
    filePreview.presenter = new FilePreviewPresenter(downloadInteractor);
    filePreview.actionBar = actionBarProvider.get();
    filePreview.activity = activityProvider.get();
    // progressIndicator receives the scoped LoadingController.
    filePreview.progressIndicator = loadingProvider.get();
  }

  @Override
  public final void injectHelper(HelperView helper) {
    // A new EventInteractor and HelperPresenter on every call. The presenter receives the event
    // bus utility, and the interactor wraps the event bus helper.
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    EventBusHelper bus = appUser.getEventBusHelper();
    androidx.biometric.g0.c(bus, "Cannot return null from a non-@Nullable component method");
    EventInteractor eventInteractor = new EventInteractor(bus);
    helper.presenter = new HelperPresenter(eventBus, eventInteractor);
    helper.fileUtil = fileUtilProvider.get();
    SettingConfigStore configStore = appUser.getSettingConfigStore();
    androidx.biometric.g0.c(configStore, "Cannot return null from a non-@Nullable component method");
    helper.mConfigStore = configStore;
    androidx.biometric.g0.c(appUser.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    FileStorage fileStorage = appUser.getFileStorage();
    androidx.biometric.g0.c(fileStorage, "Cannot return null from a non-@Nullable component method");
    // Config store and file storage are read from appUser at each call; only fileUtil here is
    // scoped.
    helper.mFileStorage = fileStorage;
  }

  @Override
  public final void injectWebViewActivity(WebViewActivity webViewActivity) {
    // Collects the arguments for WebViewState first, in the order its constructor expects, then
    // fills the activity's own fields.
    webViewActivity.loadingDialogController = activityProvider.get();
    EventBusUtil eventBus = appUser.getEventBusUtil();
    androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    EventBusHelper bus = appUser.getEventBusHelper();
    androidx.biometric.g0.c(bus, "Cannot return null from a non-@Nullable component method");
    androidx.biometric.g0.c(appUser.getTrackingService(), "Cannot return null from a non-@Nullable component method");
    // The calls at 623, 630 and 653 all return the one cached Navigator, so the state, the
    // navigation helper and mNavigator share it.
    Navigator navigator = appUtilProvider.get();
    UserInfo userInfo = appUser.getUserInfo();
    androidx.biometric.g0.c(userInfo, "Cannot return null from a non-@Nullable component method");
    SettingConfigStore configStore = appUser.getSettingConfigStore();
    androidx.biometric.g0.c(configStore, "Cannot return null from a non-@Nullable component method");
    UserSession userSession = appUser.getUserSession();
    androidx.biometric.g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    Navigator helperNavigator = appUtilProvider.get();
    com.dalveren.navigator.Navigator helperHandler = appUser.getNavigator();
    androidx.biometric.g0.c(helperHandler, "Cannot return null from a non-@Nullable component method");
    // Built inline rather than through createFileUtil, but on the same pattern: scoped Navigator,
    // route navigator, then tracker and session set on the result.
    NavigationHelper navigatorHelper = new NavigationHelper(helperNavigator, helperHandler);
    TabTracker tracker = appUser.getTrackingService();
    androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
    navigatorHelper.tabTracker = tracker;
    UserSession helperSession = appUser.getUserSession();
    androidx.biometric.g0.c(helperSession, "Cannot return null from a non-@Nullable component method");
    navigatorHelper.userSession = helperSession;
    EventBusHelper trackingBus = appUser.getEventBusHelper();
    androidx.biometric.g0.c(trackingBus, "Cannot return null from a non-@Nullable component method");
    // A new tracking interactor per activity, over the event bus helper.
    EventTrackingInteractor trackingInteractor = new EventTrackingInteractor(trackingBus);
    ActivityLifecycleHub lifecycleHub = appUser.getActivityLifecycleHub();
    androidx.biometric.g0.c(lifecycleHub, "Cannot return null from a non-@Nullable component method");
    AppDataStore compassConfigStore = appUser.getDataStore();
    androidx.biometric.g0.c(compassConfigStore, "Cannot return null from a non-@Nullable component method");
    // Same cached bridge as mSimpleWebBridge at 670, so the state and the activity work with one
    // WebBridge.
    WebBridge webBridge = webBridgeProvider.get();
    FirebasePerfBridge perfMonitor = appUser.getFirebasePerfBridge();
    androidx.biometric.g0.c(perfMonitor, "Cannot return null from a non-@Nullable component method");
    com.dalveren.navigator.Navigator stateHandler = appUser.getNavigator();
    androidx.biometric.g0.c(stateHandler, "Cannot return null from a non-@Nullable component method");
    // Thirteen positional arguments; swapping two of the same type, such as the two Navigator
    // kinds, would still compile, so the order must follow WebViewState's constructor.
    webViewActivity.mState = new WebViewState(eventBus, bus, navigator, userInfo, configStore, userSession, navigatorHelper, trackingInteractor, lifecycleHub, compassConfigStore, webBridge, perfMonitor, stateHandler);
    webViewActivity.mNavigator = appUtilProvider.get();
    webViewActivity.mFileUtil = fileUtilProvider.get();
    webViewActivity.mActionBar = actionBarProvider.get();
    webViewActivity.mSplitInstallManager = loadingProvider.get();
    UserInfo activityUserInfo = appUser.getUserInfo();
    androidx.biometric.g0.c(activityUserInfo, "Cannot return null from a non-@Nullable component method");
    webViewActivity.mUserInfo = activityUserInfo;
    androidx.biometric.g0.c(appUser.getDataStore(), "Cannot return null from a non-@Nullable component method");
    ShareConfigStore shareConfigStore = appUser.getShareConfigStore();
    androidx.biometric.g0.c(shareConfigStore, "Cannot return null from a non-@Nullable component method");
    webViewActivity.mShareConfigStore = shareConfigStore;
    UserSession activitySession = appUser.getUserSession();
    androidx.biometric.g0.c(activitySession, "Cannot return null from a non-@Nullable component method");
    webViewActivity.mUserSession = activitySession;
    // A new LoginStoreHolder for each activity, not shared through this component.
    webViewActivity.mLoginStoreHolder = new LoginStoreHolder();
    webViewActivity.mCommonUtils = commonUiProvider.get();
    // New DataStoreHolder over the current user session, as the fragments get.
    webViewActivity.mDataStoreHolder = createLoadingHelper();
    webViewActivity.mSimpleWebBridge = webBridgeProvider.get();
    androidx.biometric.g0.c(appUser.getDataStoreAddon(), "Cannot return null from a non-@Nullable component method");
    // Same cached handler that getPermissionsDispatcher returns.
    webViewActivity.permissionHandler = permissionsProvider.get();
    com.dalveren.navigator.Navigator activityHandler = appUser.getNavigator();
    androidx.biometric.g0.c(activityHandler, "Cannot return null from a non-@Nullable component method");
    webViewActivity.navigator = activityHandler;
  }

  @Override
  public final PermissionHandler getPermissionsDispatcher() {
    // Returns the scoped handler, creating it on the first call through the activity
    // PermissionsProvider.
    return permissionsProvider.get();
  }

  @Override
  public final Navigator getAppUtil() {
    // Returns the scoped Navigator shared with every injected object.
    return appUtilProvider.get();
  }

  /**
   * Builds a new helper on each call from the user session read at that moment. Three fragment
   * injectors call it.
   */
  public final com.google.android.play.core.splitinstall.SplitInstallHelper createSplitInstallManager() {
    UserSession userSession = appUser.getUserSession();
    androidx.biometric.g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    return new com.google.android.play.core.splitinstall.SplitInstallHelper(userSession);
  }

  /**
   * Builds a new NavigationHelper on every call, over the scoped Navigator and the route
   * navigator, with the tab tracker and user session set as injectWebViewActivity sets them.
   */
  public final NavigationHelper createFileUtil() {
    // The scoped Navigator is read first, so the helper and the objects that other inject methods
    // fill all point at one Navigator.
    Navigator navigator = appUtilProvider.get();
    com.dalveren.navigator.Navigator routeNavigator = appUser.getNavigator();
    androidx.biometric.g0.c(routeNavigator, "Cannot return null from a non-@Nullable component method");
    NavigationHelper helper = new NavigationHelper(navigator, routeNavigator);
    helper.tabTracker = appUser.getTrackingService();
    helper.userSession = appUser.getUserSession();
    return helper;
  }

  /**
   * Returns a new holder on each call, built over the user session that appUser returns at that
   * moment.
   */
  public final DataStoreHolder createLoadingHelper() {
    UserSession userSession = appUser.getUserSession();
    androidx.biometric.g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    return new DataStoreHolder(userSession);
  }

  /**
   * Only the SDK Options factory receives this provider. Each get() asks appUser for the notify
   * bridge again; nothing is cached here.
   */
  public static final class NotifyBridgeProvider implements Provider<NotifyBridge> {
    public final AppUserComponent appUser;

    public NotifyBridgeProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final NotifyBridge get() {
      NotifyBridge bridge = appUser.getNotifyBridge();
      androidx.biometric.g0.c(bridge, "Cannot return null from a non-@Nullable component method");
      return bridge;
    }
  }

  /**
   * Yields EsimAddonV2 through getEsimManager. It is created inline as the last argument to
   * WebBridgeFactory and is not stored in a field.
   */
  public static final class EsimProvider implements Provider<EsimAddonV2> {
    public final AppUserComponent appUser;

    public EsimProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final EsimAddonV2 get() {
      EsimAddonV2 addon = appUser.getEsimManager();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the older EsimAddon through getEsimService and is passed second to last to
   * WebBridgeFactory. The two eSIM providers differ in both getter and type.
   */
  public static final class EsimBridgeProvider implements Provider<EsimAddon> {
    public final AppUserComponent appUser;

    public EsimBridgeProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final EsimAddon get() {
      EsimAddon addon = appUser.getEsimService();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Unscoped: each get() calls appUser.getCallAddon. Whether repeated calls return the same addon
   * depends on appUser.
   */
  public static final class CallProvider implements Provider<CallAddon> {
    public final AppUserComponent appUser;

    public CallProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final CallAddon get() {
      CallAddon addon = appUser.getCallAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Named like the addon type it supplies, so inside this class the addon interface must be
   * written fully qualified.
   */
  public static final class CommonErrorHandlerProvider implements Provider<com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider> {
    public final AppUserComponent appUser;

    public CommonErrorHandlerProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider get() {
      com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider addon = appUser.getCommonErrorHandlerAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Reads the in-app review addon from appUser on each get(). Both bridge factories receive this
   * one provider object.
   */
  public static final class InAppReviewProvider implements Provider<InAppReviewAddon> {
    public final AppUserComponent appUser;

    public InAppReviewProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final InAppReviewAddon get() {
      InAppReviewAddon addon = appUser.getInAppReviewAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Reads the progress addon on each get(). It is shared by both bridges, just as the shake and
   * review providers are.
   */
  public static final class ProgressProvider implements Provider<ProgressAddon> {
    public final AppUserComponent appUser;

    public ProgressProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ProgressAddon get() {
      ProgressAddon addon = appUser.getProgressAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Each get() delegates to getShakeAddon and keeps no state other than appUser.
   */
  public static final class ShakeProvider implements Provider<ShakeAddon> {
    public final AppUserComponent appUser;

    public ShakeProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ShakeAddon get() {
      ShakeAddon addon = appUser.getShakeAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Only the older WebBridge factory receives this provider; the SDK Options are built without it.
   */
  public static final class FirebaseTrackerProvider implements Provider<FirebaseTrackerAddon> {
    public final AppUserComponent appUser;

    public FirebaseTrackerProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final FirebaseTrackerAddon get() {
      FirebaseTrackerAddon addon = appUser.getFirebaseTrackerAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the data bridge addon on each get(). Both bridge factories receive it.
   */
  public static final class DataBridgeProvider implements Provider<DataBridge> {
    public final AppUserComponent appUser;

    public DataBridgeProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final DataBridge get() {
      DataBridge addon = appUser.getDataBridgeAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the system audio addon from appUser each time it is asked; no value is kept between
   * calls.
   */
  public static final class SystemAudioProvider implements Provider<SystemAudioServiceProvider> {
    public final AppUserComponent appUser;

    public SystemAudioProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final SystemAudioServiceProvider get() {
      SystemAudioServiceProvider addon = appUser.getSystemAudioAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Typed to the abstract contact picker provider, so bridges depend on that abstract type rather
   * than a concrete picker.
   */
  public static final class ContactPickerProvider implements Provider<AbstractContactPickerProvider> {
    public final AppUserComponent appUser;

    public ContactPickerProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final AbstractContactPickerProvider get() {
      AbstractContactPickerProvider addon = appUser.getContactPickerAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Supplies the share addon, distinct from SharingProvider, which supplies the Sharing object.
   */
  public static final class ShareProvider implements Provider<ShareAddon> {
    public final AppUserComponent appUser;

    public ShareProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ShareAddon get() {
      ShareAddon addon = appUser.getShareAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Passed only to the older WebBridge factory, as a local, between installedCheckerProvider and
   * shareProvider.
   */
  public static final class MediaBrowserProvider implements Provider<MediaBrowserPackageBase> {
    public final AppUserComponent appUser;

    public MediaBrowserProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final MediaBrowserPackageBase get() {
      MediaBrowserPackageBase addon = appUser.getMediaBrowserAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Reads the installed-checker addon from appUser on every get().
   */
  public static final class InstalledCheckerProvider implements Provider<InstalledCheckerAddon> {
    public final AppUserComponent appUser;

    public InstalledCheckerProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final InstalledCheckerAddon get() {
      InstalledCheckerAddon addon = appUser.getInstalledCheckerAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the printer addon through getPrinterAddon, fresh from appUser at each request.
   */
  public static final class PrinterProvider implements Provider<PrinterAddon> {
    public final AppUserComponent appUser;

    public PrinterProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final PrinterAddon get() {
      PrinterAddon addon = appUser.getPrinterAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the image picker addon on each get(). Both bridges share this provider object.
   */
  public static final class ImagePickerProvider implements Provider<ImagePickerAddon> {
    public final AppUserComponent appUser;

    public ImagePickerProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ImagePickerAddon get() {
      ImagePickerAddon addon = appUser.getImagePickerAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns appUser.getActionSheetAddon() on each call.
   */
  public static final class ActionSheetProvider implements Provider<ActionSheetAddon> {
    public final AppUserComponent appUser;

    public ActionSheetProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ActionSheetAddon get() {
      ActionSheetAddon addon = appUser.getActionSheetAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Supplies NetworkInfoPackage, which differs from the NetworkUtil that injectErrorView reads
   * directly.
   */
  public static final class NetworkInfoProvider implements Provider<NetworkInfoPackage> {
    public final AppUserComponent appUser;

    public NetworkInfoProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final NetworkInfoPackage get() {
      NetworkInfoPackage addon = appUser.getNetworkInfoAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the application addon from appUser each time.
   */
  public static final class ApplicationProvider implements Provider<ApplicationAddon> {
    public final AppUserComponent appUser;

    public ApplicationProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ApplicationAddon get() {
      ApplicationAddon addon = appUser.getApplicationAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the ScreenshotFeature returned by getScreenshotSupport; the getter and type names
   * differ from the provider's name.
   */
  public static final class ScreenshotProvider implements Provider<ScreenshotFeature> {
    public final AppUserComponent appUser;

    public ScreenshotProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ScreenshotFeature get() {
      ScreenshotFeature addon = appUser.getScreenshotSupport();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the model downloader addon on each get().
   */
  public static final class ModelDownloaderProvider implements Provider<ModelDownloaderAddon> {
    public final AppUserComponent appUser;

    public ModelDownloaderProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ModelDownloaderAddon get() {
      ModelDownloaderAddon addon = appUser.getModelDownloaderAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the Firebase performance addon, a different object from the FirebasePerfBridge that
   * injectWebViewActivity passes into WebViewState.
   */
  public static final class FirebasePerfProvider implements Provider<FirebasePerfPackageBase> {
    public final AppUserComponent appUser;

    public FirebasePerfProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final FirebasePerfPackageBase get() {
      FirebasePerfPackageBase addon = appUser.getFirebasePerfAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Reads the data point addon from appUser on every get().
   */
  public static final class DataPointProvider implements Provider<DataPointAddon> {
    public final AppUserComponent appUser;

    public DataPointProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final DataPointAddon get() {
      DataPointAddon addon = appUser.getDataPointAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the location addon from appUser each time.
   */
  public static final class LocationProvider implements Provider<LocationAddon> {
    public final AppUserComponent appUser;

    public LocationProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final LocationAddon get() {
      LocationAddon addon = appUser.getLocationAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the file loader addon, which is separate from the FileDownloaderAddon and the FileAddon
   * providers.
   */
  public static final class FileLoaderProvider implements Provider<FileLoaderAddon> {
    public final AppUserComponent appUser;

    public FileLoaderProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final FileLoaderAddon get() {
      FileLoaderAddon addon = appUser.getFileLoaderAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Reads the digital signature addon on each get().
   */
  public static final class DigitalSignatureProvider implements Provider<DigitalSignatureAddon> {
    public final AppUserComponent appUser;

    public DigitalSignatureProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final DigitalSignatureAddon get() {
      DigitalSignatureAddon addon = appUser.getDigitalSignatureAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Named like its return type, so the addon type is fully qualified. It calls getBiometric2Addon,
   * not getBiometricAuthAddon.
   */
  public static final class BiometricAuth2Provider implements Provider<com.dalveren.addon.biometricauth2.BiometricAuth2Provider> {
    public final AppUserComponent appUser;

    public BiometricAuth2Provider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final com.dalveren.addon.biometricauth2.BiometricAuth2Provider get() {
      com.dalveren.addon.biometricauth2.BiometricAuth2Provider addon = appUser.getBiometric2Addon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Supplies the first biometric addon. Both bridges take it next to BiometricAuth2Provider, this
   * one first.
   */
  public static final class BiometricAuthProvider implements Provider<BiometricAuthAddon> {
    public final AppUserComponent appUser;

    public BiometricAuthProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final BiometricAuthAddon get() {
      BiometricAuthAddon addon = appUser.getBiometricAuthAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields FilePreviewAddon. The FilePreviewView injected above gets its presenter from
   * injectFilePreview instead.
   */
  public static final class FilePreviewProvider implements Provider<FilePreviewAddon> {
    public final AppUserComponent appUser;

    public FilePreviewProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final FilePreviewAddon get() {
      FilePreviewAddon addon = appUser.getFilePreviewAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Supplies the file picker addon to both bridges. The web fragments read the same getter
   * directly at injection time.
   */
  public static final class FilePickerProvider implements Provider<FilePickerAddon> {
    public final AppUserComponent appUser;

    public FilePickerProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final FilePickerAddon get() {
      FilePickerAddon addon = appUser.getFilePickerAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the BI tracker addon from appUser each time.
   */
  public static final class BiTrackerProvider implements Provider<BITrackerAddon> {
    public final AppUserComponent appUser;

    public BiTrackerProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final BITrackerAddon get() {
      BITrackerAddon addon = appUser.getBiTrackerAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the addon from getAuthTutidAddon on each call.
   */
  public static final class AuthTutIdProvider implements Provider<AuthTutidAddon> {
    public final AppUserComponent appUser;

    public AuthTutIdProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final AuthTutidAddon get() {
      AuthTutidAddon addon = appUser.getAuthTutidAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the authentication package provider through getAuthAddon.
   */
  public static final class AuthenticationProvider implements Provider<AuthenticationPackageProvider> {
    public final AppUserComponent appUser;

    public AuthenticationProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final AuthenticationPackageProvider get() {
      AuthenticationPackageProvider addon = appUser.getAuthAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Named like its return type, so the clipboard type is fully qualified. The instance is stored
   * in the field filePickerProvider.
   */
  public static final class ClipboardProvider implements Provider<com.dalveren.addon.clipboard.ClipboardProvider> {
    public final AppUserComponent appUser;

    public ClipboardProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final com.dalveren.addon.clipboard.ClipboardProvider get() {
      com.dalveren.addon.clipboard.ClipboardProvider addon = appUser.getClipboardAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Supplies the user-info addon, not the UserInfo model that injectWeb2 and injectWebViewActivity
   * read from appUser.
   */
  public static final class UserInfoProvider implements Provider<UserInfoAddon> {
    public final AppUserComponent appUser;

    public UserInfoProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final UserInfoAddon get() {
      UserInfoAddon addon = appUser.getUserInfoAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Supplies the status bar addon. The instance is stored in the field helperProvider.
   */
  public static final class StatusBarProvider implements Provider<StatusBarAddon> {
    public final AppUserComponent appUser;

    public StatusBarProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final StatusBarAddon get() {
      StatusBarAddon addon = appUser.getStatusBarAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the Sharing object. Several inject methods call appUser.getSharing() for a check
   * without keeping the result.
   */
  public static final class SharingProvider implements Provider<Sharing> {
    public final AppUserComponent appUser;

    public SharingProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final Sharing get() {
      Sharing sharing = appUser.getSharing();
      androidx.biometric.g0.c(sharing, "Cannot return null from a non-@Nullable component method");
      return sharing;
    }
  }

  /**
   * Supplies the general FileAddon to both bridges.
   */
  public static final class FileProvider2 implements Provider<FileAddon> {
    public final AppUserComponent appUser;

    public FileProvider2(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final FileAddon get() {
      FileAddon addon = appUser.getFileAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the data store addon. injectWebViewActivity calls the same getter only for its check.
   */
  public static final class DataStoreProvider implements Provider<com.dalveren.addon.datastore.DataStoreProvider> {
    public final AppUserComponent appUser;

    public DataStoreProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final com.dalveren.addon.datastore.DataStoreProvider get() {
      com.dalveren.addon.datastore.DataStoreProvider addon = appUser.getDataStoreAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Reads the file downloader addon on each get(). FilePreviewView downloads through its own
   * FileDownloadInteractor instead.
   */
  public static final class FileDownloaderProvider implements Provider<FileDownloaderAddon> {
    public final AppUserComponent appUser;

    public FileDownloaderProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final FileDownloaderAddon get() {
      FileDownloaderAddon addon = appUser.getFileDownloaderAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the coin animation package from appUser each time.
   */
  public static final class CoinAnimationProvider implements Provider<CoinAnimationPackage> {
    public final AppUserComponent appUser;

    public CoinAnimationProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final CoinAnimationPackage get() {
      CoinAnimationPackage addon = appUser.getCoinAnimationAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Returns the layout inspector addon on every get().
   */
  public static final class LayoutInspectorProvider implements Provider<LayoutInspectorAddon> {
    public final AppUserComponent appUser;

    public LayoutInspectorProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final LayoutInspectorAddon get() {
      LayoutInspectorAddon addon = appUser.getLayoutInspectorAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Shares its simple name with the activity-package PermissionsProvider, which is why the
   * constructor qualifies that one. This class yields the permissions addon.
   */
  public static final class PermissionsProvider implements Provider<com.dalveren.addon.permissions.PermissionsProvider> {
    public final AppUserComponent appUser;

    public PermissionsProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final com.dalveren.addon.permissions.PermissionsProvider get() {
      com.dalveren.addon.permissions.PermissionsProvider addon = appUser.getPermissionsAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Supplies the logger package to both bridges.
   */
  public static final class LoggerProvider implements Provider<LoggerPackage> {
    public final AppUserComponent appUser;

    public LoggerProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final LoggerPackage get() {
      LoggerPackage addon = appUser.getLoggerAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Supplies the toast bridge base to both bridges.
   */
  public static final class ToastProvider implements Provider<ToastBridgeBase> {
    public final AppUserComponent appUser;

    public ToastProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final ToastBridgeBase get() {
      ToastBridgeBase addon = appUser.getToastAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields DeviceScreenPackage and is unrelated to the activity-package ScreenProvider behind
   * fileUtilProvider.
   */
  public static final class ScreenProvider implements Provider<DeviceScreenPackage> {
    public final AppUserComponent appUser;

    public ScreenProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final DeviceScreenPackage get() {
      DeviceScreenPackage addon = appUser.getScreenAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Typed to the abstract Firebase id addon, read from appUser on each get().
   */
  public static final class FirebaseIdProvider implements Provider<AbstractFirebaseIdAddon> {
    public final AppUserComponent appUser;

    public FirebaseIdProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final AbstractFirebaseIdAddon get() {
      AbstractFirebaseIdAddon addon = appUser.getFirebaseIdAddon();
      androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
      return addon;
    }
  }

  /**
   * Yields the route navigator, a different type from the scoped Navigator in appUtilProvider.
   * Only reactModuleProvider receives it.
   */
  public static final class NavigatorProvider implements Provider<com.dalveren.navigator.Navigator> {
    public final AppUserComponent appUser;

    public NavigatorProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final com.dalveren.navigator.Navigator get() {
      com.dalveren.navigator.Navigator handler = appUser.getNavigator();
      androidx.biometric.g0.c(handler, "Cannot return null from a non-@Nullable component method");
      return handler;
    }
  }

  /**
   * Returns the BiometricApi type through getCartApi. injectBridgeModule reaches it only through a
   * per-module Lazy.
   */
  public static final class NetworkApiProvider implements Provider<BiometricApi> {
    public final AppUserComponent appUser;

    public NetworkApiProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final BiometricApi get() {
      BiometricApi api = appUser.getCartApi();
      androidx.biometric.g0.c(api, "Cannot return null from a non-@Nullable component method");
      return api;
    }
  }

  /**
   * Feeds the PageTracker factory, so the store is read when trackingProvider first creates its
   * tracker.
   */
  public static final class SettingConfigStoreProvider implements Provider<SettingConfigStore> {
    public final AppUserComponent appUser;

    public SettingConfigStoreProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final SettingConfigStore get() {
      SettingConfigStore store = appUser.getSettingConfigStore();
      androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
      return store;
    }
  }

  /**
   * Yields an EventBusHelper despite its name. It feeds only the AlertBar factory behind
   * commonUiProvider.
   */
  public static final class AppUtilProvider implements Provider<EventBusHelper> {
    public final AppUserComponent appUser;

    public AppUtilProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final EventBusHelper get() {
      EventBusHelper bus = appUser.getEventBusHelper();
      androidx.biometric.g0.c(bus, "Cannot return null from a non-@Nullable component method");
      return bus;
    }
  }

  /**
   * Feeds only the activity PermissionsProvider, together with DataStoreProvider2 and
   * UserDataStoreProvider.
   */
  public static final class PermissionsImplProvider implements Provider<PermissionResult> {
    public final AppUserComponent appUser;

    public PermissionsImplProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final PermissionResult get() {
      // Read only when the activity PermissionsProvider factory asks for it, which is at most once
      // through the DoubleCheck wrapper.
      PermissionResult result = appUser.getPermissionResult();
      androidx.biometric.g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * Yields CoreDataStore for the activity PermissionsProvider. It is not the DataStoreAddon of
   * DataStoreProvider.
   */
  public static final class DataStoreProvider2 implements Provider<CoreDataStore> {
    public final AppUserComponent appUser;

    public DataStoreProvider2(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final CoreDataStore get() {
      // Read by the activity PermissionsProvider factory at the time it creates the scoped
      // handler.
      CoreDataStore store = appUser.getCoreDataStore();
      androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
      return store;
    }
  }

  /**
   * Yields the UserSession for the activity PermissionsProvider. The inject methods read the session from
   * appUser directly.
   */
  public static final class UserDataStoreProvider implements Provider<UserSession> {
    public final AppUserComponent appUser;

    public UserDataStoreProvider(AppUserComponent appUser) {
      this.appUser = appUser;
    }

    @Override
    public final UserSession get() {
      // The session the permission handler receives is whatever appUser returns when the handler
      // is first created.
      UserSession userSession = appUser.getUserSession();
      androidx.biometric.g0.c(userSession, "Cannot return null from a non-@Nullable component method");
      return userSession;
    }
  }
}
