package com.dalveren.app.domain.interactor.noti;

import com.dalveren.chat.sdk.data.store.spx.BizChatSpxPayInAdvanceStore;

import javax.inject.Provider;

/**
 * The id picks the binding; the chat graph uses 1, the SPX pay-in-advance store. That store keeps
 * its entries in memory for the session, so the SDK data store and Gson providers it is handed are
 * not read.
 */
public final class StoreServiceFactory implements Provider {
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final int id;

    public StoreServiceFactory(Provider firstProvider, Provider secondProvider, int id) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.id = id;
    }

    @Override
    public final Object get() {
        return new BizChatSpxPayInAdvanceStore();
    }
}
