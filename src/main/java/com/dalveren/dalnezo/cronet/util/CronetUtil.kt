/*
 * Decides for each OkHttp request whether it goes through Cronet, and records a reason code on the
 * request's HttpRequestTag when one is attached. A router-provided availability checker decides
 * whenever it yields a value. Otherwise three gates run in order: an edition-keyed toggle from
 * CronetFilter, the CronetService enabled flag, and a host/path match against NetworkConfig. The
 * reason codes set here are 0 for a path match, 1 for toggle off, 2 for service disabled and 3 for
 * no matching path.
 */
package com.dalveren.dalnezo.cronet.util

import android.text.TextUtils
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.cronet.service.CronetFilter
import com.dalveren.cronet.service.CronetService
import com.dalveren.lib.integrate.config.NetworkConfig
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.constant.AppEdition
import okhttp3.HttpRequestTag
import okhttp3.Request
import text.LogHelper

object CronetUtil {

    fun shouldUseCronet(request: Request): Boolean {
        val availabilityChecker: CronetAvailabilityChecker? =
            ServiceRouter.instance.getService(CronetAvailabilityChecker::class.java)
        // This is null when no checker is registered or isAvailable throws, and either case sends
        // the decision down the toggle path below.
        val availabilityResult = availabilityChecker?.let {
            try {
                return@let it.isAvailable()
            } catch (e: java.lang.Exception) {
                LogHelper.logInfoTagged("CronetUtil", "cronetCallbackAllowUseCronet error: $e")
                return@let null as Boolean?
            }
        }
        if (availabilityResult != null) {
            return availabilityResult
        } else {
            val service = ServiceRouter.instance.getService(CronetFilter::class.java)
            var toggle = false
            // This turns true once the filter was reached without throwing, even for an edition
            // that has no key.
            var handled = false
            if (service != null) {
                try {
                    // toggle key depends on the host app edition
                    val apiAuthType = when (DalneZo.environment) {
                        AppEdition.SHOPEE_PAY -> "cronet_android"
                        AppEdition.SHOPEE, AppEdition.SHOPEE_SELLER -> "7ec2beddbad697884d9d3dcb7417be2839b08b8f4eae09c7c4010f0f698cb3c1"
                        else -> null
                    }
                    // Editions without a key leave toggle false, so their requests end at reason
                    // 1.
                    apiAuthType?.let {
                        toggle = service.isAllowed(it)
                    }
                    handled = true
                } catch (e: java.lang.Exception) {
                    LogHelper.logInfoTagged("CronetUtil", "cronetToggle error: $e")
                }
            }
            if (!handled) {
                LogHelper.logInfo("CronetUtil", "cronetToggle service CronetConfigService null")
            }
            if (!toggle) {
                val tag = request.tag(HttpRequestTag::class.java)
                tag?.setCronetReason(1)
                return false
            } else {
                val cronetService: CronetService? =
                    ServiceRouter.instance.getService(CronetService::class.java)
                return if (cronetService?.isEnabled() != true) {
                    val tag = request.tag(HttpRequestTag::class.java)
                    tag?.setCronetReason(2)
                    false
                } else {
                    val networkConfig: NetworkConfig? =
                        ServiceRouter.instance.getService(NetworkConfig::class.java)
                    // A host entry counts only when its name equals the request host and it lists
                    // at least one path. A missing config, or no match in any entry, ends at
                    // reason 3.
                    networkConfig?.hostConfigs?.forEach block@{ hostConfig ->
                        if (request.url.host == hostConfig.name && !hostConfig.paths.isEmpty()) {
                            val urlPath = request.url.encodedPath
                            hostConfig.paths.forEach { path ->
                                // a configured path matches exactly, or as a prefix without its last character
                                if (TextUtils.equals(urlPath, path) || path.length >= 2 && urlPath.startsWith(
                                        path.substring(0, path.length - 1)
                                    )
                                ) {
                                    val tag = request.tag(HttpRequestTag::class.java)
                                    tag?.setCronetReason(0)
                                    return true
                                }
                            }
                            // This ends only the current entry's lambda. The loop goes on, so a
                            // later entry with the same host name is also checked.
                            return@block
                        }
                    }
                    val tag = request.tag(HttpRequestTag::class.java)
                    tag?.setCronetReason(3)
                    false
                }
            }
        }
    }
}
