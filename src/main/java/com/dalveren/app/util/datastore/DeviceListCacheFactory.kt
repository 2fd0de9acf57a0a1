/*
 * Each invocation builds a new GsonPref on the fixed "device_list" key of the given store. Its
 * default is the JSON of a deep copy of source, so later changes to source do not affect it.
 */
package com.dalveren.app.util.datastore

import com.google.gson.reflect.TypeToken
import com.dalveren.app.web.WebRegister
import com.dalveren.core.datastore.DataStore2

class DeviceListCacheFactory<T>(
    private val typeToken: TypeToken<T>,
    private val store: DataStore2,
    private val source: T,
) : () -> GsonPref<T> {

    override fun invoke(): GsonPref<T> {
        return GsonPref(
            store,
            KEY,
            WebRegister.gson.toJson(WebRegister.jsonDeepCopy(source)),
            typeToken,
        )
    }

    private companion object {
        const val KEY = "device_list"
    }
}
