package com.dalveren.plugins.chat.translation.network

import com.ixtefen.oktcp.internal.CompositeLoader
import com.dalveren.plugins.chat.translation.data.MessageKey
import com.dalveren.plugins.chat.translation.data.TranslationResponse
import com.dalveren.sdk.SdkRegistry
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class RetryTranslationApiHandler {

    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private var apiService: RetryTranslationApi? = null

    /**
     * Returns null when the SDK modules or the oktcp module are absent, or when anything other
     * than cancellation thrown during setup or the request is caught.
     */
    suspend fun executeSuspending(messageKey: MessageKey): TranslationResponse? {
        return try {
            // The service is built once and reused; if building yields null, the next call tries
            // again.
            if (apiService == null) {
                apiService = SdkRegistry.modules?.oktcpModule?.let {
                    CompositeLoader.retrofit
                }?.create(
                        RetryTranslationApi::class.java
                )
            }
            apiService?.retryTranslation(messageKey)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

}
