/*
 * Implements CCMSProvider by forwarding listener registration and every config lookup to the
 * interface defaults through super, each kept by @Keep. The typed lookups take a nullable module
 * name, a key and a default, and getJsonConfig is overloaded on the declared type of that default.
 */
package com.dalveren.luban.inner

import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.luban.provider.CCMSProvider
import java.lang.reflect.Type

class DefaultCCMSProvider : CCMSProvider {

    @Keep
    override fun addUpdateListener(
        module: String,
        listener: CCMSProvider.ICcmsUpdateListener
    ) {
        super.addUpdateListener(module, listener)
    }

    @Keep
    override fun removeUpdateListener(
        module: String,
        listener: CCMSProvider.ICcmsUpdateListener
    ) {
        super.removeUpdateListener(module, listener)
    }

    /**
     * Unlike the typed lookups, moduleName here is non-null, and the returned map may hold null
     * values.
     */
    @Keep
    override fun getModuleConfigs(moduleName: String): Map<String, String?> {
        return super.getModuleConfigs(moduleName)
    }

    @Keep
    override fun getBooleanConfig(
        moduleName: String?,
        key: String,
        defaultValue: Boolean
    ): Boolean {
        return super.getBooleanConfig(moduleName, key, defaultValue)
    }

    @Keep
    override fun getIntConfig(moduleName: String?, key: String, defaultValue: Int): Int {
        return super.getIntConfig(moduleName, key, defaultValue)
    }

    @Keep
    override fun getStringConfig(
        moduleName: String?,
        key: String,
        defaultValue: String?
    ): String? {
        return super.getStringConfig(moduleName, key, defaultValue)
    }

    /**
     * This overload takes the default as a String?, and the one below takes a JsonObject?. A bare null
     * argument matches both, so callers must give it a type.
     */
    @Keep
    override fun getJsonConfig(
        moduleName: String?,
        key: String,
        defaultValue: String?
    ): JsonObject? {
        return super.getJsonConfig(moduleName, key, defaultValue)
    }

    @Keep
    override fun getJsonArrayConfig(
        moduleName: String?,
        key: String,
        defaultValue: String?
    ): JsonArray? {
        return super.getJsonArrayConfig(moduleName, key, defaultValue)
    }

    /**
     * T is inferred at the call site from defaultValue, but on the JVM it is erased, so the
     * default body gets no runtime type for T.
     */
    @Keep
    override fun <T> getCustomizeConfig(
        moduleName: String?,
        key: String,
        defaultValue: T?
    ): T? {
        return super.getCustomizeConfig(moduleName, key, defaultValue)
    }

    /**
     * This variant takes an explicit reflection Type, which can name a generic target at runtime,
     * and returns Any?, so callers must cast the result.
     */
    @Keep
    override fun getTypeConfig(
        moduleName: String?,
        key: String,
        type: Type,
        defaultValue: Any?
    ): Any? {
        return super.getTypeConfig(moduleName, key, type, defaultValue)
    }

    @Keep
    override fun getCCMSModuleName(): String? =
        super.getCCMSModuleName()
    @Keep
    override fun getToggleModuleName(): String? =
        super.getToggleModuleName()

    /**
     * Both getJsonConfig overloads return JsonObject?, so only the declared type of the default
     * decides which one is called.
     */
    @Keep
    override fun getJsonConfig(
        moduleName: String?,
        key: String,
        defaultValue: JsonObject?
    ): JsonObject? {
        return super.getJsonConfig(moduleName, key, defaultValue)
    }

}
