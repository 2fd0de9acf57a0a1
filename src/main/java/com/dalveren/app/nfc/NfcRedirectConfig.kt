/*
 * Builds a redirect URL string from a platform config entry, computed once on the first read of
 * configJson. The loader takes a RedirectConfig, sets its path on a fixed base URL and appends
 * each parameter as a query parameter. On a result of the wrong type, or on any thrown error,
 * which is also logged, it builds the URL from defaultConfig instead.
 */
package com.dalveren.app.nfc

import android.net.Uri
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper

object NfcRedirectConfig {
    private val defaultConfig = RedirectConfig(
        params = listOf(
            RedirectParam("raiseDrawer", "1"),
            RedirectParam("dp_from_source", "tap_card.emoney")
        )
    )

    val configJson by lazy(RedirectConfigLoader)

    private object RedirectConfigLoader : () -> String {
        override fun invoke(): String = runCatching {
            val emoneyLandingPageConfig = ShopeeApplication.getInstance()
                .userComponent
                .ccmsConfig
                .getPlatformConfig(
                    "onTapNFCRedirectionURLConfig",
                    RedirectConfig::class.java, defaultConfig
                )

            val currentConfig =
                emoneyLandingPageConfig as? RedirectConfig ?: return@runCatching defaultConfig.buildString()
            currentConfig.buildString()
        }.onFailure {
            SpLoggerHelper.logThrowable(it)
        }.getOrElse { defaultConfig.buildString() }

        private fun RedirectConfig.buildString(): String {
            // encodedPath sets the path without escaping it, while appendQueryParameter encodes
            // each key and value; the defaults give
            // /produk-digital/m/emoney?raiseDrawer=1&dp_from_source=tap_card.emoney.
            val builder = Uri.parse("https://store.example/").buildUpon()
                .encodedPath(this.path)
            for (param in params) {
                builder.appendQueryParameter(param.key, param.value)
            }
            return builder.build().toString()
        }
    }
    data class RedirectParam(
        val key: String,
        val value: String
    ) {
        override fun toString(): String = "Param(key=$key, value=$value)"
    }

    data class RedirectConfig(
        val path: String = "/produk-digital/m/emoney",
        val params: List<RedirectParam>
    ) {
        override fun toString(): String = "CCMSConfig(path=$path, params=$params)"
    }
}
