/*
 * Routes NOTIFICATION_FOLDER either to a React Native notification page or to a notification
 * folder's own intent. isAppRoute gates the route on Indonesia together with the SPP notification
 * refactor flag. onOpen sends the user to the fixed RN path. createIntent resolves a folder from
 * NotiFolderRegistry, first by the numeric actionCate, then by the string type, and lets that
 * folder build the intent.
 */
package com.dalveren.app.apprl.routes

import android.app.Activity
import android.content.Intent
import text.LogHelper
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apprl.routes.base.GuardedRoute
import com.dalveren.app.dynamic.wrapper.DynamicNavigator
import com.dalveren.app.idrefactor.noti.RefactorConfig
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.path.NamedRoutePath
import com.dalveren.navigator.routing.path.PathMatcher
import com.ixbevo.merge_common.utils.EnvUtils

class NotificationFolderRoute : GuardedRoute() {
    override fun getPathMatcher(): PathMatcher =
        NamedRoutePath("NOTIFICATION_FOLDER")

    override fun isAppRoute(): Boolean {
        // Both conditions must hold.
        return EnvUtils.isIndonesia() && RefactorConfig.isEnableSppNoti()
    }

    override fun onOpen(
        activity: Activity,
        route: NavigationRoute,
        params: JsonObject,
        isTransparent: Boolean,
        requestCode: Boolean
    ) {
        LogHelper.logInfo("NotificationFolderRoute", "doHijackedNavigation")
        // Both branches open the same RN path; the toggle only decides which navigator does it.
        if (FeatureToggle2.getToggleValue("jump_2_rn_noti_page_from_home", true)) {
            // activity is a non-null parameter, so this block always runs.
            activity?.let {
                DynamicNavigator.navigate(
                    it,
                    "apprl",
                    "rn/@shopee-rn/shopeepay/NOTIFICATION",
                    ""
                )
            }
        } else {
            ShopeeApplication.getInstance().userComponent
                .navigator
                .navigate(activity, NavigationPath.ofPath("rn/@shopee-rn/shopeepay/NOTIFICATION"))
        }
    }

    override fun createIntent(
        activity: Activity?,
        route: NavigationRoute?,
        params: JsonObject?,
        isTransparent: Boolean
    ): Intent? {

        try {
            // actionCate takes priority: when present, type is never consulted, and an unknown
            // category gives null. Example: {"actionCate":3,"type":"x"} uses only 3. A non-numeric
            // value makes asInt throw, which is caught and gives null.
            val actionCategory = params?.get("actionCate")?.asInt
            if (actionCategory != null) {
                val buyerFolder = NotiFolderRegistry.findByType(actionCategory)
                if (buyerFolder != null) {
                    return buyerFolder.createIntent(activity, route, params, isTransparent)
                }
                return null
            }

            val routeKey = params?.get("type")?.asString
            if (routeKey != null) {
				// An empty type matches no folder. Otherwise the first folder in registry order
				// whose routeKey is equal wins, so duplicate keys resolve to the earliest entry.
				val buyerFolder = when {
                    routeKey.isEmpty() -> {
                        null
                    }

                    else -> {
                        NotiFolderRegistry.folders.firstOrNull {
                            it.routeKey == routeKey
                        }
                    }
                }
                if (buyerFolder != null) {
                    return buyerFolder.createIntent(activity, route, params, isTransparent)
                }
                return null
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        // Reached when neither key is present or an exception was caught.
        return null
    }

    override fun getActivityClass(): Class<out Activity>? {
        return null
    }
}
