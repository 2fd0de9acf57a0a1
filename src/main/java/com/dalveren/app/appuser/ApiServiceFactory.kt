/*
 * Provides one of two objects, chosen by id. For id 0, it creates a ClientRefreshApi from the
 * Retrofit instance the provider yields and passes it through androidx.biometric.g0.c with a
 * message before returning it. For any other id, it returns an EsimAddon wrapping the EsimProvider
 * from the same provider.
 */
package com.dalveren.app.appuser

import com.dalveren.app.network.http.api.ClientRefreshApi
import com.dalveren.addons.esim.EsimAddon
import com.dalveren.addons.esim.EsimProvider
import retrofit2.Retrofit
import javax.inject.Provider

@JvmSuppressWildcards
class ApiServiceFactory(val module: Any, val provider: Provider<*>, val id: Int) : Provider<Any> {
    override fun get(): Any? {
        
        when (id) {
            
            0 -> {
                var retrofit = provider.get() as Retrofit
                // Retrofit.create builds an implementation of the ClientRefreshApi interface from
                // its annotated methods.
                val clientRefreshApi = retrofit.create(ClientRefreshApi::class.java)
                androidx.biometric.g0.c(clientRefreshApi, "Cannot return null from a non-@Nullable @Provides method")
                return clientRefreshApi
            }
            
            else -> {
                // The eSIM addon over the component's one EsimProvider (esimAddonProvider).
                return EsimAddon(provider.get() as EsimProvider)
            }
        }
    }
}
