package com.dalveren.app.domain.interactor.noti;

import com.dalveren.chat.sdk.domain.interactor.SendMarkAsReadRequestInteractor;
import com.dalveren.chat.sdk.domain.repository.InteractionRepository;

import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The id picks the binding; the chat graph uses 1, a new SendMarkAsReadRequestInteractor on every
 * get() from the dispatcher and interaction repository its providers give at that moment; the home
 * screen uses 0, a new GetNotiUnreadCountInteractor from the event bus and the noti store.
 */
public final class InteractorFactory implements Provider {
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final int id;

    public InteractorFactory(Provider firstProvider, Provider secondProvider, int id) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.id = id;
    }

    @Override
    public final Object get() {
        if (id == 0) {
            return new GetNotiUnreadCountInteractor((EventBusHelper) firstProvider.get(), (NotiStore) secondProvider.get());
        }
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) firstProvider.get();
        InteractionRepository repository = (InteractionRepository) secondProvider.get();
        return new SendMarkAsReadRequestInteractor(dispatcher, repository);
    }
}
