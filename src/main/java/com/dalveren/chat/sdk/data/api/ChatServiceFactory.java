/*
 * A javax.inject Provider that picks what to build by id. Id 0 builds a BizChatApiImpl from a Gson
 * and a ChatRequestSender. Any other id builds a SendChatReadyInteractor from a
 * CoroutineDispatcher and a MessageRepository. In both cases the two objects come from the two
 * wrapped providers.
 */
package com.dalveren.chat.sdk.data.api;

import com.google.gson.Gson;
import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.domain.interactor.SendChatReadyInteractor;
import com.dalveren.chat.sdk.domain.repository.MessageRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ChatServiceFactory implements Provider {
    public final int id;
    public final Provider firstProvider;
    public final Provider secondProvider;

    @Override
    public final Object get() {
        // The id selects which binding this provider builds
        switch (this.id) {
            case 0:
                // Each get() asks both providers again and returns a new instance. A provider of
                // the wrong type fails here with a ClassCastException.
                return new BizChatApiImpl((Gson)this.firstProvider.get(), (ChatRequestSender)this.secondProvider.get());
            default:
                return new SendChatReadyInteractor((CoroutineDispatcher)this.firstProvider.get(), (MessageRepository)this.secondProvider.get());
        }
    }

    /**
     * The providers come first and the id comes last, which is a different order from the fields.
     */
    public ChatServiceFactory(Provider firstProvider, Provider secondProvider, int id) {
        this.id = id;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }
}
