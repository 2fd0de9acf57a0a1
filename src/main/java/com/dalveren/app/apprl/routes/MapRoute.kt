/*
 * Opens BBMapLocationActivity from a ShowMapMessage parsed out of the route params. A leading "@"
 * is removed from the shop name before buildMapIntent puts the coordinates, title, marker and shop
 * name into extras. buildMapIntent is a @JvmStatic companion method, so Java callers can use it
 * directly. Any exception during parsing is logged and makes createIntent return null.
 */
package com.dalveren.app.apprl.routes

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.ui.maps.BBMapLocationActivity
import com.dalveren.app.web.protocol.ShowMapMessage
import com.dalveren.navigator.NavigatorJson
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.RouteHandler
import com.dalveren.navigator.routing.path.NamedRoutePath
import com.dalveren.navigator.routing.path.PathMatcher

class MapRoute : RouteHandler() {
    override fun getPathMatcher(): PathMatcher =
        NamedRoutePath("MAP")

    override fun createIntent(
        activity: Activity?,
        route: NavigationRoute?,
        params: JsonObject?,
        isTransparent: Boolean,
    ): Intent? {
        try {
            val message = NavigatorJson.gson.fromJson(params, ShowMapMessage::class.java)
            var shopName = message.shopname
            // Removes only one "@": "@acme" becomes "acme", while "@@acme" becomes "@acme".
            if (shopName != null && shopName.startsWith("@")) {
                shopName = shopName.substring(1)
            }
            // Coordinates are converted to Float; a failure while reading the message ends in the
            // catch block below.
            return buildMapIntent(
                activity,
                message.latitude.toFloat(),
                message.longitude.toFloat(),
                message.title,
                shopName,
                message.pageTitle
            )
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        return null
    }

    override fun getActivityClass(): Class<out Activity>? {
        return null
    }

    companion object {
        @JvmStatic
        fun buildMapIntent(
            context: Activity?,
            latitude: Float,
            longitude: Float,
            marker: String?,
            shopName: String?,
            title: String?,
        ): Intent? {
            val intent = Intent(context, BBMapLocationActivity::class.java)
            // -1 marks a missing coordinate, and its extra is left out. Example: latitude -1 and
            // longitude 103.8 put only BUNDLE_LONGITUDE_KEY.
            if (latitude != -1f) {
                intent.putExtra("BUNDLE_LATITUDE_KEY", latitude)
            }
            if (longitude != -1f) {
                intent.putExtra("BUNDLE_LONGITUDE_KEY", longitude)
            }
            // Only a null title takes the fallback; an empty title is passed as is.
            intent.putExtra("BUNDLE_TITLE_KEY",
                title ?: o0.t(R.string.sp_shop_location)
            )
            intent.putExtra("BUNDLE_SEND_ACTION_KEY", true)
            intent.putExtra(
                "BUNDLE_HOME_ACTION_ID",
                com.beeasy.toppay.R.drawable.com_ixtefen_shopee_ic_back
            )
            // The shop name is sent only together with a non-empty marker. With a null or empty
            // marker, neither extra is set, even when shopName has a value.
            if (!TextUtils.isEmpty(marker)) {
                intent.putExtra("BUNDLE_SET_MARKER_ID", marker)
                intent.putExtra("BUNDLE_SHOP_NAME_ID", shopName)
            }
            return intent
        }
    }
}
