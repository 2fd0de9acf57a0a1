/*
 * Builds and wires a ReactInstanceManager each time dependency injection asks for one. get()
 * resolves seven injected providers and sets two static switches on ReactBaseModule from remote
 * config. It then registers a long, ordered list of React packages: library packages first, then
 * feature packages drawn from the user component, then plugin packages and the app's async storage
 * package, with Hermes as the JS executor. The built manager is handed to the BundleLoader, which
 * may be told to start loading at once. Static tracking hooks on PixelDensity are then replaced,
 * and ReactManager's initialized flag gates one-time UI-thread tasks.
 */
package com.dalveren.app.react.dagger2;

import androidx.biometric.g0;
import androidx.camera.camera2.internal.i3;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.devfd.RNGeocoder.RNGeocoderPackage;
import com.dieam.reactnativepushnotification.ReactNativePushNotificationPackage;
import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.ixtefen.library.reactshadow.ReactShadowPackage;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.track.ReactLoadTracker;
import com.ixtefen.reactpush.track.TrackCallback;
import com.ixtefen.reactpush.track.UpdateTracker;
import com.ixtefen.reactpush.util.EventReporter;
import com.ixtefen.reactpush.util.Logger2;
import com.ixtefen.reactpush.v1.load.BundleLoader;
import com.ixtefen.rnrecyclerview.library.RecyclerViewPackage;
import com.horcrux.svg.SvgPackage;
import com.reactnativecommunity.clipboard.ClipboardPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.picker.RNCPickerPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.dalveren.addon.actionsheet.ActionSheetAddon;
import com.dalveren.addon.apminfofeatures.ApmInfoFeaturesProvider;
import com.dalveren.addon.application.ApplicationAddon;
import com.dalveren.addon.asyncstorage.AsyncStoragePackage;
import com.dalveren.addon.audiomanager.AudioManagerAddon;
import com.dalveren.addon.authentication.AuthenticationPackageProvider;
import com.dalveren.addon.authtutid.AuthTutidAddon;
import com.dalveren.addon.biometricauth.BiometricAuthAddon;
import com.dalveren.addon.biometricauth2.BiometricAuth2Provider;
import com.dalveren.addon.bitracker.BITrackerAddon;
import com.dalveren.addon.clipboard.ClipboardProvider;
import com.dalveren.addon.coinanimation.CoinAnimationPackage;
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider;
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerReactPackage;
import com.dalveren.addon.contactpicker.AbstractContactPickerProvider;
import com.dalveren.addon.customeventfeatures.CustomEventFeaturesBase;
import com.dalveren.addon.databridge.DataBridge;
import com.dalveren.addon.datapoint.DataPointAddon;
import com.dalveren.addon.datastore.DataStoreProvider;
import com.dalveren.addon.digitalsignature.DigitalSignatureAddon;
import com.dalveren.addon.dynamicfeatures.RNDynamicFeaturesPackage;
import com.dalveren.addon.file.FileAddon;
import com.dalveren.addon.filedownloader.FileDownloaderAddon;
import com.dalveren.addon.fileloader.FileLoaderAddon;
import com.dalveren.addon.filepicker.FilePickerAddon;
import com.dalveren.addon.filepreview.FilePreviewAddon;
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
import com.dalveren.addon.permissions.PermissionsProvider;
import com.dalveren.addon.pfbmanager.PfbAddon;
import com.dalveren.addon.phonenumber.PhoneNumberAddon;
import com.dalveren.addon.printer.PrinterAddon;
import com.dalveren.addon.printer.PrinterReactPackage;
import com.dalveren.addon.progress.ProgressAddon;
import com.dalveren.addon.progress.ProgressReactPackage;
import com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon;
import com.dalveren.addon.screen.DeviceScreenPackage;
import com.dalveren.addon.screenshot.ScreenshotFeature;
import com.dalveren.addon.shake.ShakeAddon;
import com.dalveren.addon.share.ShareAddon;
import com.dalveren.addon.shortcut.ShortcutPackageProvider;
import com.dalveren.addon.statusbar.StatusBarAddon;
import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider;
import com.dalveren.addon.toast.ToastBridgeBase;
import com.dalveren.addon.toast.ToastReactPackage;
import com.dalveren.addon.userinfo.UserInfoAddon;
import com.dalveren.addons.call.CallAddon;
import com.dalveren.addons.esim.EsimAddon;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.plugin.PluginManager2;
import com.dalveren.app.react.AppReactPackage;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.ReactNativeExceptionHandler;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.ui.auth.RnLoginUtil;
import com.dalveren.app.ui.home.handler.ReactTraceLog;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.core.context.BaseContext;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.sz.picuploadsdk.SdkLogger;
import com.alrolio.reactnativekeyboardinput.KeyboardInputPackage;

import fr.greweb.reactnativeviewshot.RNViewShotModuleV2;

import iyegoroff.RNTextGradient.RNTextGradientPackage;

import javax.inject.Provider;

import kotlin.collections.CollectionsKt;

/**
 * Implements the raw Provider interface, so get() returns Object and callers cast the result to
 * ReactInstanceManager.
 */
public final class ReactInstanceManagerFactory implements Provider {
    public final Provider<BundleLoader> bundleLoader;
    public final Provider<ReactNativeExceptionHandler> exceptionHandler;
    public final Provider<com.dalveren.app.react.ShopeeReactPackage> extraPackages;
    public final ReactPushModule module;
    public final Provider<EventReporter> pushHelper;
    /**
     * Holds the Logger2 provider; get() later installs its value as PixelDensity.logger.
     */
    public final Provider<Logger2> pushUtil;
    /**
     * The single TrackCallback from this provider feeds both the load tracker and the update
     * tracker created in get().
     */
    public final Provider<TrackCallback> pushTracker;
    public final Provider<ReactConfig> reactConfig;

    /**
     * The injecting caller must pass providers in this order: config, exception handler, app
     * package, Logger2, BundleLoader, EventReporter, TrackCallback. It differs from the field
     * order, and same-typed mistakes would not compile only because each type is distinct.
     */
    public ReactInstanceManagerFactory(ReactPushModule reactPushModule, Provider<ReactConfig> provider, Provider<ReactNativeExceptionHandler> provider2, Provider<com.dalveren.app.react.ShopeeReactPackage> provider3, Provider<Logger2> provider4, Provider<BundleLoader> provider5, Provider<EventReporter> provider6, Provider<TrackCallback> provider7) {
        this.module = reactPushModule;
        this.reactConfig = provider;
        this.exceptionHandler = provider2;
        this.extraPackages = provider3;
        this.pushUtil = provider4;
        this.bundleLoader = provider5;
        this.pushHelper = provider6;
        this.pushTracker = provider7;
    }

    /**
     * Every call resolves all providers afresh and builds a new manager. It also re-assigns every
     * static hook below (ReactBaseModule switches, the view-shot path function, PixelDensity
     * trackers), so the most recent call's values win process-wide.
     */
    @Override
    public final Object get() {
        ReactPushModule reactPushModule = this.module;
        ReactConfig reactConfig2 = this.reactConfig.get();
        ReactNativeExceptionHandler reactNativeExceptionHandler = this.exceptionHandler.get();
        com.dalveren.app.react.ShopeeReactPackage appReactPackage = this.extraPackages.get();
        Logger2 logger2 = this.pushUtil.get();
        BundleLoader bundleLoader2 = this.bundleLoader.get();
        EventReporter eventReporter = this.pushHelper.get();
        TrackCallback trackCallback = this.pushTracker.get();
        // Dereferences the module so a null module fails with NullPointerException before any
        // configuration is read.
        reactPushModule.getClass();
        AppUserComponent appUserComponent = ShopeeApplication.getInstance().userComponent;
        CcmsConfigManager ccmsConfig;
        boolean booleanConfig;
        // Falls back to true when the user component or its CCMS config is missing.
        if (appUserComponent != null && (ccmsConfig = appUserComponent.getCcmsConfig()) != null) {
            booleanConfig = ccmsConfig.getBooleanConfig("spp_performance-android", "enable_fix_class_cast_error", true);
        } else {
            booleanConfig = true;
        }
        boolean z = true;
        // Reads the user component a second time for the second switch, with the same null
        // handling and true fallback.
        AppUserComponent appUserComponent2 = ShopeeApplication.getInstance().userComponent;
        CcmsConfigManager ccmsConfig2;
        if (appUserComponent2 != null && (ccmsConfig2 = appUserComponent2.getCcmsConfig()) != null) {
            z = ccmsConfig2.getBooleanConfig("spp_performance-android", "enable_class_error_init", true);
        }
        // These static fields are set before any package below is constructed, so every
        // ReactBaseModule created during this build sees the new values.
        ReactBaseModule.enableFixClassCastError = booleanConfig;
        ReactBaseModule.enableInitHelperWhenError = z;
        reactConfig2.getClass();
        // Assigns a static field, so the path function applies to every view-shot module in the
        // process, not only those created by this manager.
        RNViewShotModuleV2.customFilePathFunc = new com.google.firebase.crashlytics.internal.model.serialization.a_2();
        AppUserComponent userComponent = ShopeeApplication.getInstance().userComponent;
        // prepare() runs before any of the feature getters below read from this component, so it
        // must stay ahead of them.
        userComponent.prepare();
        // Created up front and wrapped into a React package later in the chain, right after the
        // clipboard package.
        AuthenticationPackageProvider authenticationPackageProvider = new AuthenticationPackageProvider(new RnLoginUtil());
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder();
        reactPushModule.reactSession.getClass();
        // Packages are registered in call order, and the builder keeps that order when it collects
        // modules. Moving a package changes where its modules appear. This community
        // AsyncStoragePackage is a different class from the app's own AsyncStoragePackage added
        // near the end.
        ReactInstanceManagerBuilder addPackage = builder.setApplication(ShopeeApplication.getInstance()).addPackage(new MainReactPackage()).addPackage(new com.reactnativecommunity.asyncstorage.AsyncStoragePackage()).addPackage(appReactPackage).addPackage(new ReactShadowPackage()).addPackage(new RecyclerViewPackage()).addPackage(new RNGeocoderPackage());
        // The core context is read from the application singleton for each of the two packages
        // that need it.
        BaseContext baseContext = ShopeeApplication.getInstance().coreContext;
        ReactInstanceManagerBuilder addPackage2 = addPackage.addPackage(new MapsPackage(baseContext));
        BaseContext baseContext2 = ShopeeApplication.getInstance().coreContext;
        // The same class from com.calendarevents appears three times in this chain, each with a
        // different integer argument and at a separate position.
        ReactInstanceManagerBuilder addPackage3 = addPackage2.addPackage(new SvgPackage(baseContext2)).addPackage(new ReactNativePushNotificationPackage()).addPackage(new com.calendarevents.a_2(0)).addPackage(new LinearGradientPackage()).addPackage(new RNTextGradientPackage()).addPackage(new LottiePackage()).addPackage(new com.calendarevents.a_2(2)).addPackage(new NetInfoPackage()).addPackage(new RNCWebViewPackage()).addPackage(new RNCViewPagerPackage()).addPackage(new ClipboardPackage()).addPackage(new com.calendarevents.a_2(1)).addPackage(new RNCPickerPackage());
        reactPushModule.reactSession.getClass();
        ShopeeApplication application = ShopeeApplication.getInstance();
        // The keyboard input package receives the application object itself, not the core context.
        ReactInstanceManagerBuilder addPackage4 = addPackage3.addPackage(new KeyboardInputPackage(application));
        // From here, each feature is fetched once from the user component and turned into a
        // package in one of two ways: wrapped in a nested ReactPackage class of that feature, or
        // built by the feature's own createReactPackage().
        CrashFeaturesAddon rncrashFeatures = userComponent.getRncrashFeatures();
        ReactInstanceManagerBuilder addPackage5 = addPackage4.addPackage(new CrashFeaturesAddon.CrashFeaturesReactPackage(rncrashFeatures));
        ApmInfoFeaturesProvider apmInfoFeatures = userComponent.getApmInfoFeatures();
        ReactInstanceManagerBuilder addPackage6 = addPackage5.addPackage(new ApmInfoFeaturesProvider.ApmInfoFeaturesReactPackage(apmInfoFeatures));
        LoggerPackage logger = userComponent.getLogger();
        ReactInstanceManagerBuilder addPackage7 = addPackage6.addPackage(new LoggerPackage.LoggerReactPackage(logger));
        AbstractFirebaseIdAddon firebaseId = userComponent.getFirebaseId();
        // Here and at the other createReactPackage() calls, the feature object decides which
        // package it returns.
        ReactInstanceManagerBuilder addPackage8 = addPackage7.addPackage(firebaseId.createReactPackage());
        DeviceScreenPackage screenManager = userComponent.getScreenManager();
        ReactInstanceManagerBuilder addPackage9 = addPackage8.addPackage(screenManager.createReactPackage());
        ToastBridgeBase toast = userComponent.getToast();
        // ToastReactPackage is a top-level class that takes the toast bridge directly rather than
        // a nested wrapper.
        ReactInstanceManagerBuilder addPackage10 = addPackage9.addPackage(new ToastReactPackage(toast));
        PermissionsProvider permissionsAddon = userComponent.getPermissionsAddon();
        ReactInstanceManagerBuilder addPackage11 = addPackage10.addPackage(permissionsAddon.createReactPackage());
        LayoutInspectorAddon layoutInspector = userComponent.getLayoutInspector();
        ReactInstanceManagerBuilder addPackage12 = addPackage11.addPackage(layoutInspector.createReactPackage());
        CoinAnimationPackage coinAnimation = userComponent.getCoinAnimation();
        ReactInstanceManagerBuilder addPackage13 = addPackage12.addPackage(new CoinAnimationPackage.CoinAnimationReactPackage(coinAnimation));
        FileDownloaderAddon fileDownloaderAddon = userComponent.getFileDownloaderAddon();
        ReactInstanceManagerBuilder addPackage14 = addPackage13.addPackage(fileDownloaderAddon.createReactPackage());
        DataStoreProvider dataStoreAddon = userComponent.getDataStoreAddon();
        ReactInstanceManagerBuilder addPackage15 = addPackage14.addPackage(new DataStoreProvider.DataStoreReactPackage(dataStoreAddon));
        FileAddon file = userComponent.getFile();
        ReactInstanceManagerBuilder addPackage16 = addPackage15.addPackage(new FileAddon.FileReactPackage(file));
        FilePickerAddon filePicker = userComponent.getFilePicker();
        ReactInstanceManagerBuilder addPackage17 = addPackage16.addPackage(new FilePickerAddon.FilePickerReactPackage(filePicker));
        NotifyBridge notifyBridge = userComponent.getNotifyBridge();
        ReactInstanceManagerBuilder addPackage18 = addPackage17.addPackage(new NotifyBridge.NotifyBridgeReactPackage(notifyBridge));
        StatusBarAddon statusBar = userComponent.getStatusBar();
        ReactInstanceManagerBuilder addPackage19 = addPackage18.addPackage(new StatusBarAddon.StatusBarReactPackage(statusBar));
        userComponent.getUserInfoAddon();
        // UserInfoReactPackage is built with no argument, unlike the neighbouring wrappers that
        // take their feature object.
        ReactInstanceManagerBuilder addPackage20 = addPackage19.addPackage(new UserInfoAddon.UserInfoReactPackage());
        ClipboardProvider clipboard = userComponent.getClipboard();
        // The authentication package wraps the provider created before the builder, which holds an
        // RnLoginUtil.
        ReactInstanceManagerBuilder addPackage21 = addPackage20.addPackage(new ClipboardProvider.ClipboardReactPackage(clipboard)).addPackage(new AuthenticationPackageProvider.AuthenticationReactPackage(authenticationPackageProvider));
        BITrackerAddon biTracker = userComponent.getBiTracker();
        ReactInstanceManagerBuilder addPackage22 = addPackage21.addPackage(new BITrackerAddon.BITrackerReactPackage(biTracker));
        BiometricAuthAddon biometricAuthAddon = userComponent.getBiometricAuthAddon();
        ReactInstanceManagerBuilder addPackage23 = addPackage22.addPackage(new BiometricAuthAddon.BiometricAuthReactPackage(biometricAuthAddon));
        BiometricAuth2Provider biometric2Addon = userComponent.getBiometric2Addon();
        ReactInstanceManagerBuilder addPackage24 = addPackage23.addPackage(new BiometricAuth2Provider.BiometricAuth2ReactPackage(biometric2Addon));
        DigitalSignatureAddon digitalSignature = userComponent.getDigitalSignature();
        // RNDynamicFeaturesPackage is constructed directly and takes nothing from the user
        // component.
        ReactInstanceManagerBuilder addPackage25 = addPackage24.addPackage(new DigitalSignatureAddon.DigitalSignatureReactPackage(digitalSignature)).addPackage(new RNDynamicFeaturesPackage());
        CustomEventFeaturesBase customEventFeatures = userComponent.getCustomEventFeatures();
        ReactInstanceManagerBuilder addPackage26 = addPackage25.addPackage(new CustomEventFeaturesBase.CustomEventFeaturesReactPackage(customEventFeatures));
        FileLoaderAddon fileLoader = userComponent.getFileLoader();
        ReactInstanceManagerBuilder addPackage27 = addPackage26.addPackage(new FileLoaderAddon.FileLoaderReactPackage(fileLoader));
        LocationAddon locationAddon = userComponent.getLocationAddon();
        ReactInstanceManagerBuilder addPackage28 = addPackage27.addPackage(new LocationAddon.LocationReactPackage(locationAddon));
        DataPointAddon dataPointAddon = userComponent.getDataPointAddon();
        ReactInstanceManagerBuilder addPackage29 = addPackage28.addPackage(new DataPointAddon.DataPointReactPackage(dataPointAddon));
        FirebasePerfPackageBase firebasePerf = userComponent.getFirebasePerf();
        ReactInstanceManagerBuilder addPackage30 = addPackage29.addPackage(firebasePerf.createReactPackage());
        ModelDownloaderAddon modelDownloaderAddon = userComponent.getModelDownloaderAddon();
        ReactInstanceManagerBuilder addPackage31 = addPackage30.addPackage(new ModelDownloaderAddon.ModelDownloaderReactPackage(modelDownloaderAddon));
        ScreenshotFeature screenshotSupport = userComponent.getScreenshotSupport();
        ReactInstanceManagerBuilder addPackage32 = addPackage31.addPackage(new ScreenshotFeature.ScreenshotReactPackage(screenshotSupport));
        ActionSheetAddon actionSheet = userComponent.getActionSheet();
        ReactInstanceManagerBuilder addPackage33 = addPackage32.addPackage(new ActionSheetAddon.ActionSheetReactPackage(actionSheet));
        ApplicationAddon applicationAddon = userComponent.getApplicationAddon();
        ReactInstanceManagerBuilder addPackage34 = addPackage33.addPackage(new ApplicationAddon.ApplicationReactPackage(applicationAddon));
        AuthTutidAddon authTutId = userComponent.getAuthTutId();
        ReactInstanceManagerBuilder addPackage35 = addPackage34.addPackage(new AuthTutidAddon.AuthTutidReactPackage(authTutId));
        NetworkInfoPackage networkInfo = userComponent.getNetworkInfo();
        ReactInstanceManagerBuilder addPackage36 = addPackage35.addPackage(new NetworkInfoPackage.NetworkInfoReactPackage(networkInfo));
        ImagePickerAddon imagePickerAddon = userComponent.getImagePickerAddon();
        ReactInstanceManagerBuilder addPackage37 = addPackage36.addPackage(imagePickerAddon.createReactPackage());
        PrinterAddon printer = userComponent.getPrinter();
        // PrinterReactPackage is a top-level class wrapping the printer addon.
        ReactInstanceManagerBuilder addPackage38 = addPackage37.addPackage(new PrinterReactPackage(printer));
        InstalledCheckerAddon installedChecker = userComponent.getInstalledChecker();
        ReactInstanceManagerBuilder addPackage39 = addPackage38.addPackage(new InstalledCheckerAddon.InstalledCheckerReactPackage(installedChecker));
        MediaBrowserPackageBase mediaBrowserAddon = userComponent.getMediaBrowserAddon();
        ReactInstanceManagerBuilder addPackage40 = addPackage39.addPackage(new MediaBrowserPackageBase.MediaBrowserReactPackage(mediaBrowserAddon));
        ShareAddon share = userComponent.getShare();
        ReactInstanceManagerBuilder addPackage41 = addPackage40.addPackage(new ShareAddon.ShareReactPackage(share));
        AbstractContactPickerProvider contactPickerAddon = userComponent.getContactPickerAddon();
        ReactInstanceManagerBuilder addPackage42 = addPackage41.addPackage(new AbstractContactPickerProvider.ContactPickerReactPackage(contactPickerAddon));
        SystemAudioServiceProvider systemAudioAddon = userComponent.getSystemAudioAddon();
        ReactInstanceManagerBuilder addPackage43 = addPackage42.addPackage(systemAudioAddon.createReactPackage());
        DataBridge dataBridgeAddon = userComponent.getDataBridgeAddon();
        ReactInstanceManagerBuilder addPackage44 = addPackage43.addPackage(dataBridgeAddon.createReactPackage());
        PhoneNumberAddon phoneNumber = userComponent.getPhoneNumber();
        ReactInstanceManagerBuilder addPackage45 = addPackage44.addPackage(new PhoneNumberAddon.PhoneNumberReactPackage(phoneNumber));
        FirebaseTrackerAddon firebaseTracker = userComponent.getFirebaseTracker();
        ReactInstanceManagerBuilder addPackage46 = addPackage45.addPackage(new FirebaseTrackerAddon.FirebaseTrackerReactPackage(firebaseTracker));
        ShakeAddon shakeAddon = userComponent.getShakeAddon();
        ReactInstanceManagerBuilder addPackage47 = addPackage46.addPackage(new ShakeAddon.ShakeReactPackage(shakeAddon));
        ProgressAddon progressAddon = userComponent.getProgressAddon();
        ReactInstanceManagerBuilder addPackage48 = addPackage47.addPackage(new ProgressReactPackage(progressAddon));
        PfbAddon pfbManager = userComponent.getPfbManager();
        ReactInstanceManagerBuilder addPackage49 = addPackage48.addPackage(new PfbAddon.PfbReactPackage(pfbManager));
        InAppReviewAddon inAppReview = userComponent.getInAppReview();
        ReactInstanceManagerBuilder addPackage50 = addPackage49.addPackage(new InAppReviewAddon.InAppReviewReactPackage(inAppReview));
        CommonErrorHandlerProvider commonErrorHandler = userComponent.getCommonErrorHandler();
        // The common error handler's package is the top-level CommonErrorHandlerReactPackage, not
        // a class nested in its provider.
        ReactInstanceManagerBuilder addPackage51 = addPackage50.addPackage(new CommonErrorHandlerReactPackage(commonErrorHandler));
        FilePreviewAddon filePreview = userComponent.getFilePreview();
        ReactInstanceManagerBuilder addPackage52 = addPackage51.addPackage(new FilePreviewAddon.FilePreviewReactPackage(filePreview));
        ShortcutPackageProvider shortcut = userComponent.getShortcut();
        ReactInstanceManagerBuilder addPackage53 = addPackage52.addPackage(new ShortcutPackageProvider.ShortcutReactPackage(shortcut));
        AudioManagerAddon audioManager = userComponent.getAudioManager();
        ReactInstanceManagerBuilder addPackage54 = addPackage53.addPackage(audioManager.createReactPackage());
        CallAddon callAddon = userComponent.getCallAddon();
        // The call and eSIM features at the end of this run both build their own packages through
        // createReactPackage().
        ReactInstanceManagerBuilder addPackage55 = addPackage54.addPackage(callAddon.createReactPackage());
        EsimAddon esimService = userComponent.getEsimService();
        ReactInstanceManagerBuilder addPackage56 = addPackage55.addPackage(esimService.createReactPackage());
        RegionDiffApiHolder.getApi();
        // The empty list contributes no packages. The rest of the chain sets the initial lifecycle
        // to BEFORE_RESUME, loads JS through the injected BundleLoader with "index" as the main
        // module path, turns developer support off, and routes native module exceptions to the
        // injected handler.
        ReactInstanceManagerBuilder initialLifecycleState = addPackage56.addPackages(CollectionsKt.emptyList()).setInitialLifecycleState(LifecycleState.BEFORE_RESUME).setJSBundleLoader(bundleLoader2).setJSMainModulePath("index").setUseDeveloperSupport(false).setNativeModuleCallExceptionHandler(reactNativeExceptionHandler);
        // Plugin packages are appended after every fixed package registered above.
        initialLifecycleState.addPackages(PluginManager2.INSTANCE.provideReactPackages());
        // The JS executor is set on the builder before build(), so the manager runs its JavaScript
        // on Hermes.
        initialLifecycleState.setJavaScriptExecutorFactory(new HermesExecutorFactory());
        AsyncStoragePackage asyncStorage = userComponent.getAsyncStorage();
        // The app's own async storage package goes last, after the plugin packages, and wraps the
        // storage object from the user component.
        initialLifecycleState.addPackage(new AsyncStoragePackage.AsyncStorageReactPackage(asyncStorage));
        ReactInstanceManager build = initialLifecycleState.build();
        // Hand the new manager to the bundle loader and register it for instance events
        bundleLoader2.reactInstanceManager = build;
        // Exactly one listener registration happens; useAsyncListener on the loader chooses
        // between the async and the regular event listener.
        if (bundleLoader2.useAsyncListener) {
            build.addReactInstanceAsyncEventListener(bundleLoader2);
        } else {
            build.addReactInstanceEventListener(bundleLoader2);
        }
        // Both flags true means a start was requested and the bundle was ready before a manager
        // existed. The saved startParams are replayed now that one is attached.
        if (bundleLoader2.startPending && bundleLoader2.bundleReady) {
            ReactInstanceManager reactInstanceManager = bundleLoader2.reactInstanceManager;
            // The load is started only if the manager has not begun creating its initial context,
            // so a creation already underway is not started twice.
            if (reactInstanceManager != null && !reactInstanceManager.hasStartedCreatingInitialContext()) {
                bundleLoader2.startLoad(bundleLoader2.startParams);
            }
        }
        // These static hooks are replaced on each get(). ReactLoadTracker and UpdateTracker both
        // report through the same TrackCallback.
        PixelDensity.logger = logger2;
        PixelDensity.reporter = eventReporter;
        PixelDensity.eventTracker = new ReactLoadTracker(trackCallback);
        PixelDensity.batchTracker = new UpdateTracker(trackCallback);
        // The log line includes the manager's string form, so separate builds can be told apart in
        // logs.
        SdkLogger.log("ReactDaggerModule", "ReactInstanceManager CREATE. this=" + build);
        ReactManager reactManager = ReactManager.getInstance();
        reactManager.getClass();
        SdkLogger.log("ReactApplication", "onReactInstanceManagerInitialized mReactInstanceManagerInitialized=" + reactManager.initialized);
        // The flag is set before the tasks are posted, so only the first manager seen by this
        // ReactManager queues them; later builds skip both.
        if (!reactManager.initialized) {
            reactManager.initialized = true;
            // The trace task is queued only when tracing is enabled, and ahead of the task below,
            // since both go to the UI thread in call order.
            if (ReactTraceLog.INSTANCE.isTraceEnabled()) {
                UiThreadUtil.runOnUiThread(new com.facebook.appevents.ml.b_2(2));
            }
            // Queues a UI-thread task that receives the newly built manager.
            UiThreadUtil.runOnUiThread(new i3(build, 6));
        }
        g0.c(build, "Cannot return null from a non-@Nullable @Provides method");
        // Returns the manager, which is already attached to the bundle loader and registered for
        // its events.
        return build;
    }
}
