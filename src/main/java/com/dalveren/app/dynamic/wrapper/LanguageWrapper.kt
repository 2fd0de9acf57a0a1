/*
 * Resolves a display string from a JSON value for the account's configured language. The account
 * configuration is looked up once through ServiceRouter, on first use.
 */
package com.dalveren.app.dynamic.wrapper

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.plugins.accountfacade.configuration.AccountConfigProvider
import com.ixbevo.dynamic.wrapper.ValueResolver

class LanguageWrapper : ValueResolver {
    private val configLazy = lazy {
        ServiceRouter.getService(AccountConfigProvider::class.java)!!.configuration
    }

    private val langKey = "lang_to_transify"

    override fun getKey(): String =
        configLazy.value.language

    override fun isValid(value: JsonElement?): Boolean {
        // Only an object that carries the "lang_to_transify" member is valid; a bare primitive is
        // rejected here, even though format accepts it.
        return value != null && value is JsonObject && (value as? JsonObject)?.has(langKey) ?: false
    }

    override fun format(value: JsonElement?): String? {
        value ?: return null
        (value as? JsonPrimitive)?.let { return it.asString }
        val languageCode = configLazy.value.language
        // For {"lang_to_transify": {"en": "Hi"}} with language "en" this gives "Hi"; a missing
        // language entry becomes an empty primitive, so "" is returned instead of null.
        val string = ((value as? JsonObject)?.takeIf { it.has(langKey) }?.get(langKey)?.asJsonObject?.get(languageCode)
                ?: JsonPrimitive(""))
        return string.asString
    }

}
