/*
 * Adapts the library's TemplateStorage to a DataStore2 instance named by id, keeping each entry as
 * a string value. The store is created in the constructor from the application's core context.
 * DataStoreProvider's factory must therefore be set before any instance is built, or construction
 * throws.
 */
package com.dalveren.app.dynamic.template

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import com.ixbevo.dynamo.template.interv.TemplateStorage

class TemplateDataStore(id: String) : TemplateStorage {
    private val store: DataStore2

    init {
        val context = ShopeeApplication.getInstance().coreContext
        val factory = DataStoreProvider.dataStoreFactory
        if (factory == null) throw Exception("need to initialize first")
        // create's result is forced non-null, so a null store also fails construction.
        store = factory.create(context, InstanceConfig(id, 1, null, null))!!
    }

    override fun put(key: String, value: String) {
        store.putValue(key, StoreValue(value))
    }

    override fun remove(key: String) {
        store.remove(key)
    }

    override fun getKeys(): Array<String>? {
        return store.getAllKeys()
    }

    override fun getString(key: String): String? {
        return store.getString(key)
    }
}
