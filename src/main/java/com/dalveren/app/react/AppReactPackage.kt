/*
 * Registers the app's native modules and view managers with React Native by implementing
 * ReactPackage. createNativeModules builds a fresh list of bridge modules on each call. It wires
 * some of them to the constructor's collaborators (the session helper, file-download interactor
 * and file storage) and gives others a compatibility wrapper around the same application context.
 * createViewManagers builds the UI components the same way, and several entries are included only
 * when a feature toggle reads true. Plugin-supplied and region-specific login modules are appended
 * from shared holders, so what gets registered depends on what those holders return when the lists
 * are built.
 */
package com.dalveren.app.react

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.ixtefen.rnrecyclerview.libraryv2.sticky2.parallax.ReactParallaxHeaderContainerViewManager
import com.dalveren.addon.cookies.bridge.react.RNCookieModuleV2
import com.dalveren.app.react.modules.app.LRUCache.LRUCacheModuleV2
import com.dalveren.app.react.modules.app.QALogin.QALoginModuleV2
import com.dalveren.app.react.modules.app.appmanager.ReactLanguageModule
import com.dalveren.app.react.modules.app.bundle.ReactBundleOperations
import com.dalveren.app.react.modules.app.encryptedasyncstorage.EncryptedAsyncStorageModule
import com.dalveren.app.react.modules.app.logging.LoggingModule
import com.dalveren.app.react.modules.app.luna.LunaRnModule
import com.dalveren.app.react.modules.app.notification.NotiRegisterModuleV2
import com.dalveren.app.react.modules.app.reactPreload.ReactPreloadModule
import com.dalveren.app.react.modules.app.securitycaptcha.SecurityCaptchaModule
import com.dalveren.app.react.modules.app.sms.SMSCodeListenerModule
import com.dalveren.app.react.modules.app.tracker.BITrackerModule
import com.dalveren.app.react.modules.app.tracker.FacebookTrackerModuleV2
import com.dalveren.app.react.modules.app.tracker.TrackerModuleV2
import com.dalveren.app.react.modules.app.uimanager.UIManagerModuleV2
import com.dalveren.app.react.modules.app.web.WebAuthnBridge
import com.dalveren.app.react.modules.app.wifiinfo.WifiInfoModule
import com.dalveren.app.react.modules.rn73.commonerror.RNCommonErrorHandlerModuleV2
import com.dalveren.app.react.modules.ui.datepicker.DatePickerModuleV2
import com.dalveren.app.react.modules.ui.email.EmailModule
import com.dalveren.app.react.modules.ui.materialdialog.MaterialDialogModuleV2
import com.dalveren.app.react.modules.ui.mediacontroller.MediaControllerModuleV2
import com.dalveren.app.react.modules.ui.navbar.NavbarModule
import com.dalveren.app.react.modules.ui.navigator.NavigateModuleV2
import com.dalveren.app.react.modules.ui.tab.TabModule2V2
import com.dalveren.app.react.modules.ui.video.VideoPlayerModule
import com.dalveren.app.react.view.mediabrowserview.MediaBrowserViewManagerV2
import com.dalveren.coundownviewv2.RNCountdownViewManager
import com.dalveren.filepreviewv2.rn.PdfPreviewViewManager
import com.dalveren.multifunctionalcamera.react.MultiFunCameraViewManagerV2
import com.dalveren.nfc.hce.bridge.ReactNfcHceModule
import com.dalveren.react.modules.galleryview.RNGalleryViewManagerV2
import com.dalveren.react.modules.imageviewv2.RNImageViewManager
import com.dalveren.react.modules.imageviewv2.bridge.ImageLoaderModule
import com.dalveren.react.modules.imageviewv2.text.ShopeeBasedReactTextInlineImageViewManager
import com.dalveren.react.modules.mediastore.bridge.RNMediaStoreModuleV2
import com.dalveren.react.modules.scratchview.RNScratchViewManagerV2
import com.dalveren.react.modules.videoviewv2.VideoViewManager
import com.dalveren.react.sdkv2.bridge.modules.app.deviceinfo.UploadDeviceInfoModule
import com.dalveren.react.sdkv2.bridge.modules.app.qrcode.QRCodeModule
import com.dalveren.react.sdkv2.bridge.modules.ui.googlepay.GooglePayModule
import com.dalveren.react.sdkv2.view.boundbox.ImageBoundBoxViewManager
import com.dalveren.react.sdkv2.view.scrollcoordinator.v2.ReactScrollCoordinatorViewManager2
import com.dalveren.react.sdkv2.view.virtualistener.VirtualListenerViewGroupManager
import com.ixbevo.scan.hmsscan.SPPCodeScannerViewManager73
import com.dalveren.app.react.cookie.CookieInterceptorHolder
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.domain.interactor.FileDownloadInteractor
import com.dalveren.app.data.store.StoreHolder
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.app.util.AppConstants
import com.dalveren.app.util.datapoint.module.ReactSdkV2DeviceInfoModule
import com.dalveren.react.modules.mediastore.bridge.MediaStoreHelper
import com.dalveren.app.tracking.FacebookTracker
import com.dalveren.app.react.modules.app.qrcode.QRCodeConfig
import com.dalveren.app.react.modules.app.qrcode.QRCodeScanProvider
import com.dalveren.app.react.modules.app.qrcode.QrScanCallbacks
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.renreren.common.thread.ThreadManager2
import com.dalveren.filepreviewv2.FilePreviewController
import com.dalveren.app.ui.filepreview.FilePreviewV2Presenter
import com.dalveren.react.modules.imageviewv2.FeatureFlags
import com.dalveren.react.sdkv2.bridge.modules.app.bundle.BundleManager
import com.dalveren.rncompat.compat.CompatReactContext

/**
 * The constructor arguments are kept for the package's lifetime and handed to individual modules
 * at build time: userSession goes to the SMS code listener, fileInteractor to the PDF preview
 * presenter and fileStorage to the LRU cache module.
 */
class AppReactPackage(
  var userSession: EventBusHelper,
  var fileInteractor: FileDownloadInteractor,
  var dataStore: StoreHolder,
  val fileStorage: FileStorage
) : ReactPackage {
  /**
   * Modules are appended in a fixed order into a new ArrayList on every call, so the caller owns
   * the returned list. Toggle checks and holder lookups also run on every call, so their current
   * values decide what is registered.
   */
  override fun createNativeModules(context: ReactApplicationContext): MutableList<NativeModule> {
    // Wraps the React application context for modules whose constructors take the compatibility
    // type; modules that take the plain context receive it directly.
    val compatReactContext = CompatReactContext.forShopeeApplicationContext(context)
    val nativeModules = ArrayList<NativeModule>()
    nativeModules.add(NavigateModuleV2(context))
    nativeModules.add(MaterialDialogModuleV2(context))
    nativeModules.add(EmailModule(compatReactContext))
    nativeModules.add(TrackerModuleV2(context))
    nativeModules.add(NavbarModule(compatReactContext))
    // The cookie module reads cookies through CookieHeaderParser, which is built on the
    // interceptor chain currently stored in CookieInterceptorHolder, so that holder must already
    // be populated when this method runs.
    val cookieInterceptorChain = CookieInterceptorHolder.interceptor
    val cookieHeaderParser = CookieHeaderParser(context, cookieInterceptorChain)
    nativeModules.add(
        RNCookieModuleV2(
            context,
            cookieHeaderParser
        )
    )
    nativeModules.add(DatePickerModuleV2(context))
    nativeModules.add(VideoPlayerModule(compatReactContext))
    nativeModules.add(LoggingModule(compatReactContext))
    nativeModules.add(NotiRegisterModuleV2(context))
    nativeModules.add(TabModule2V2(context))
    nativeModules.add(SMSCodeListenerModule(compatReactContext, userSession))
    // The device-info source is created here and passed to the upload module rather than
    // registered itself, so JavaScript can reach it only through UploadDeviceInfoModule.
    val deviceInfo = ReactSdkV2DeviceInfoModule(context)
    nativeModules.add(UploadDeviceInfoModule(context, deviceInfo))
    nativeModules.add(
        GooglePayModule(
            context, AppConstants.GOOGLE_PAY_ENVIRONMENT,
      33
        )
    )
    nativeModules.add(LRUCacheModuleV2(context, this.fileStorage))
    nativeModules.add(MediaControllerModuleV2(context))
    // This module receives both the bridge context and the context returned by
    // ReactManager.getContext(), plus a new MediaStoreHelper on each call.
    nativeModules.add(
        RNMediaStoreModuleV2(
            context,
            ReactManager.getContext(),
            MediaStoreHelper()
        )
    )
    // A new tracker instance is created per call and is held only by the module it is passed to.
    val facebookTracker = FacebookTracker(context)
    nativeModules.add(FacebookTrackerModuleV2(context, facebookTracker))
    // The QR module gets its own QRCodeScanProvider; createViewManagers builds a separate provider
    // for the camera view manager, so the two do not share an instance.
    nativeModules.add(QRCodeModule(context, QRCodeScanProvider(context)))
    nativeModules.add(EncryptedAsyncStorageModule(compatReactContext))
    nativeModules.add(ReactPreloadModule(compatReactContext))
    nativeModules.add(SecurityCaptchaModule(compatReactContext))
    nativeModules.add(BITrackerModule(compatReactContext))
    nativeModules.add(BundleManager(context, ReactBundleOperations()))
    nativeModules.add(UIManagerModuleV2(context))
    nativeModules.add(LunaRnModule(compatReactContext))
    // Errors reported through this module are handed to a new CommonErrorListener, which serves as
    // its helper factory.
    nativeModules.add(
        RNCommonErrorHandlerModuleV2(
            context,
            CommonErrorListener()
        )
    )
    // The image loader module is registered only when this toggle reads true; otherwise this
    // package does not provide it.
    if (FeatureToggle2.getToggleValue(
        "android_use_shopee_image_loader_module",
        true
    )
    ) {
      nativeModules.add(ImageLoaderModule(context, ReactManager.getContext()))
    }
    // Plugin modules are inserted mid-list, after the error handler and before the language
    // module, and everything PluginManager2 returns is added without filtering.
    nativeModules.addAll(PluginManager2.provideReactModulesV2(context))
    nativeModules.add(ReactLanguageModule(compatReactContext))
    nativeModules.add(ReactNfcHceModule(compatReactContext))
    nativeModules.add(WifiInfoModule(compatReactContext))
    nativeModules.add(QALoginModuleV2(context))
    // Login modules come from the region-specific API behind RegionDiffApiHolder, so the set
    // varies with the region implementation in place.
    val providers = RegionDiffApiHolder.api.getLoginApi().getReactModules(compatReactContext)
    nativeModules.addAll(providers)
    // A second compatibility wrapper is built from the same context for the WebAuthn bridge, in
    // the same way as the one at the top of the method.
    val compatContext = CompatReactContext.forShopeeApplicationContext(context)
    nativeModules.add(WebAuthnBridge(compatContext))
    return nativeModules
  }

  /**
   * Returns a new list per call, with view managers added in order and several of them conditional
   * on feature toggles. Reading those toggles also overwrites global image flags as a side effect.
   */
  override fun createViewManagers(context: ReactApplicationContext): MutableList<ViewManager<*, *>> {
    val viewManagers = ArrayList<ViewManager<*, *>>()
    viewManagers.add(VideoViewManager())
    viewManagers.add(MediaBrowserViewManagerV2())
    viewManagers.add(ReactScrollCoordinatorViewManager2())
    viewManagers.add(VirtualListenerViewGroupManager())
    // The scanner view manager takes its logger, timing listener and config provider from
    // QrScanCallbacks and is given the cached thread pool from ThreadManager2.
    viewManagers.add(
        SPPCodeScannerViewManager73(
            QrScanCallbacks.logger,
            QrScanCallbacks.timingListener,
            ThreadManager2.getPool(ThreadManager2.PoolType.CACHE),
            QrScanCallbacks.configProvider
        )
    )
    // The values of QRCodeConfig's scanFunction and monitor are read once, here, so this instance
    // keeps whatever those holders contained at construction.
    viewManagers.add(
        MultiFunCameraViewManagerV2(
            QRCodeScanProvider(context),
            QRCodeConfig.scanFunction.value,
            QRCodeConfig.monitor.value
        )
    )
    viewManagers.add(ImageBoundBoxViewManager(ReactManager.getContext()))
    // Plugins expose one mixed list; only entries that are ViewManager instances are kept, and
    // anything else in it is dropped.
    viewManagers.addAll(PluginManager2.provideNativeModules(context).filterIsInstance<ViewManager<*, *>>())
    viewManagers.add(RNScratchViewManagerV2(ReactManager.getContext()))
    viewManagers.add(ReactParallaxHeaderContainerViewManager())
    // The PDF preview view manager gets a fresh controller and a presenter backed by the package's
    // file-download interactor.
    viewManagers.add(
        PdfPreviewViewManager(FilePreviewController(), FilePreviewV2Presenter(fileInteractor))
    )
    viewManagers.add(RNCountdownViewManager())
    // The gallery's resize behaviour is fixed by the toggle value read when this view manager is
    // built.
    viewManagers.add(
        RNGalleryViewManagerV2(
            ReactManager.getContext(),
            FeatureToggle2.getToggleValue(
                "android_use_image_loader_resize_gallery_image",
                true
            )
        )
    )
    // When this toggle is true, the image view manager is registered and four global FeatureFlags
    // are overwritten from their own toggles. When it is false, none of them is written and they
    // keep whatever values they already had.
    if (FeatureToggle2.getToggleValue("android_use_shopee_rn_image_view", true)) {
      viewManagers.add(RNImageViewManager(ReactManager.getContext(), null))
      FeatureFlags.loadSourceInBackground =
          FeatureToggle2.getToggleValue(
              "android_enable_rnimage_load_source_in_background",
              true
          )
      FeatureFlags.multiInstanceFix =
          FeatureToggle2.getToggleValue(
              "android_rn_imageview_multi_instance_fix",
              false
          )
      FeatureFlags.imagePlaceholderPreload =
          FeatureToggle2.getToggleValue(
              "android_rn_enable_image_placeholder_preload",
              false
          )
      FeatureFlags.libavifBitmapFormatFix =
          FeatureToggle2.getToggleValue(
              "android_libavif_bitmap_format_fix",
              false
          )
    }
    // The text inline image view manager is registered only when its own toggle reads true.
    if (FeatureToggle2.getToggleValue("android_use_shopee_rn_text_inline_image_view", true)) {
      viewManagers.add(
          ShopeeBasedReactTextInlineImageViewManager(
                  ReactManager.getContext()
          )
      )
    }
    return viewManagers
  }
}
