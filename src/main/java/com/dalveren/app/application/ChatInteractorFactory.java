/*
 * Provider with two wirings, set by the constructor used. The AppModule one sets $id 0 and builds
 * a Retrofit with a fixed base URL over the OkHttpClient from provider. The two-provider one sets
 * $id 1 and builds a GetChatMessagesInteractor. Each get() builds a new object.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.AppConfig;
import com.dalveren.chat.sdk.domain.interactor.GetChatMessagesInteractor;
import com.dalveren.chat.sdk.domain.repository.ChatRepository;

import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

public final class ChatInteractorFactory implements Provider<Object> {
    public final int $id;
    public final Object owner;
    public final Provider provider;

    /**
     * The second provider goes into owner and must supply a ChatRepository.
     */
    public ChatInteractorFactory(Provider provider, Provider provider2) {
        this.$id = 1;
        this.provider = provider;
        this.owner = provider2;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            OkHttpClient okHttpClient = (OkHttpClient) this.provider.get();
            List<String> supportedLanguages = AppConfig.supportedLanguages;
            return AppModule.createRetrofit("https://mall.store-vn.example/", okHttpClient);
        } else {
            // Here provider must supply a CoroutineDispatcher and owner a ChatRepository. For id 0
            // the same provider must give an OkHttpClient, so mixing wirings fails with
            // ClassCastException.
            CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.provider.get();
            ChatRepository repository = (ChatRepository) ((Provider) this.owner).get();
            return new GetChatMessagesInteractor(dispatcher, repository);
        }
    }

    public ChatInteractorFactory(AppModule appModule, Provider provider) {
        this.$id = 0;
        this.owner = appModule;
        this.provider = provider;
    }
}
