/*
 * Builds the Intent that opens login from an optional JSON parameter object. With useNativeLogin
 * true, the native branch runs: a true redirectSignUp returns the region's login activity intent
 * bare, and otherwise the same activity gets CLEAR_TOP plus extras copied from the JSON keys. Each
 * extra defaults to false or an empty string when its key is absent or loginParams is null. The
 * other branch opens WebPageActivity_ with JSON config and navbar strings.
 */
package com.dalveren.app.util.client

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.dalveren.app.ui.webview.WebPageActivity_
import com.dalveren.app.util.diff.RegionDiffApiHolder
import java.io.Serializable

/**
 * Factory to create login intent
 */
object LoginIntentFactory {
    /**
     * This is fixed at true; false would select the WebPageActivity_ route instead.
     */
    val useNativeLogin = true

    @JvmStatic
    fun createLoginIntent(activity: Activity, loginParams: JsonObject?): Intent {
        if (!useNativeLogin) {
            // Config and navbar are passed as serialized JSON text, with 1 standing for enabled.
            val configString =
                JsonObject().also {
                    it.addProperty("disableReload", 1)
                    it.addProperty("enableKeyboardFocus", 1)
                }.toString()
            val navbarString =
                JsonObject().also {
                    it.addProperty("isTransparent", 1)
                    it.addProperty("hideBackButton", 1)
                }.toString()
            return Intent(activity, WebPageActivity_::class.java).apply {
                putExtra("url", "")
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("config", configString)
                putExtra("navbar", navbarString)
            }
        } else {
            // When redirectSignUp is present and getAsBoolean() holds on it, the login page is returned bare,
            // with no flags or extras.
            val isSignUpEnabled = loginParams?.get("redirectSignUp")

            // 1. Sign-up redirect
            if (loginParams != null &&
                isSignUpEnabled != null &&
                isSignUpEnabled.getAsBoolean()
            ) {
                // The login activity class is resolved per region through RegionDiffApiHolder.
                return Intent(
                    activity,
                    RegionDiffApiHolder.api.getLoginApi().getLoginActivityClass(),
                )
            }

            // 2. Proceed with regular native login UI
            val acceptThirdParty: Boolean =
                loginParams?.get("hideLoginThirdParty")?.getAsBoolean() ?: false

            val intent = Intent(
                activity,
                RegionDiffApiHolder.api.getLoginApi().getLoginActivityClass(),
            )
            // The cast picks the Serializable overload, which stores the key with a null value.
            intent.putExtra("initReloginMethod", null as Serializable?)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            // A string value is copied as it is, and a missing key or null loginParams gives "".
            // Gson's getAsString on a JSON null throws.
            val accountInfo: String =
                loginParams?.get("accountInfo")?.asString?.let {
                    it
                } ?: ""
            intent.putExtra("existedAccount", accountInfo)

            val acquisitionSource: String =
                loginParams?.get("acquisitionSource")?.asString?.let {
                    it
                } ?: ""
            intent.putExtra("acquisitionSource", acquisitionSource)

            // Gson's getAsBoolean reads a boolean or parses a string, so "true" gives true while
            // the number 1 gives false. The value passes through unchanged as hideHelp, where true
            // means hide.
            val enableHelp: Boolean =
                loginParams?.get("hideLoginHelp")?.getAsBoolean() ?: false
            intent.putExtra("hideHelp", enableHelp)

            val enableRegistration: Boolean =
                loginParams?.get("hideLoginSignUp")?.getAsBoolean() ?: false
            intent.putExtra("hideSignUp", enableRegistration)
            // The hideLoginThirdParty value, read before the intent was built, is stored here.
            intent.putExtra("hideThirdParty", acceptThirdParty)

            val allowMainBuyerAutoLogin: Boolean =
                loginParams?.get("showLoginMainSubAccount")?.getAsBoolean() ?: false
            intent.putExtra("showMainSubAccount", allowMainBuyerAutoLogin)

            return intent
        }
    }
}
