/*
 * Reads ANR-optimisation switches from the "spp_apm-android-toggle" config namespace and falls
 * back to the caller's default when the app component or its config manager is null. The two lazy
 * Boolean flags are read on first access and then cached, so later config changes are not seen.
 * Array configs enable a feature per device by matching entries against the lowercased device
 * model.
 */
package com.dalveren.app.apm.anr

import android.os.Build
import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.CcmsConfigManager
import java.util.Locale

object AnrConfigHelper {
    @JvmField
    val configStore = AnrOptConfig

    val nativeHomeConfig: Boolean by lazy {
        getBooleanConfig("anr_opt_shopee_native_home_configuration_task", true)
    }

    object AnrLubanToggle {
        val lubanInitEnabled: Boolean by lazy {
            AnrConfigHelper.configStore.getOrDefault(false, "anr_opt_launch_luban_init_enable")
        }
    }

    // 🔥 遍历 JsonArray 判断是否开启
    @JvmStatic
    fun isModelEnabled(key: String): Boolean {
        val modelList = getArrayConfig(key)
        if (modelList == null || modelList.isEmpty()) {
            return false
        }
        for (element in modelList) {
            val signal = extractString(element)
            // Locale.ROOT keeps the comparison independent of the device locale. For example,
            // model "Pixel 7" becomes "pixel 7" and matches that entry, and an "all" entry enables
            // every device. Non-string entries give null and never match.
            val target = if (!TextUtils.isEmpty(Build.MODEL)) Build.MODEL.lowercase(Locale.ROOT) else ""
            if ((signal == "all") || (signal == target)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun extractString(obj: JsonElement): String? {
        try {
            val tempObj: Any? = obj
            // Only string primitives are accepted; numbers, booleans, objects and JsonNull all
            // fall through to null.
            if (tempObj is JsonPrimitive
                && (obj as JsonPrimitive).isString
            ) {
                return obj.asString
            }
        } catch (_: Throwable) {
        }
        return null
    }

    @JvmStatic
    fun getBooleanConfig(
        key: String,
        default: Boolean
    ): Boolean {
        val manager: CcmsConfigManager? = ShopeeApplication.get().component?.ccmsConfig()
        return manager?.getBooleanConfig(
            "spp_apm-android-toggle",
            key,
            default
        ) ?: default
    }

    val emptyArray = JsonArray()

    @JvmStatic
    fun getArrayConfig(
        key: String
    ): com.google.gson.JsonArray? {
        val array = ShopeeApplication.get().component?.ccmsConfig()
            ?.getJsonObjectConfig(
                "spp_apm-android-toggle",
                key,
                emptyArray
            )
        // A reference check against the shared sentinel separates a missing key, which returns
        // null, from a stored array. A null component also gives null.
        return if (array !== emptyArray) {
            array
        } else {
            null
        }
    }
}
