/*
 * Declares a getter-only contract that exposes shared chat SDK objects. These include a Gson and a
 * Wire instance, network and config helpers, file and image objects, two event buses, plugin
 * callbacks, a translation API handler, a set of Integer ids and a CoroutineDispatcher. Every
 * getter is marked @NotNull, so callers may use the results without null checks. Go by the return
 * types rather than the names: for example, getSdkInstance yields a ChatCipher and
 * getImageRepository yields an ImageSize.
 */
package com.dalveren.chat.sdk.di;

import com.google.gson.Gson;
import com.dalveren.chat.sdk.ChatCallback;
import com.dalveren.chat.sdk.ChatCipher;
import com.dalveren.chat.sdk.ChatConnection;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.config.ChatNetworkUtil;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.file.WireProvider;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.dalveren.chat.sdk.di.eventbus.UiEventBus;
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder;
import com.dalveren.chat.sdk.domain.model.image.ImageSize;
import com.dalveren.plugins.chat.translation.network.RetryTranslationApiHandler;
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback;
import com.squareup.wire.Wire;

import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public interface ChatSdkComponent {

    @NotNull
    ChatCipher getSdkInstance();

    @NotNull
    ConcurrentSetHolder getDomainDataSource();

    @NotNull
    ChatNetworkUtil getConfig();

    @NotNull
    Set<Integer> getTypeIds();

    @NotNull
    RequestManager getApiService();

    @NotNull
    Gson getGson();

    @NotNull
    Wire getWire();

    @NotNull
    WireProvider getFileStore();

    @NotNull
    ImageSize getImageRepository();

    @NotNull
    ChatCallback getChatConfig();

    @NotNull
    BizChatCallback getBizChatPlugin();

    @NotNull
    ChatListener getJsonParser();

    /**
     * Two event bus types are offered: EventBusSingleton here, and UiEventBus from
     * getEventPublisher below.
     */
    @NotNull
    EventBusSingleton getEventBus();

    @NotNull
    UiEventBus getEventPublisher();


    @NotNull
    ChatConnection getMessageCache();

    @NotNull
    RetryTranslationApiHandler getTranslationApi();

    @NotNull
    ChatRequestSender getChatSettings();

    @NotNull
    CoroutineDispatcher getDispatcher();

}
