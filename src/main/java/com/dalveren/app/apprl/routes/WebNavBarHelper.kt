/*
 * Adds transparency flags to a web page's nav bar JSON when the page URL asks for them. Two CCMS
 * switches, each read lazily once and defaulting to true when the user component or config is
 * missing, can disable the feature or the back-button hiding. The back button can be hidden only
 * when the nav bar is also made transparent.
 */
package com.dalveren.app.apprl.routes

import android.net.Uri
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.web.WebRegister

object WebNavBarHelper {
    /**
     * Evaluated on first use and cached, so later config changes are not seen by this object.
     */
    private val navBarTransparentConfig by lazy {
        ShopeeApplication.getInstance().userComponent?.ccmsConfig?.getBooleanConfig("spp_app_config", "enable_webpage_nav_bar_transparent", true) ?: true
    }

    private val hideBackButtonConfig by lazy {
        ShopeeApplication.getInstance().userComponent?.ccmsConfig?.getBooleanConfig("spp_app_config", "enable_webpage_hide_back_button", true) ?: true
    }

    @JvmStatic
    fun applyTransparentNavBar(url: String?, navJsonStr: String?): String? {
        if (!navBarTransparentConfig) return navJsonStr
        if (url.isNullOrEmpty()) return navJsonStr
        try {
            // Only the exact value "1" counts; "true" or "0" leave the flag off.
            val navTranslucent = Uri.parse(url).getQueryParameter("nav_bar_transparent") == "1"
            val hideButton = Uri.parse(url).getQueryParameter("hide_back_button") == "1"

            if (navTranslucent) {
                // A nav JSON that is null or cannot be parsed is replaced by an empty object, so
                // any other fields it held are lost. Example: {"title":"A"} with both URL flags
                // set to 1 becomes {"title":"A","isTransparent":1,"hideBackButton":1}.
                val createdJson = try {
                    WebRegister.gson.fromJson(navJsonStr, JsonObject::class.java)
                } catch (e: Exception) {
                    null
                } ?: JsonObject()

                createdJson.addProperty("isTransparent", 1)

                if (hideBackButtonConfig && hideButton) createdJson.addProperty("hideBackButton", 1)
                return createdJson.toString()
            }
        } catch (e: Throwable) {
        }
        // Any failure, or a URL without the transparency flag, returns the input unchanged.
        return navJsonStr
    }
}
