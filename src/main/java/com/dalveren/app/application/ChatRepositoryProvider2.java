/*
 * Serves two unrelated objects through one javax.inject Provider, and the constructor used decides
 * which. The (AppModule, Provider) constructor sets id 0, so get() builds a StoreHolder from the
 * provided DeviceStore. The (Provider, Provider) constructor sets id 1, so get() builds a
 * ReportPNToggleInteractor from a ChatApi and a CoroutineDispatcher. Each get() builds a new
 * object and asks the wrapped providers again.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.ui.home.helper.StoreHolder;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.domain.interactor.ReportPNToggleInteractor;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ChatRepositoryProvider2 implements Provider {
    public final Provider dispatcherProvider;

    public final int id;
    public final Object module;

    public ChatRepositoryProvider2(Provider dispatcherProvider, Provider apiProvider) {
        id = 1;
        this.dispatcherProvider = dispatcherProvider;
        module = apiProvider;
    }

    @Override
    public final Object get() {
        switch (id){
            case 0:
                AppModule appModule = (AppModule) module;
                DeviceStore deviceStore = (DeviceStore) dispatcherProvider.get();
                appModule.getClass();
                return new StoreHolder(deviceStore);
            default:
                CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
                // For id 1, module holds the second constructor argument, a Provider, so it is
                // cast back to Provider and asked for the ChatApi.
                ChatApi chatApi = (ChatApi) ((Provider) this.module).get();
                return new ReportPNToggleInteractor(chatApi, dispatcher);
        }
    }

    public ChatRepositoryProvider2(AppModule appModule, Provider provider) {
        id = 0;
        module = appModule;
        this.dispatcherProvider = provider;
    }
}
