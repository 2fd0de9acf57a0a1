package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apprl.routes.ActionBoxRoute
import com.dalveren.app.apprl.routes.AmountInputRoute
import com.dalveren.app.apprl.routes.AppDirStatRoute
import com.dalveren.app.apprl.routes.AppSystemSettingsRoute
import com.dalveren.app.apprl.routes.OpenYoutubePlayerRoute
import com.dalveren.app.apprl.routes.DynamicScannerRoute
import com.dalveren.app.apprl.routes.DynamicSearchRoute
import com.dalveren.app.apprl.routes.HceDefaultPaySettingsRoute
import com.dalveren.app.apprl.routes.ImageBrowserRoute
import com.dalveren.app.apprl.routes.IvsLoginRoute
import com.dalveren.app.apprl.routes.LoginLoadingRoute
import com.dalveren.app.apprl.routes.LoginPageRoute
import com.dalveren.app.apprl.routes.LoginRoute
import com.dalveren.app.apprl.routes.MapRoute
import com.dalveren.app.apprl.routes.NfcSettingsRoute
import com.dalveren.app.apprl.routes.NotificationFolderRoute
import com.dalveren.app.apprl.routes.NotificationRingtoneRoute
import com.dalveren.app.apprl.routes.P2mConfirmRoute
import com.dalveren.app.apprl.routes.PhoneRegistrationRoute
import com.dalveren.app.apprl.routes.PhotoProxyRoute
import com.dalveren.app.apprl.routes.ReactNativeRoute
import com.dalveren.app.apprl.routes.ScannerRoute
import com.dalveren.app.apprl.routes.ShopeePayCodeScannerRoute
import com.dalveren.app.apprl.routes.SignupRoute
import com.dalveren.app.apprl.routes.SimpleWebPageRoute
import com.dalveren.app.apprl.routes.SystemPermissionSettingsRoute
import com.dalveren.app.apprl.routes.SystemSettingsRoute
import com.dalveren.app.apprl.routes.TransferCreateRoute
import com.dalveren.app.apprl.routes.TransferPaymentSelectionRoute
import com.dalveren.app.apprl.routes.WebCaptchaPopupRoute
import com.dalveren.app.apprl.routes.WebPageRoute
import com.dalveren.app.apprl.routes.base.ApprlIntentRoute
import com.dalveren.app.apprl.routes.base.HomeApprlRoute
import com.dalveren.app.apprl.routes.hometab.HomeRedirectRoute
import com.dalveren.app.apprl.routes.hometab.MainPageRoute
import com.dalveren.app.apprl.routes.hometab.MeRoute
import com.dalveren.app.apprl.routes.hometab.NotificationsTabRoute
import com.dalveren.commonbase.apprl.routes.base.RouteHandler
import com.dalveren.commonbase.apprl.routes.base.RouteIntentHandler
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.navigator.routing.HandlerGroup
import com.dalveren.navigator.routing.RouteRegistry

/**
 * Sets up routing: the application component's navigator is created over the route registry, with
 * the plugin interceptor, and registered with the service router, before the steps that navigate;
 * the app's React Native pages (every rn/ link, route type 1), its native pages (n/NAME links,
 * type 0) and its web pages (http(s) links, type 3) are registered with that registry, and the
 * intent and guard services that the native pages open through with the service router.
 */
class RouterConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeRouterConfigTask", false, application) {
    override fun execute(name: String) {
        app.sessionHolder!!.navigator
        RouteRegistry.getInstance().register(1, HandlerGroup().apply { addHandler(ReactNativeRoute()) })
        ServiceRouter.instance.register(RouteIntentHandler::class.java, ApprlIntentRoute())
        ServiceRouter.instance.register(RouteHandler::class.java, HomeApprlRoute())
        RouteRegistry.getInstance().register(0, HandlerGroup().apply {
            listOf(
                ActionBoxRoute(), AmountInputRoute(), AppDirStatRoute(), AppSystemSettingsRoute(),
                DynamicScannerRoute(), DynamicSearchRoute(), HceDefaultPaySettingsRoute(), ImageBrowserRoute(),
                IvsLoginRoute(), LoginLoadingRoute(), LoginPageRoute(), LoginRoute(), MapRoute(),
                NfcSettingsRoute(), NotificationFolderRoute(), NotificationRingtoneRoute(), P2mConfirmRoute(),
                PhoneRegistrationRoute(), PhotoProxyRoute(), ScannerRoute(), ShopeePayCodeScannerRoute(),
                SignupRoute(), SimpleWebPageRoute(), SystemPermissionSettingsRoute(), SystemSettingsRoute(),
                TransferCreateRoute(), TransferPaymentSelectionRoute(), WebCaptchaPopupRoute(),
                HomeRedirectRoute(), MainPageRoute(), MeRoute(), NotificationsTabRoute(), OpenYoutubePlayerRoute(),
            ).forEach { addHandler(it) }
        })
        RouteRegistry.getInstance().register(3, HandlerGroup().apply { addHandler(WebPageRoute()) })
    }
}
