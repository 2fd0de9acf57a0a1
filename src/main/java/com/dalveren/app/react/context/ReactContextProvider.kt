/*
 * Builds, on first use, one React Native instance manager per provider. It copies many
 * process-wide feature flags from the current multi-context config snapshot and from remote
 * boolean config, may warm a view pool, registers a long list of native packages, and adds a
 * bundle loader built from the configured bundle directory and base bundle name. The three lazy
 * properties form a chain: the manager's initializer reads the bundle loader, and the loader's
 * initializer reads the base name. After the build, the loader gets a reference back to the
 * manager and listens to its instance events. The shared multi-context initialized flag decides
 * whether this build starts creating the React context at once on the UI thread.
 */
package com.dalveren.app.react.context

import android.os.Build


import com.facebook.react.bridge.UiThreadUtil
import com.facebook.shopee.react.JSEngineResolutionAlgorithm
import com.facebook.shopee.react.ReactInstanceManager
import com.facebook.shopee.react.common.LifecycleState
import com.facebook.shopee.react.config.ReactFeatureFlags
import com.facebook.shopee.react.defaults.DefaultTurboModuleManagerDelegate
import com.facebook.shopee.react.pool.ReactViewPool
import com.facebook.shopee.react.shell.MainReactPackage
import com.facebook.shopee.react.util.Constants
import com.facebook.soloader.SoLoader
import com.ixtefen.library.reactshadowv2.ReactShadowPackage
import com.ixtefen.reactpush.v8.load.ReactBundleLoader
import com.ixtefen.rnrecyclerview.libraryv2.RecyclerViewPackage
import com.horcrux.svg.v2.SvgPackage
import com.horcrux.svg.v2.events.SvgManager
import com.dalveren.addon.actionsheet.impl.ActionSheetImplV2
import com.dalveren.addon.apminfofeatures.impl.ApmInfoFeaturesImplV2
import com.dalveren.addon.asyncstorage.impl.AsyncStorageModuleV2
import com.dalveren.addon.audiomanager.impl.AudioDownloader
import com.dalveren.addon.audiomanager.impl.AudioManagerProvider
import com.dalveren.addon.audiomanager.impl.AudioManagerSecondary
import com.dalveren.addon.authentication.AuthenticationPackageProviderV2
import com.dalveren.addon.bitracker.BITrackerReactPackageV2
import com.dalveren.addon.bitracker.impl.ReactBITracker
import com.dalveren.addon.coinanimation.impl.DefaultCoinAnimationImpl
import com.dalveren.addon.contactpicker.ContactPickerReactModuleProvider
import com.dalveren.addon.databridge.impl.AltDataBridgeImpl
import com.dalveren.addon.datapoint.DataPointAddonV2
import com.dalveren.addon.datastore.impl.DataStoreImplV2
import com.dalveren.addon.digitalsignature.impl.DigitalSignatureV2Impl
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackageV2
import com.dalveren.addon.dynamicfeatures.impl.DynamicFeaturesCustomEventTracker
import com.dalveren.addon.fileloader.FileLoaderBridge
import com.dalveren.addon.fileloader.impl.FileLoaderAddonV2
import com.dalveren.addon.filepicker.impl.FilePickerBridgeImpl
import com.dalveren.addon.filepreview.FilePreviewAddonV2
import com.dalveren.addon.firebase_perf.impl.DefaultFirebasePerfV2
import com.dalveren.addon.firebaseid.impl.FirebaseIdServiceImpl
import com.dalveren.addon.firebasetracker.impl.FirebaseTrackerImpl
import com.dalveren.addon.inappreview.InAppReviewCompatPackage
import com.dalveren.addon.installedchecker.impl.SecondaryInstalledChecker
import com.dalveren.addon.location.impl.LocationProviderImpl
import com.dalveren.addon.location.impl.PermissionLocationAddon
import com.dalveren.addon.logger.impl.DefaultLogger
import com.dalveren.addon.logger.impl.LoggerImplV2
import com.dalveren.addon.networkinfo.NetworkInfoReactPackageV2
import com.dalveren.addon.networkinfo.impl.NetworkTypeImpl
import com.dalveren.addon.notify.bridge.impl.NotifyBridgeImplV2
import com.dalveren.addon.pfbmanager.PfbCompatPackage
import com.dalveren.addon.phonenumber.impl.PhoneNumberAddonImpl
import com.dalveren.addon.progress.ProgressReactPackageV2
import com.dalveren.addon.rncrashfeatures.impl.RNCrashFeaturesV2Impl
import com.dalveren.addon.screenshot.ScreenshotCompatPackage
import com.dalveren.addon.share.impl.ShareImplV2
import com.dalveren.addon.shortcut.impl.PinnedShortcutManager
import com.dalveren.addon.systemaudioservice.impl.SystemAudioServiceImpl
import com.dalveren.addon.toast.impl.ToastServiceImpl
import com.dalveren.addons.call.impl.CallAddonImpl
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.custom.LuBanCustomProviderV2
import com.dalveren.app.apm.page.ApmInfoProvider
import com.dalveren.app.apm.rncrash.RnCrashFeaturesProviderV2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.UserInfoBridge
import com.dalveren.app.data.store.StoreHolder
import com.dalveren.app.domain.interactor.FileDownloadInteractor
import com.dalveren.app.imagepicker.addon.ImagePickerAddonBase
import com.dalveren.app.intentlauncher.HomeIntentLauncher
import com.dalveren.app.network.http.api.LoginNonceApi
import com.dalveren.app.network.internalconnection.InternalConnectionHolder
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.react.AppReactPackage
import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder
import com.dalveren.app.react.modules.app.notify.NotifyModuleProvider
import com.dalveren.app.react.modules.app.tracker.FirebaseTrackerAdapter
import com.dalveren.app.react.modules.rn73.BiometricAuthModule
import com.dalveren.app.react.modules.rn73.ScreenModule
import com.dalveren.app.react.modules.rn73.ShortcutModule
import com.dalveren.app.react.modules.rn73.application.ApplicationPackage
import com.dalveren.app.react.modules.rn73.application.ApplicationPackageProvider
import com.dalveren.app.react.modules.rn73.userinfo.BaseUserInfoPackage
import com.dalveren.app.react.modules.rn73.userinfo.UserInfoPackageInstance
import com.dalveren.app.react.modules.ui.share.ShareHandler
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.ReactJsExceptionHandler2
import com.dalveren.app.tracking.FirebaseTracker
import com.dalveren.app.ui.auth.RnLoginUtil
import com.dalveren.app.ui.auth2.biometric.BiometricAuthHandler
import com.dalveren.app.ui.datapoint.DataPointMessage
import com.dalveren.app.ui.datapoint.sources.ContactDataSource
import com.dalveren.addon.progress.ProgressAddonV2
import com.dalveren.app.ui.permissions.AppPermissionsFactory
import com.dalveren.app.util.LocationPromptProvider
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.mediabrowser.VideoMediaBrowser
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.phonenumber.RegionUrls
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.video.feedvideolibrary.rn.SZUploadSDKPackageV2

import fr.greweb.reactnativeviewshot.RNViewShotModuleV2

/**
 * Each instance holds its own lazies, so every provider builds its own bundle loader and instance
 * manager. The flags and static fields written during that build are process-wide, so a later
 * provider's build overwrites them with the values of the snapshot current at that time.
 */
class ReactContextProvider {
    /** reactInstanceManagerLazy (a field to Java), for the Java callers that read it through a getter. */
    fun getReactInstanceManagerLazy(): Lazy<ReactInstanceManager> = reactInstanceManagerLazy

    /**
     * BaseBundleNameProvider is itself a () -> String, so it serves directly as the lazy
     * initializer. The snapshot is read once, on first access, and later config changes do not
     * alter the name this provider holds.
     */
    val baseNameLazy: Lazy<String> = lazy(BaseBundleNameProvider)
    /**
     * Created once per provider and reused both as the builder's bundle loader and, after the
     * build, as the instance event listener. Reading it forces baseNameLazy, so the bundle
     * directory and base name are fixed at that moment.
     */
    val bundleLoaderLazy: Lazy<ReactBundleLoader> = lazy {
        ReactBundleLoader(
            ReactManager.getInstance().reactComponent.reactConfig.bundleDir,
            baseNameLazy.value
        )
    }

    /**
     * Exposed as a plain field to Java callers as well as through the getter above. Kotlin's
     * default lazy is synchronized, so concurrent first reads build only one manager. If the
     * initializer throws, for example at the non-null assertion on the user component, nothing is
     * cached and the next read runs the whole initializer again, flags included.
     */
    @JvmField
    val reactInstanceManagerLazy: Lazy<ReactInstanceManager> = lazy {
        // These static flags are written before the builder is created. Fabric is switched on
        // unconditionally here, and the bridgeless branch below reuses this value. Each following
        // line calls getSnapshot() again rather than keeping one snapshot.
        ReactFeatureFlags.enableFabricRenderer = true
        ReactFeatureFlags.unstable_useFabricInterop = true
        ReactFeatureFlags.enableEagerRootViewAttachment = MultiContextManager.getSnapshot().multiContextConfig.enableEagerRootViewAttachment()
        ReactFeatureFlags.enableViewRecycling = MultiContextManager.getSnapshot().multiContextConfig.enableViewRecycling()
        ReactFeatureFlags.enableTextSpannableCache = MultiContextManager.getSnapshot().multiContextConfig.enableTextSpannableCache()
        ReactFeatureFlags.enableEarlyScheduledMountItemExecution = MultiContextManager.getSnapshot().multiContextConfig.enableEarlyScheduledMountItemExecution()
        ReactFeatureFlags.enableFabricPendingEventQueue = MultiContextManager.getSnapshot().multiContextConfig.enableFabricPendingEventQueue()
        ReactFeatureFlags.enableFabricSharedEventPipeline = MultiContextManager.getSnapshot().multiContextConfig.enableFabricSharedEventPipeline()
        // On API levels 31 and 32 the soft keyboard flag is forced off whatever the config says.
        // For example, SDK_INT 31 gives false, while SDK_INT 30 or 33 takes the config's
        // enableFixSoftKeyboard() value.
        if (Build.VERSION.SDK_INT in 31..32) {
            ReactFeatureFlags.enableFixSoftKeyboard = false
        } else {
            ReactFeatureFlags.enableFixSoftKeyboard = MultiContextManager.getSnapshot().multiContextConfig.enableFixSoftKeyboard()
        }
        ReactFeatureFlags.enableCleanParagraphYogaNode = MultiContextManager.getSnapshot().multiContextConfig.enableCleanParagraphYogaNode()
        ReactFeatureFlags.enableClonelessStateProgression = MultiContextManager.getSnapshot().multiContextConfig.enableClonelessStateProgression()
        ReactFeatureFlags.enableFixDoubleTextMeasure = MultiContextManager.getSnapshot().multiContextConfig.enableFixDoubleTextMeasure()
        ReactFeatureFlags.useRuntimeShadowNodeReferenceUpdate = MultiContextManager.getSnapshot().multiContextConfig.useRuntimeShadowNodeReferenceUpdate()
        // Both remote booleans default to true at two levels: the config call's own default
        // argument, and the elvis fallback used when the user component or its ccmsConfig is null.
        val enableFixClassCastError = ShopeeApplication.get().userComponent?.ccmsConfig?.getBooleanConfig("spp_performance-android", "enable_fix_class_cast_error", true) ?: true
        val enableInitHelperWhenError = ShopeeApplication.get().userComponent?.ccmsConfig?.getBooleanConfig("spp_performance-android", "enable_class_error_init", true) ?: true
        ReactBaseModule.enableFixClassCastError = enableFixClassCastError
        ReactBaseModule.enableInitHelperWhenError = enableInitHelperWhenError
        Logger2.fixCameraSizeEnabled = MultiContextManager.getSnapshot().multiContextConfig.enableFixCameraSize()
        androidx.databinding.AndroidLogModule.a = MultiContextManager.getSnapshot().multiContextConfig.enableFixMapTracksViewChanges()
        // Any throwable from the i18n flag, the pool init or the pool preparation is reported and
        // swallowed, so building the instance manager continues with the view pool left
        // unprepared.
        try {
            Constants.ENABLE_I18N_CACHE = MultiContextManager.getSnapshot().multiContextConfig.enableI18nCache()
            // Because && short-circuits, the pool's init is called only when view preload is
            // enabled. The pool is enabled and prepared only when init also returns true.
            if (MultiContextManager.getSnapshot().multiContextConfig.enableViewPreload() && ReactViewPool.getInstance().init(ShopeeApplication.get(), androidx.appcompat.a_2.i())) {
                ReactViewPool.getInstance().enableReactViewPool()
                ReactViewPool.getInstance().prepareViewPool()
            }
        } catch (e: Throwable) {
            LuBanMgr.getInstance().reportException(e)
        }

        // Read once and reused at the end of the builder chain. That way, the flags set here and
        // the TurboModule delegate builder are set on the same condition.
        val enableBridgeLess = MultiContextManager.getSnapshot().multiContextConfig.enableBridgeLess()
        if (enableBridgeLess) {
            ReactFeatureFlags.enableBridgelessArchitecture = true
            ReactFeatureFlags.unstable_useTurboModuleInterop = true
            ReactFeatureFlags.useTurboModules = true
            // enableFabricRenderer was set to true at the top of this initializer, so this
            // evaluates to true unless that flag is changed in between.
            ReactFeatureFlags.useNativeViewConfigsInBridgelessMode = ReactFeatureFlags.enableFabricRenderer
            SoLoader.loadLibrary("react_newarchdefaults")
        }

        // The non-null assertion throws when there is no user component yet. The build then fails
        // and, because lazy caches no failure, it is retried on the next access.
        val component = ShopeeApplication.get().userComponent!!
        val applicationComponent = ShopeeApplication.get().applicationComponent
        val config = ReactManager.getInstance().reactComponent.reactConfig
        RNViewShotModuleV2.customFilePathFunc = com.google.firebase.crashlytics.internal.model.serialization.a_2()
        com.horcrux.svg.v2.Constants.enableReportError = true
        // SVG errors are forwarded to the same exception reporter used for the view pool failures
        // above. Only the error is used; the first callback argument is ignored.
        SvgManager.reportInterface = SvgManager.ReportInterface { _, error -> LuBanMgr.getInstance().reportException(error) }
        // One factory instance is shared by the permissions package, the location addon and the
        // file downloader's permission factory, so all three use the same session, data store and
        // permissions objects.
        val appPermissionsFactory = AppPermissionsFactory(
            component.userSession,
            component.coreDataStore,
            component.permissions
        )

        // The chain registers packages in the order written, including plugin packages from
        // PluginManager2 partway through. It also selects Hermes as the JS engine, starts in the
        // BEFORE_RESUME lifecycle state, turns developer support off so JS comes from the bundle
        // loader rather than a dev server, and passes this provider to FabricModulePackage.
        val builder = ReactInstanceManager.builder()
            .setApplication(ShopeeApplication.get())
            .addPackage(MainReactPackage())
            .apply {
                // The same event bus helper is handed both to the app package and to the file
                // download interactor that the package receives.
                val eventBusHelper = ShopeeApplication.get().userComponent.eventBusHelper
                addPackage(
                    AppReactPackage(
                        eventBusHelper,
                        FileDownloadInteractor(
                            eventBusHelper,
                            ShopeeApplication.get()
                                .userComponent.okHttpClient
                        ),
                        StoreHolder(),
                        ShopeeApplication.get().userComponent.fileStorage
                    )
                )
            }
            .addPackage(ReactShadowPackage())
            .addPackage(RecyclerViewPackage())
            .addPackage(com.shopify.reactnative.flash_list.v2.f())
            .addPackage(com.airbnb.android.react.maps.v2.r(ReactManager.getContext()))
            .addPackage(SvgPackage(ReactManager.getContext()))
            .addPackage(com.dieam.reactnativepushnotification.b_2())
            .addPackage(com.BV.LinearGradient.v2.a_2())
            .addPackage(com.airbnb.android.react.lottiev2.b_2())
            .addPackage(com.reactnativecommunity.cameraroll.c(1))
            .addPackage(com.reactnativecommunity.netinfo.g())
            .addPackage(com.reactnativecommunity.webviewv2.RNCWebViewPackage())
            .addPackage(com.reactnativecommunity.viewpager.v2.d())
            .addPackage(com.reactnativecommunity.clipboard.b_2())
            .addPackage(
                LoggerImplV2(
                        ShopeeApplication.get().coreContext,
                        DefaultLogger()
                    ).createReactPackage()
            )
            .addPackage(ToastServiceImpl().createReactPackage())
            .addPackage(appPermissionsFactory.createReactPackage())
            .addPackage(DefaultCoinAnimationImpl().createReactPackage())
            .addPackage(DataStoreImplV2(component.storageAddon).createReactPackage())
            .addPackage(NotifyBridgeImplV2(NotifyModuleProvider()).createReactPackage())
            .addPackage(StatusBarModule(ThemeManager.getInstance()).createReactPackage())
            .apply {
                // The retrofit instance creates the login nonce API here. The bridge built from it
                // is stored statically, so it stays reachable after this block ends.
                val loginNonceApi = component.retrofit.create(LoginNonceApi::class.java)
                // Assigned before the package is added, because the user info package takes no
                // constructor arguments and gets its bridge through this static field.
                UserInfoPackageInstance.module = UserInfoBridge(
                    component.userSession,
                    loginNonceApi
                )
                addPackage(UserInfoPackageInstance.instance.createReactPackage())
            }
            .addPackage(ClipboardModule(ToastClipboardService(ShopeeApplication.get().applicationContext)).createReactPackage())
            .apply {
                // biEnabled() is read once, while the manager is being built. The tracker keeps
                // that value, while the sample rate provider receives the store itself.
                val settingConfigStore = component.settingConfigStore
                addPackage(
                    BITrackerReactPackageV2(
                        ReactBITracker(
                            settingConfigStore.biEnabled(),
                            TrackingSampleRateProvider(settingConfigStore)
                        )
                    )
                )
            }
            .addPackage(AuthenticationPackageProviderV2(RnLoginUtil()).createReactPackage())
            .addPackage(DigitalSignatureV2Impl().createReactPackage())
            .addPackage(DynamicFeaturesReactPackageV2())
            .addPackage(
                DynamicFeaturesCustomEventTracker(
                        LuBanCustomProviderV2()
                    ).createReactPackage()
            )
            .apply {
                // One responder instance is shared. It is registered with the service router as
                // the FileLoaderBridge implementation, wrapped in a provider, and also given to
                // the file loader addon, so both paths reach the same object.
                val p = FileLoaderResponder()
                ServiceRouter.instance.registerClass(FileLoaderBridge::class.java, FileLoaderProvider(p))
                addPackage(FileLoaderAddonV2(p).createReactPackage())
            }
            .addPackage(
                PermissionLocationAddon(
                        LocationProviderImpl(
                            applicationComponent.location,
                            LocationPromptProvider(applicationComponent.settingConfigStore),
                            BackgroundLocationFlagProvider(applicationComponent)
                        ),
                        appPermissionsFactory
                    ).createReactPackage()
            )
            .addPackage(DataPointAddonV2(DataPointMessage(ContactDataSource())).createReactPackage())
            .addPackage(DefaultFirebasePerfV2().createReactPackage())
            .addPackage(ScreenshotCompatPackage(component.screenshotSupport))
            .addPackage(ActionSheetImplV2().createReactPackage())
            .addPackage(ApplicationPackage(ApplicationPackageProvider(component.applicationAddon)))
            .addPackage(NetworkInfoReactPackageV2(NetworkTypeImpl()))
            .addPackage(ImagePickerAddonBase().createReactPackage())
            .addPackage(ShareImplV2(
                    ShareHandler(applicationComponent.sharing)
                ).createReactPackage())
            .addPackage(
                ContactPickerReactModuleProvider(
                    component.contactPickerAddon
                )
            )
            .addPackage(AltDataBridgeImpl(component.dataBridge2()).createReactPackage())
            .apply {
                InternalConnectionHolder.DEFAULT_CODE
                addPackage(
                    PhoneNumberAddonImpl(
                            ShopeeApplication.get(),
                            RegionUrls.defaultEnvironment()
                        ).createReactPackage()
                )
            }
            .apply {
                ShopeeApplication.get()
                // The Firebase tracker is wrapped in an adapter before it goes to the tracker
                // implementation that creates the React package.
                addPackage(FirebaseTrackerImpl(FirebaseTrackerAdapter(
                    FirebaseTracker()
                )).createReactPackage())
            }
            .addPackage(ProgressReactPackageV2(object : ProgressAddonV2(com.google.firebase.crashlytics.internal.model.serialization.a_2()) {}))
            .addPackage(RNCrashFeaturesV2Impl(RnCrashFeaturesProviderV2()).createReactPackage())
            .addPackage(PfbCompatPackage(component.pfbManager))
            .addPackage(InAppReviewCompatPackage(component.inAppReview))
            .addPackage(CallAddonImpl(com.dalveren.app.sdk.call.addon.CallAddonImpl()).createReactPackage())
            .addPackage(AudioManagerSecondary(AudioManagerProvider(
                AudioDownloader()
            )).createReactPackage())
            .addPackage(component.esimManager.createReactPackage())
            .setJSEngineResolutionAlgorithm(JSEngineResolutionAlgorithm.HERMES)
            .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
            .setJSBundleLoader(bundleLoaderLazy.value)
            .setJSMainModulePath("index")
            .setUseDeveloperSupport(false)
            .setJSExceptionHandler(ReactJsExceptionHandler2())
            .setJSIModulesPackage(FabricModulePackage(this))
            .addPackages(PluginManager2.provideReactPackagesV2())
            .addPackage(SystemAudioServiceImpl().createReactPackage())
            .addPackage(
                FileDownloaderModule(
                        PermissionsFileDownloaderFactory(appPermissionsFactory)
                    ).createReactPackage()
            )
            .addPackage(FilePickerBridgeImpl(ShopeeApplication.get().coreContext).createReactPackage())
            .addPackage(VideoMediaBrowser().createReactPackage())
            .addPackage(FilePreviewAddonV2(FilePreviewFactory()).createReactPackage())
            .addPackage(SZUploadSDKPackageV2())
            .addPackage(SecondaryInstalledChecker().createReactPackage())
            .addPackage(com.reactnativecommunity.cameraroll.c(0))
            .addPackage(
                ApmInfoFeaturesImplV2(
                        ApmInfoProvider()
                    ).createReactPackage()
            )
            .addPackage(AsyncStorageModuleV2(ShopeeApplication.get().coreContext).createReactPackage())
            .addPackage(
                ShortcutModule(
                        PinnedShortcutManager(
                            ShopeeApplication.get(),
                            HomeIntentLauncher()
                        )
                    ).createReactPackage()
            )
            .addPackage(FirebaseIdServiceImpl().createReactPackage())
            .addPackage(ScreenModule().createReactPackage())
            .addPackage(
                BiometricAuthModule(
                        ShopeeApplication.get().userComponent.biometricStore
                    ).createReactPackage()
            ).addPackage(
                BiometricAuthHandler().createReactPackage()
            ).apply {
                RegionDiffApiHolder.api
                addPackages(emptyList())
            }.apply {
                // The TurboModule manager delegate builder is set only in bridgeless mode,
                // matching the TurboModule flags turned on in the bridgeless branch above.
                if (enableBridgeLess) {
                    setReactPackageTurboModuleManagerDelegateBuilder(DefaultTurboModuleManagerDelegate.Builder())
                }
            }
        // This is the same loader instance given to the builder, since the lazy returns its cached
        // value.
        val jsBundleLoader = bundleLoaderLazy.value
        // The manager built here becomes the lazy's cached value, because also returns its
        // receiver after the wiring below.
        builder.build().also { reactInstanceManager ->
            bundleLoaderLazy.value.getBaseBundlePath()
            // The loader has to exist before build() to be passed to the builder, so it is linked
            // back to the manager only afterwards.
            jsBundleLoader.reactInstanceManager = reactInstanceManager
            // The loader is registered as an instance event listener, so it receives the manager's
            // React instance events from now on.
            reactInstanceManager?.addReactInstanceEventListener(jsBundleLoader)
            // Only the first build while the feature is enabled starts context creation, and only
            // if creation has not begun already. For example, if the first provider builds with
            // the feature on, it starts its context. A second provider then finds initialized
            // already true and does not.
            if (!MultiContextManager.initialized && MultiContextManager.isFeatureEnabled()) {
                MultiContextManager.initialized = true
                // The first multi-context manager starts its context at once, on the UI thread.
                UiThreadUtil.runOnUiThread { if (!reactInstanceManager.hasStartedCreatingInitialContext()) reactInstanceManager.createReactContextInBackground() }
            } else {
                // The flag is set even when the feature is disabled. If the first build happens
                // with the feature off, no later build starts its context automatically, even if
                // the feature becomes enabled afterwards.
                MultiContextManager.initialized = true
            }
        }
    }
}
