/*
 * Builds, as a ReactPackage, the native modules and view managers that React Native registers for
 * JavaScript. The constructor's dependencies go to specific entries: the event helper to the SMS
 * listener, the download interactor to the PDF preview presenter, and the file storage to the LRU
 * cache module. Each factory call builds a fresh list. It appends fixed entries, region login
 * modules and plugin-supplied entries, and feature toggles decide which image modules and managers
 * are included. The nested cookie handler backs the cookie module: it filters and stores cookies
 * set from JavaScript, and it turns the cookies stored for a URL into a JSON object.
 */
package com.dalveren.app.react

import android.text.TextUtils
import com.renreren.common.thread.ThreadManager2
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ViewManager
import com.ixtefen.rnrecyclerview.library.sticky2.parallax.ReactParallaxHeaderContainerViewManager
import com.google.gson.JsonObject
import com.dalveren.addon.cookies.bridge.react.RNCookieModule
import com.dalveren.addon.cookies.impl.CookieHandlerProvider
import com.dalveren.addon.cookies.impl.interceptor.CookieInterceptorChain
import com.dalveren.addon.cookies.impl.interceptor.CookieRequest
import com.dalveren.addon.cookies.proto.Cookie2
import com.dalveren.app.react.cookie.CookieInterceptorHolder
import com.dalveren.app.react.modules.app.LRUCache.LRUCacheModule
import com.dalveren.app.react.modules.app.QALogin.QALoginModule
import com.dalveren.app.react.modules.app.appmanager.ReactLanguageModule
import com.dalveren.app.react.modules.app.bundle.BundleManagerModuleV2
import com.dalveren.app.react.modules.app.encryptedasyncstorage.EncryptedAsyncStorageModule
import com.dalveren.app.react.modules.app.logging.LoggingModule
import com.dalveren.app.react.modules.app.luna.LunaRnModule
import com.dalveren.app.react.modules.app.notification.NotiRegisterModule
import com.dalveren.app.react.modules.app.qrcode.QRCodeConfig
import com.dalveren.app.react.modules.app.qrcode.QRCodeScanProvider
import com.dalveren.app.react.modules.app.qrcode.QrScanCallbacks
import com.dalveren.app.react.modules.app.reactPreload.ReactPreloadModule
import com.dalveren.app.react.modules.app.securitycaptcha.SecurityCaptchaModule
import com.dalveren.app.react.modules.app.sms.SMSCodeListenerModule
import com.dalveren.app.react.modules.app.tracker.BITrackerModule
import com.dalveren.app.react.modules.app.tracker.FacebookTrackerModule
import com.dalveren.app.react.modules.app.tracker.TrackerModule
import com.dalveren.app.react.modules.app.web.WebAuthnBridge
import com.dalveren.app.react.modules.app.wifiinfo.WifiInfoModule
import com.dalveren.app.react.modules.ui.datepicker.DatePickerModule
import com.dalveren.app.react.modules.ui.email.EmailModule
import com.dalveren.app.react.modules.ui.materialdialog.MaterialDialogModule
import com.dalveren.app.react.modules.ui.mediacontroller.MediaControllerModule
import com.dalveren.app.react.modules.ui.navbar.NavbarModule
import com.dalveren.app.react.modules.ui.navigator.NavigateModule
import com.dalveren.app.react.modules.ui.tab.TabModule2
import com.dalveren.app.react.modules.ui.video.VideoPlayerModule
import com.dalveren.app.react.view.bigimage.RNBigImageViewManager
import com.dalveren.app.react.view.bigimage.RNNewBigImageViewManager
import com.dalveren.app.react.view.effectimage.RNEffectImageViewManager
import com.dalveren.app.react.view.effectimage.RNNewEffectImageViewManager
import com.dalveren.app.react.view.grayscale.RNGrayScaleViewManager
import com.dalveren.app.react.view.mediabrowserview.MediaBrowserViewManager
import com.dalveren.app.react.view.pager.RNViewPagerItemViewManager
import com.dalveren.app.react.view.pager.RNViewPagerManager
import com.dalveren.app.react.view.qrview.QRViewManager
import com.dalveren.app.react.view.sketchview.SketchViewManager
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.StoreHolder
import com.dalveren.app.domain.interactor.FileDownloadInteractor
import com.dalveren.app.idrefactor.noti.RefactorConfig
import com.dalveren.app.network.http.util.NetworkUtils2
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.tracking.FacebookTracker
import com.dalveren.app.ui.filepreview.LegacyFilePreviewPresenter
import com.dalveren.app.util.AppConstants
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.datapoint.module.ReactSdkV1DeviceInfoModule
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.cookiesmanager.CookieManagerHolder
import com.dalveren.coundownview.RNCountdownViewManager
import com.dalveren.filepreview.FilePreviewController
import com.dalveren.filepreview.rn.PdfPreviewViewManager
import com.dalveren.multifunctionalcamera.react.MultiFunCameraViewManager
import com.dalveren.react.modules.albumlist.RNAlbumListViewManager
import com.dalveren.react.modules.galleryview.RNGalleryViewManager
import com.dalveren.react.modules.imageview.BlurDefaults
import com.dalveren.react.modules.imageview.RNImageViewManager
import com.dalveren.react.modules.imageview.bridge.ImageLoaderModule
import com.dalveren.react.modules.imageview.text.ShopeeBasedReactTextInlineImageViewManager
import com.dalveren.react.modules.mediastore.bridge.MediaStoreHelper
import com.dalveren.react.modules.mediastore.bridge.RNMediaStoreModule
import com.dalveren.react.modules.scratchview.RNScratchViewManager
import com.dalveren.react.modules.videoview.VideoViewManager
import com.dalveren.react.sdk.bridge.modules.app.deviceinfo.UploadDeviceInfoModule
import com.dalveren.react.sdk.bridge.modules.app.qrcode.QRCodeModule
import com.dalveren.react.sdk.bridge.modules.ui.googlepay.GooglePayModule
import com.dalveren.react.sdk.view.boundbox.ImageBoundBoxViewManager
import com.dalveren.react.sdk.view.nestedscroll.RNNestedScrollCoordinatorViewManager
import com.dalveren.react.sdk.view.scrollcoordinator.v2.ReactScrollCoordinatorViewManager2
import com.dalveren.rncompat.compat.CompatReactContext
import com.ixbevo.scan.hmsscan.SPPCodeScannerViewManager
import java.net.URI
import text.LogHelper

/**
 * appUtils, interactor and fileStorage are each handed to one module or manager, and only when a
 * list is built. Reassigning the var properties therefore affects only lists built after the
 * change.
 */
class ShopeeReactPackage(
    var appUtils: EventBusHelper,
    var interactor: FileDownloadInteractor,
    var dataStore: StoreHolder,
    val fileStorage: FileStorage
) :
    ReactPackage {

    /**
     * Modules from this list, the ShopeePay SDK and plugins are all registered together. Their
     * names must not collide, because React Native rejects duplicate module names unless the later
     * module allows overriding: the upload SDKs' modules come with the MMS player plugin's
     * SZUploadSDKPackage, so they are not in this list.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Every module below that takes a compat context shares this one wrapper, except
        // WebAuthnBridge, which gets its own wrapper from a second forApplicationContext call.
        val compatContext = CompatReactContext.forApplicationContext(reactContext)

        // Entries are registered in the order they are added here, so plugin modules come last,
        // after the fixed and login modules.
        val modules: MutableList<NativeModule> = mutableListOf()

        //add your own RN interface

        modules.add(NavigateModule(reactContext))
        modules.add(MaterialDialogModule(reactContext))
        modules.add(EmailModule(compatContext))
        modules.add(TrackerModule(reactContext))
        modules.add(NavbarModule(compatContext))
        // Each call builds a new ReactCookieHandler, but every handler shares the single
        // interceptor chain held by CookieInterceptorHolder.
        modules.add(RNCookieModule(reactContext, ReactCookieHandler(reactContext, CookieInterceptorHolder.interceptor)))
        modules.add(DatePickerModule(reactContext))
        modules.add(VideoPlayerModule(compatContext))
        modules.add(LoggingModule(compatContext))

        modules.add(
                NotiRegisterModule(reactContext)
        )
        modules.add(
            TabModule2(compatContext)
        )
        modules.add(
            BundleManagerModuleV2(reactContext)
        )
        modules.add(
            SMSCodeListenerModule(compatContext, appUtils)
        )
        modules.add(
            UploadDeviceInfoModule(reactContext, ReactSdkV1DeviceInfoModule(reactContext))
        )
        modules.add(
            GooglePayModule(compatContext, AppConstants.GOOGLE_PAY_ENVIRONMENT, 33)
        )
        modules.add(
                LRUCacheModule(reactContext, fileStorage)
        )
        modules.add(
            BITrackerModule(compatContext)
        )
        modules.add(
            FacebookTrackerModule(reactContext, FacebookTracker(reactContext))
        )
        modules.add(
            MediaControllerModule(reactContext)
        )
        modules.add(
            LunaRnModule(compatContext)
        )
        modules.add(
                QRCodeModule(reactContext, QRCodeScanProvider(reactContext))
        )
        modules.add(EncryptedAsyncStorageModule(compatContext))
        // Receives both the bridge context and the context from ReactManager.getContext(), plus a
        // new MediaStoreHelper.
        modules.add(
                RNMediaStoreModule(reactContext,
                               ReactManager.getContext(), MediaStoreHelper()))
        modules.add(SecurityCaptchaModule(compatContext))
        modules.add(
                ReactPreloadModule(compatContext))
        modules.add(ReactLanguageModule(compatContext))

        modules.add(com.dalveren.nfc.hce.bridge.ReactNfcHceModule(compatContext))

        modules.add(
            WifiInfoModule(compatContext)
        )
        modules.add(QALoginModule(reactContext))

        // add shopeepay sdk RN interfaces
        modules.addAll(RegionDiffApiHolder.api.getLoginApi().getReactModules(compatContext))

        // The toggle defaults to true, so this module is registered unless the toggle is
        // explicitly off. When it is off, JavaScript has no image loader module to call.
        if (FeatureToggle2.getToggleValue("android_use_shopee_image_loader_module", true)) {
            modules.add(
                ImageLoaderModule(reactContext,
                                  ReactManager.getContext())
            )
        }

        //register plugin's modules
        modules.addAll(PluginManager2.provideReactModules(reactContext))
        val webAuthnBuilderContext = CompatReactContext.forApplicationContext(reactContext)
        modules.add(WebAuthnBridge(webAuthnBuilderContext))

        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext):
            List<ViewManager<*, *>> {
        // Managers are registered in this order. The plugin call's results are filtered so that
        // only ViewManager instances are kept, and any other objects it returns are dropped.
        val viewManagerList: MutableList<ViewManager<*, *>> = mutableListOf()
        viewManagerList.add(VideoViewManager())
        viewManagerList.add(RNViewPagerManager())
        viewManagerList.add(RNViewPagerItemViewManager())
        viewManagerList.add(RNGrayScaleViewManager())
        viewManagerList.add(QRViewManager())
        viewManagerList.add(SketchViewManager())
        viewManagerList.add(MediaBrowserViewManager())

        viewManagerList.add(ReactScrollCoordinatorViewManager2())
        // The scanner manager is given the shared CACHE pool from ThreadManager2, together with
        // the logger, timing listener and config provider held by QrScanCallbacks.
        viewManagerList.add(
            SPPCodeScannerViewManager(
                QrScanCallbacks.logger,
                QrScanCallbacks.timingListener,
                ThreadManager2.getPool(ThreadManager2.PoolType.CACHE),
                QrScanCallbacks.configProvider
            )
        )
        // Gets its own QRCodeScanProvider instance, separate from the one given to QRCodeModule in
        // createNativeModules.
        viewManagerList.add(
                MultiFunCameraViewManager(
                        QRCodeScanProvider(reactContext),
                        QRCodeConfig.scanFunction.value,
                        QRCodeConfig.monitor.value
                )
        )
        // This manager takes coreContext from the application singleton rather than reactContext,
        // as do the scratch, gallery and album managers below.
        viewManagerList.add(ImageBoundBoxViewManager(ShopeeApplication.get().coreContext))
        //register plugin's viewManagers
        viewManagerList.addAll(PluginManager2.provideNativeModulesV2(reactContext).filterIsInstance<ViewManager<*, *>>())
        viewManagerList.add(RNNestedScrollCoordinatorViewManager())
        viewManagerList.add(RNScratchViewManager(ShopeeApplication.get().coreContext))
        viewManagerList.add(ReactParallaxHeaderContainerViewManager())

        viewManagerList.add(
            PdfPreviewViewManager(
                FilePreviewController(),
                LegacyFilePreviewPresenter(interactor)
            )
        )
        // The resize flag is read once, when the list is built, and defaults to true.
        viewManagerList.add(RNGalleryViewManager(ShopeeApplication.get().coreContext,
                                                 FeatureToggle2.getToggleValue("android_use_image_loader_resize_gallery_image",
                                                                               true)))
        viewManagerList.add(RNAlbumListViewManager(ShopeeApplication.get().coreContext))
        viewManagerList.add(RNCountdownViewManager())
        // Exactly one of two image manager sets is registered. With the toggle on (its default),
        // the new image, effect and big-image managers are added. With it off, the older big-image
        // and effect managers are added. RNImageViewManager exists only in the first set.
        if(FeatureToggle2.getToggleValue("android_use_shopee_rn_image_view", true)) {
            viewManagerList.add(RNImageViewManager(ReactManager.getContext(), null))
            viewManagerList.add(RNNewEffectImageViewManager(ReactManager.getContext()))
            viewManagerList.add(RNNewBigImageViewManager())
            // This writes a static default as a side effect of building the list, and only in this
            // branch. With the toggle off, loadSourceInBackground keeps whatever value it had
            // before.
            BlurDefaults.loadSourceInBackground = FeatureToggle2.getToggleValue("android_enable_rnimage_load_source_in_background", true)
        }else{
            viewManagerList.add(RNBigImageViewManager())
            viewManagerList.add(RNEffectImageViewManager())
        }


        // The inline image manager for text is registered only while this toggle is on; it
        // defaults to true.
        if(FeatureToggle2.getToggleValue("android_use_shopee_rn_text_inline_image_view", true)) {
            viewManagerList.add(ShopeeBasedReactTextInlineImageViewManager(ReactManager.getContext()))
        }

        return viewManagerList
    }

    /**
     * Serves as the cookie handler for RNCookieModule. cookieInterceptorFactory and cookieHandler,
     * used below, are inherited from CookieHandlerProvider.
     */
    class ReactCookieHandler(context: ReactContext, chain: CookieInterceptorChain) : CookieHandlerProvider(context, chain) {

        /**
         * Exceptions from either cookie method are sent to the non-fatal tracker instead of
         * propagating to the bridge.
         */
        fun reportError(ex: Exception) {
            LuBanMgr.getNonFatalTracker().report(ex)
        }

        /**
         * Returns 0 when the cookie is refused or an exception is thrown, and 1 when it is stored.
         * It returns 2 when the backend does not know the intercepted cookie's name, in which case
         * nothing is stored.
         */
        override fun handleSetCookie(url: String, cookie: Cookie2): Int {
            // TextUtils.equals compares exactly and case-sensitively. So only a cookie with
            // exactly this name is dropped, and only while token support is off; such a cookie
            // never reaches the interceptor.
            if (!RefactorConfig.isSupportShopeeToken() && TextUtils.equals("shopee_token", cookie.name)) {
                LogHelper.logInfo("ApplicationPackage", "not support shopee token")
                return 0
            }

            try {
                // The interceptor may return a different URL and cookie. Both the storage key and
                // the stored cookie come from its result, not from the arguments.
                val interceptResult = cookieInterceptorFactory.intercept(CookieRequest(url, cookie))

                val key = interceptResult.url
                val cookieTemple = interceptResult.params
                val cookieName = cookieTemple.name

                // Example: if the interceptor yields a cookie named sid and the backend has no
                // cookie named sid, the method returns 2 without writing anything.
                if (CookieManagerHolder.getCookieBackend().hasCookie(cookieName)) {
                    // The cookie is stored as a response-style header map holding one Set-cookie
                    // entry with the serialised cookie. A malformed key makes URI throw, which
                    // lands in the catch and returns 0.
                    cookieHandler.put(URI(key), mapOf("Set-cookie" to arrayListOf(cookieTemple.toCookieString())))
                    return 1
                }

                return 2
            } catch (e: Exception) {
                reportError(e)
            }

            return 0
        }

        override fun cookiesAsJson(url: String): JsonObject {
            NetworkUtils2.prepareCookies(true)
            val cookieString = JsonObject()
            try {
                // The empty map stands for no request headers. The result maps header names to
                // values, and only the first Cookie value is parsed. A missing Cookie header
                // leaves the object empty.
                val host = cookieHandler.get(URI(url), HashMap())
                host["Cookie"]?.firstOrNull()?.split(';')?.forEach {
                    // All spaces are removed and only the first two parts of the split are used.
                    // Example: "a=1; b = 2; c; d=x=y" gives a:1, b:2, d:x. Here c has no '=' and
                    // is skipped, and the text after d's second '=' is lost. An entry such as "e="
                    // gives e with an empty value, because Kotlin's split keeps the trailing empty
                    // part.
                    val strArrays = it.trim().replace(" ", "").split("=")
                    if (strArrays.size > 1) {
                        // addProperty replaces an existing member, so when a name appears twice
                        // the later value wins.
                        cookieString.addProperty(strArrays[0].trim(), strArrays[1])
                    }
                }
            } catch (e: Exception) {
                // After a failure, the object is returned with whatever pairs were added before
                // the exception.
                reportError(e)
            }
            return cookieString
        }
    }
}
