/*
 * A Provider whose caseIndex selects what get builds from the wrapped provider's value. Index 0
 * wraps a DataStoreProvider2 in a DataStoreImpl, 1 builds a FileDownloadInteractor, and any other
 * index wraps a ChatCipher in a LongListCache. Each call creates a new object.
 */
package com.dalveren.app.appuser

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.addon.datastore.impl.DataStoreImpl
import com.dalveren.app.domain.interactor.FileDownloadInteractor
import com.dalveren.app.react.dagger2.ReactDaggerComponent.OkHttpClientProvider
import com.dalveren.app.react.dagger2.ReactDaggerComponent.UtilConfigProvider
import com.dalveren.app.util.EventBusHelper
import com.dalveren.chat.sdk.ChatCipher
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.LongListCache
import com.dalveren.sz.picuploadsdk.Logger2
import javax.inject.Provider
import okhttp3.OkHttpClient

class ProviderFactory<T>(
    private val source: Any,
    private val provider: Provider<*>,
    private val caseIndex: Int
) : Provider<T> {

    /**
     * Picks case 1 and passes okHttpClientProvider as source and utilConfigProvider as provider,
     * so case 1 reads its OkHttpClient from the first and its EventBusHelper from the second.
     */
    constructor(
        utilConfigProvider: UtilConfigProvider,
        okHttpClientProvider: OkHttpClientProvider
    ) : this(okHttpClientProvider, utilConfigProvider, 1)

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        return when (caseIndex) {
            0 -> with(source as AppUserModule) {
                DataStoreImpl(provider.get() as DataStoreProvider2)
            }
            1 -> FileDownloadInteractor(provider.get() as EventBusHelper, (source as Provider<*>).get() as OkHttpClient)
            else -> with(source as Logger2) {
                LongListCache(provider.get() as ChatCipher)
            }
        }
    }
}
