/*
 * Supplies either a newly built BizChatMapper or a GalleryAlbumDataSource taken from a wrapped
 * provider, choosing by a kind value that depends only on which constructor ran.
 */
package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.data.repository.GalleryAlbumDataSource
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback
import com.dalveren.sz.picuploadsdk.Logger2
import javax.inject.Provider

internal class MapperProvider : Provider<Any?> {

    // 0 builds a BizChatMapper, 1 hands out the repository from the provider
    val kind: Int

    val provider: Provider<*>
    val source: Any

    constructor(
        source: Logger2,
        provider: Provider<*>
    ) {
        this.kind = 1
        this.source = source
        this.provider = provider
    }

    constructor(
        source: ChatMapperFactory,
        provider: Provider<*>
    ) {
        this.kind = 0
        // The factory goes into provider and the passed provider into source, so in get the
        // factory yields the BizChatParser and the other provider yields the BizChatCallback.
        this.provider = source
        this.source = provider
    }

    override fun get(): Any? {
        return when (kind) {
            // A new BizChatMapper is built on each call, and either cast throws ClassCastException
            // if a provider yields another type.
            0 -> BizChatMapper(
                provider.get() as BizChatParser,
                (source as Provider<*>).get() as BizChatCallback
            )
            else -> {
                source as Logger2
                val result = (provider.get() as GalleryAlbumDataSource?)

                source.javaClass

                // A null from the provider throws here instead of being returned, even though get
                // is declared as Any?.
                if (result == null) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }

                result
            }
        }
    }
}
