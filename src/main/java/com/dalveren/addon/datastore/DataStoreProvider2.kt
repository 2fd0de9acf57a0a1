package com.dalveren.addon.datastore

import com.dalveren.addon.datastore.proto.DataStoreLoadResponse
import com.dalveren.addon.datastore.proto.DataStoreRequest
import com.dalveren.addon.datastore.proto.DataStoreStatusResponse
import com.dalveren.web.sdk.bridge.internal.WebPromise

/**
 * The key-value store that pages reach through DataStoreProvider: React Native calls the plain
 * methods, the web bridges the request forms, which answer the page's promise.
 */
interface DataStoreProvider2 {

    /** Keeps value under key; persist keeps it beyond the current session. */
    fun save(key: String, value: String, persist: Boolean)

    /** The value kept under key, or null. */
    fun load(key: String?): String?

    fun remove(key: String)

    /** Drops every value kept. */
    fun clearByWeb()

    /** The save bridge has checked that key and data are set. Answers status 1. */
    fun save(request: DataStoreRequest, promise: WebPromise<DataStoreStatusResponse?>?) {
        save(request.key ?: return, request.data ?: return, request.persist == 1)
        promise?.resolve(DataStoreStatusResponse(1))
    }

    /** Answers status 1 with the value, or status 0 and no data when nothing is kept under the key. */
    fun load(request: DataStoreRequest, promise: WebPromise<DataStoreLoadResponse?>?) {
        val value = load(request.key)
        promise?.resolve(if (value == null) DataStoreLoadResponse(0, null) else DataStoreLoadResponse(1, value))
    }

    fun clearByWeb(promise: WebPromise<DataStoreStatusResponse?>?) {
        clearByWeb()
        promise?.resolve(DataStoreStatusResponse(1))
    }
}
