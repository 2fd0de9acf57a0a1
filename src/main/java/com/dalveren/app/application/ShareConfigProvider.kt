/*
 * Generic provider that builds by type and casts the result to T without a check. Type 0 creates a
 * ShareConfigStore over a data store named share_config, paired with the DeviceStore access key.
 * Any other type asks the delegate's Retrofit to create LoginNonceApi.
 */
package com.dalveren.app.application

import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.data.store.ShareConfigStore
import com.dalveren.app.network.http.api.LoginNonceApi
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import retrofit2.Retrofit
import javax.inject.Provider

class ShareConfigProvider<T>(
    val owner: Any,
    val delegate: Provider<*>,
    val type: Int
) : Provider<T> {

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? = when (type) {
        0 -> {
            // Type 0 needs owner to be an AppModule and DataStoreProvider.dataStoreFactory to be
            // set, or it throws.
            val deviceStore = delegate.get() as DeviceStore
            ShareConfigStore(
                (DataStoreProvider.dataStoreFactory
                    ?: throw Exception("need to initialize first")).create(
                    (owner as AppModule).application.coreContext,
                    InstanceConfig("share_config", 1, null, null)
                )!!,
                deviceStore.getAccessKey()
            )
        }
        else -> (delegate.get() as Retrofit).create(LoginNonceApi::class.java)
    }
}
