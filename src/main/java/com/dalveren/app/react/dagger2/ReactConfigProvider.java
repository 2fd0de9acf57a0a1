/*
 * Returns one of two objects, chosen by which constructor set id. The ReactPushModule constructor
 * gives id 0, and get() then builds a ReactConfig after asking for the user session and the
 * location preferences. The all-Provider constructor gives id 1, and get() builds a
 * BizChatApiHolder. Every call asks the injected providers again.
 */
package com.dalveren.app.react.dagger2;

import com.dalveren.app.data.store.LocationPrefs;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.api.request.BizChatApiHolder;
import com.dalveren.chat.sdk.data.processor.SendChatProcessor;

import javax.inject.Provider;

public final class ReactConfigProvider implements javax.inject.Provider {
    /**
     * Set only in a constructor. The value 0 selects the ReactConfig branch, and any other value
     * falls to the default chat-holder branch.
     */
    public final int id;
    /**
     * Holds the module when id is 0, and that branch never reads it. When id is 1 it must be a
     * Provider of RequestManager, because the default branch casts it to one.
     */
    public final Object dependency;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ReactConfigProvider(ReactPushModule component, ReactDaggerComponent.ReactStoreProvider firstProvider, ReactDaggerComponent.StoreProvider secondProvider) {
        id = 0;
        this.dependency = component;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                {
                    UserSession store = (UserSession) firstProvider.get();
                    LocationPrefs locationPrefs = (LocationPrefs) this.secondProvider.get();
                    Object companion = ReactConfig.Companion;
                    store.getCountry();
                    store.getLocale();
                    return new ReactConfig();
                }
            default:
                {
                    ChatApi chatApi = (ChatApi) firstProvider.get();
                    SendChatProcessor processor = (SendChatProcessor) this.secondProvider.get();
                    RequestManager requestManager = (RequestManager) ((Provider) this.dependency).get();
                    return new BizChatApiHolder(chatApi, processor, requestManager);
                }
        }
    }

    /**
     * The argument order is chat API, send processor and request manager, which matches the
     * constructor argument order of BizChatApiHolder.
     */
    public ReactConfigProvider(Provider firstProvider, Provider secondProvider, Provider dependency) {
        id = 1;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.dependency = dependency;
    }
}
