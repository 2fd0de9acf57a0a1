/*
 * Implements ChatSdkComponent by hand. Factories from appModule are wrapped in Dagger DoubleCheck
 * providers, so each of those dependencies is built on its first get() and the same instance is
 * returned from then on. Several getters instead return fixed shared objects or defaults. Others,
 * such as the translation handler, network util and WireProvider, build a new object on every
 * call.
 */
package com.dalveren.chat.sdk.di

import androidx.appcompat.e
import com.google.gson.Gson
import com.dalveren.app.activity.AppProviderFactory
import com.dalveren.app.activity.ScreenProvider
import com.dalveren.app.appuser.ActionIdListStoreProvider
import com.dalveren.app.application.ShortcutProvider
import com.dalveren.app.react.dagger2.ReactProviderFactory
import com.dalveren.chat.sdk.ChatCallback
import com.dalveren.chat.sdk.ChatCipher
import com.dalveren.chat.sdk.ChatConnection
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.ChatSdkDefaults
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.NoOpDataStore
import com.dalveren.chat.sdk.NoOpNetworkManager
import com.dalveren.chat.sdk.NoopListener
import com.dalveren.chat.sdk.config.ChatNetworkUtil
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.file.WireProvider
import com.dalveren.chat.sdk.di.coroutine.ChatCoroutines
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.di.module.BizChatModule
import com.dalveren.chat.sdk.domain.BizChatSdkHolder
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolderProvider
import com.dalveren.chat.sdk.domain.model.image.ImageSize
import com.dalveren.plugins.chat.translation.network.RetryTranslationApiHandler
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback
import com.squareup.wire.Wire
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class ChatComponentImpl constructor(
    private val appModule: e,
    private val coroutineModule: ChatCoroutines
) : ChatSdkComponent {
    /**
     * DoubleCheck memoizes the factory with thread-safe lazy creation, so every getGson call
     * returns one Gson per component.
     */
    private val gsonProvider: Provider<Gson> = DoubleCheck.provider(AppProviderFactory<Gson>(appModule, 2)) as Provider<Gson>
    private val wireProvider: Provider<Wire> = DoubleCheck.provider(ShortcutProvider(appModule, 1)) as Provider<Wire>
    private val chatApiProvider: Provider<RequestManager> = DoubleCheck.provider(ReactProviderFactory(appModule, 1)) as Provider<RequestManager>
    private val eventBusProvider: Provider<UiEventBus> = DoubleCheck.provider(ActionIdListStoreProvider<UiEventBus>(appModule, 1)) as Provider<UiEventBus>
    private val eventBusHolderProvider: Provider<EventBusSingleton> = DoubleCheck.provider(ScreenProvider(appModule, 2)) as Provider<EventBusSingleton>
    /**
     * The session cache comes from a shared provider instance but is still memoized per component
     * by DoubleCheck.
     */
    private val chatAppSessionCacheProvider: Provider<ConcurrentSetHolder> =
        DoubleCheck.provider(ConcurrentSetHolderProvider.INSTANCE) as Provider<ConcurrentSetHolder>

    /**
     * A new handler on each call; nothing is cached.
     */
    override fun getTranslationApi(): RetryTranslationApiHandler =
        RetryTranslationApiHandler()

    override fun getChatConfig(): ChatCallback {
        ChatSdkHelper.enabledBizIds
        return BizChatSdkHolder.INSTANCE
    }

    override fun getChatSettings(): ChatRequestSender {
        ChatSdkHelper.enabledBizIds
        return NoOpNetworkManager
    }

    override fun getBizChatPlugin(): BizChatCallback {
        ChatSdkHelper.enabledBizIds
        return BizChatModule()
    }

    override fun getMessageCache(): ChatConnection {
        ChatSdkHelper.enabledBizIds
        return ChatSdkDefaults
    }

    override fun getConfig(): ChatNetworkUtil =
        ChatNetworkUtil()

    /**
     * Copies the enabled ids into a new set, so later changes to the source do not show up in a
     * set already returned.
     */
    override fun getTypeIds(): Set<Int> =
        ChatSdkHelper.enabledBizIds.toSet()

    /**
     * Always the IO dispatcher, whatever coroutineModule holds.
     */
    override fun getDispatcher(): CoroutineDispatcher = Dispatchers.IO

    override fun getJsonParser(): ChatListener {
        ChatSdkHelper.enabledBizIds
        return NoopListener.INSTANCE
    }

    override fun getSdkInstance(): ChatCipher {
        ChatSdkHelper.enabledBizIds
        return NoOpDataStore
    }

    override fun getImageRepository(): ImageSize {
        ChatSdkHelper.enabledBizIds
        return ImageSize.DEFAULT
    }

    /**
     * Both event bus getters return memoized instances, so every caller of this component shares
     * the same bus objects.
     */
    override fun getEventBus(): EventBusSingleton = eventBusHolderProvider.get()

    override fun getEventPublisher(): UiEventBus = eventBusProvider.get()

    override fun getApiService(): RequestManager = chatApiProvider.get()

    /**
     * Each call wraps the provider's Wire in a new WireProvider.
     */
    override fun getFileStore(): WireProvider = WireProvider(wireProvider.get())

    /**
     * The same holder on every call, so all callers see one concurrent set.
     */
    override fun getDomainDataSource(): ConcurrentSetHolder = chatAppSessionCacheProvider.get()

    /**
     * The same memoized Wire that getFileStore wraps, so both paths share one instance.
     */
    override fun getWire(): Wire = wireProvider.get()

    override fun getGson(): Gson = gsonProvider.get()
}
