/*
 * Holds the writer and reader lists used to answer data requests, along with a Builder that
 * collects readers and a shared JsonObject that is created lazily.
 */
package com.dalveren.addon.databridge.impl

import com.google.gson.JsonObject

class DataHelper constructor(
    val updaters: List<DataWriter>,
    val providers: List<DataReader>
) {

    class Builder {
        val updaters = ArrayList<DataWriter>()
        val providers = ArrayList<DataReader>()

        fun addProvider(provider: DataReader) {
            providers.add(provider)
        }

    }
    companion object {
        /**
         * GsonSupplier runs only on first access and the value is then reused, so every caller
         * gets the same JsonObject instance.
         */
        val gsonLazy: Lazy<JsonObject> = lazy(GsonSupplier)
    }
}
