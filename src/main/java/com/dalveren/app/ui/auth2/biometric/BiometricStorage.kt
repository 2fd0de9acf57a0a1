/*
 * Creates biometric data stores through the global data store factory. Each store is identified by
 * a tag and version 1. The per-user tag is the user id, an underscore and a fixed suffix, so user
 * 42 gets "42_STORE_BIOMETRIC_BY_USER_ID".
 */
package com.dalveren.app.ui.auth2.biometric

import android.annotation.SuppressLint
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig

@SuppressLint("CheckResult")
object BiometricStorage {

    private const val DEFAULT_VERSION = 1

    private val perOtherStorage by lazy {
        createDataStore("STORE_BIOMETRIC_OTHER", DEFAULT_VERSION)
    }

    @JvmStatic
    fun storeForUser(userId: Long): DataStore2 {
        val tag = userId.toString().plus("_") + "STORE_BIOMETRIC_BY_USER_ID"
        return createDataStore(tag, DEFAULT_VERSION)
    }

    internal fun createDataStore(tag: String, version: Int): DataStore2 {
        val baseContext = ShopeeApplication.getInstance().coreContext
        // Throws if the factory has not been set before first use.
        val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        return factory.create(baseContext, InstanceConfig(tag, version, null, null))!!
    }
}
