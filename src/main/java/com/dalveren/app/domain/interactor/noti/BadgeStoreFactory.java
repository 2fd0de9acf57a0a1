package com.dalveren.app.domain.interactor.noti;

import com.dalveren.chat.sdk.data.db.ChatDatabase;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;

import javax.inject.Provider;

/**
 * The id picks the binding; the chat graph uses 1, the biz chat badge store, built over the chat
 * database that firstProvider supplies. The other two providers are kept for the binding but not
 * read by it.
 */
public final class BadgeStoreFactory implements Provider {
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final int id;

    public BadgeStoreFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, int id) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.id = id;
    }

    @Override
    public final Object get() {
        return new BizChatBadgeStore((ChatDatabase) firstProvider.get());
    }
}
