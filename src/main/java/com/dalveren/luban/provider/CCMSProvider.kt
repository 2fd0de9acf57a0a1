/*
 * Declares a configuration lookup contract keyed by an optional module name and a key, plus
 * per-module update listeners. Every member has a body, so an implementer overrides only what it
 * supports, and any lookup left alone returns null, 0, false or an empty map.
 */
package com.dalveren.luban.provider

import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.lang.reflect.Type

@Keep
interface CCMSProvider {

    @Keep
    fun getCCMSModuleName(): String? = null

    @Keep
    fun getToggleModuleName(): String? = null

    /**
     * Left un-overridden, this returns 0 whatever default is passed.
     */
    @Keep
    fun getIntConfig(moduleName: String?, key: String, default: Int): Int = 0

    @Keep
    fun getBooleanConfig(moduleName: String?, key: String, default: Boolean): Boolean = false

    @Keep
    fun getStringConfig(moduleName: String?, key: String, default: String?): String? = null

    @Keep
    fun getJsonConfig(moduleName: String?, key: String, default: JsonObject?): JsonObject? = null

    /**
     * This overload takes the default as a String. A call with a bare null default must name its
     * type, since it would match both overloads.
     */
    @Keep
    fun getJsonConfig(moduleName: String?, key: String, default: String?): JsonObject? = null

    @Keep
    fun getJsonArrayConfig(moduleName: String?, key: String, default: String?): JsonArray? = null

    /**
     * T is inferred from the default argument.
     */
    @Keep
    fun <T> getCustomizeConfig(
        moduleName: String?,
        key: String,
        default: T?
    ): T? = null

    /**
     * Taking a reflect Type lets callers describe generic targets such as parameterized lists;
     * callers cast the untyped result.
     */
    @Keep
    fun getTypeConfig(
        moduleName: String?,
        key: String,
        type: Type,
        default: Any?
    ): Any? = null

    /**
     * The default body registers nothing, so onModuleUpdate never fires unless this is overridden.
     */
    @Keep
    fun addUpdateListener(moduleName: String, listener: ICcmsUpdateListener) {}

    @Keep
    fun removeUpdateListener(moduleName: String, listener: ICcmsUpdateListener) {}

    @Keep
    fun getModuleConfigs(moduleName: String): Map<String, String?> {
        return emptyMap()
    }

    @Keep
    interface ICcmsUpdateListener {
        @Keep
        fun onModuleUpdate(module: String, keys: List<String>)
    }
}
