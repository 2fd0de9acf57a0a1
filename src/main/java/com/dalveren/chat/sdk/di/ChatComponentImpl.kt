package com.dalveren.chat.sdk.di

import androidx.appcompat.e
import com.google.gson.Gson
import com.dalveren.app.activity.AppProviderFactory
import com.dalveren.app.activity.ScreenProvider
import com.dalveren.app.appuser.ActionIdListStoreProvider
import com.dalveren.app.application.ShortcutProvider
import com.dalveren.app.react.dagger2.ReactProviderFactory
import com.dalveren.chat.sdk.BizChatConfig
import com.dalveren.chat.sdk.BizChatMessageCache
import com.dalveren.chat.sdk.BizChatSettings
import com.dalveren.chat.sdk.ChatDataStore
import com.dalveren.chat.sdk.ChatListener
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
import com.dalveren.chat.sdk.domain.model.image.ChatImageConfig
import com.dalveren.plugins.chat.translation.network.RetryTranslationApiHandler
import com.squareup.wire.Wire
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Some getters return shared objects from the providers. Others, such as the translation API,
 * config and plugin, build a new instance on every call.
 */
internal class ChatComponentImpl constructor(
    private val appModule: e,
    private val coroutineModule: ChatCoroutines
) : ChatSdkComponent {
    /**
     * Providers are created once, when the component is constructed, and are read on every
     * property access below.
     */
    private val gsonProvider: Provider<Gson> = DoubleCheck.provider(AppProviderFactory(appModule, 2))
    private val wireProvider: Provider<Wire> = DoubleCheck.provider(ShortcutProvider(appModule, 1))
    private val chatApiProvider: Provider<RequestManager> = DoubleCheck.provider(ReactProviderFactory(appModule, 1))
    private val eventBusProvider: Provider<UiEventBus> = DoubleCheck.provider(ActionIdListStoreProvider(appModule, 1))
    private val eventBusHolderProvider: Provider<EventBusSingleton> = DoubleCheck.provider(ScreenProvider(appModule, 2))
    private val chatAppSessionCacheProvider: Provider<ConcurrentSetHolder> =
        DoubleCheck.provider(ConcurrentSetHolderProvider.INSTANCE)

    override fun getTranslationApi(): RetryTranslationApiHandler =
        RetryTranslationApiHandler()

    override fun getChatConfig(): BizChatConfig {
        ChatSdkHelper.enabledBizIds
        return BizChatSdkHolder
    }

    override fun getChatSettings(): BizChatSettings {
        ChatSdkHelper.enabledBizIds
        return NoOpNetworkManager
    }

    override fun getBizChatPlugin(): com.dalveren.plugins.chatinterface.bizchat.BizChatPlugin {
        ChatSdkHelper.enabledBizIds
        return BizChatModule()
    }

    override fun getMessageCache(): BizChatMessageCache {
        ChatSdkHelper.enabledBizIds
        return ChatSdkDefaults
    }

    override fun getConfig(): ChatNetworkUtil =
        ChatNetworkUtil()

    /**
     * Returns a copy, so later changes to enabledBizIds are not reflected in a set already handed
     * out.
     */
    override fun getTypeIds(): Set<Int> =
        ChatSdkHelper.enabledBizIds.toSet()

    /**
     * Work dispatched here runs on Dispatchers.IO, a pool sized for blocking I/O rather than the
     * main thread.
     */
    override val dispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
    override val chatListener: ChatListener
        get() {
            ChatSdkHelper.enabledBizIds
            return NoopListener
        }
    override val sdkInstance: ChatDataStore
        get() {
            ChatSdkHelper.enabledBizIds
            return NoOpDataStore
        }
    override val imageRepository: ChatImageConfig
        get() {
            ChatSdkHelper.enabledBizIds
            return ChatImageConfig.chatImageConfig
        }
    override val eventBus: EventBusSingleton
        get() = eventBusHolderProvider.get()
    override val eventPublisher: UiEventBus
        get() = eventBusProvider.get()
    override val apiService: RequestManager
        get() = chatApiProvider.get()
    /**
     * Each access wraps the provider's Wire in a new WireProvider.
     */
    override val fileStore: WireProvider
        get() = WireProvider(wireProvider.get())
    override val domainDataSource: ConcurrentSetHolder
        get() = chatAppSessionCacheProvider.get()
    override val wire: Wire
        get() = wireProvider.get()
    override val jsonParser: Gson
        get() = gsonProvider.get()
}
