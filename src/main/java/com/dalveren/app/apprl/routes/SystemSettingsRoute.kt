/*
 * Opens an Android system settings screen chosen by the optional "type" parameter. The type is
 * mapped to a Settings action; null or unknown types open the general settings page. Errors are
 * logged and give null.
 */
package com.dalveren.app.apprl.routes

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.dalveren.app.apprl.routes.base.IntentRoute
import com.dalveren.navigator.NavigatorJson
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.path.NamedRoutePath
import com.dalveren.navigator.routing.path.PathMatcher

class SystemSettingsRoute : IntentRoute() {
    override fun getPathMatcher(): PathMatcher =
        NamedRoutePath("ANDROID_SYSTEM_SETTINGS")

    override fun createIntent(activity: Activity?, route: NavigationRoute?, params: JsonObject?, isPrivate: Boolean): Intent? {
        try {
            // Null params skip parsing, so type is null and the general settings page opens.
            val message = if (params != null) NavigatorJson.gson.fromJson(params, Message::class.java) else null
            val type = message?.type
            val intent = Intent(
                when {
                    type == null -> Settings.ACTION_SETTINGS
                    type == "security" -> Settings.ACTION_SECURITY_SETTINGS
                    // The fingerprint enrollment action is used only on API 28 (P) and above;
                    // older devices get the security settings page.
                    type == "biometric" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Settings.ACTION_FINGERPRINT_ENROLL else Settings.ACTION_SECURITY_SETTINGS
                    else -> Settings.ACTION_SETTINGS
                }
            )
            // The intent carries only an action and no component; NEW_TASK starts the settings
            // screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        return null
    }

    override fun getActivityClass(): Class<out Activity>? {
        return null
    }

    data class Message(@SerializedName("type") val type: String?)
}
