/*
 * A lazily created, process-wide singleton that holds a support client CollectionHolder and a
 * ChatMapHolder state store, both built in the constructor.
 */
package com.dalveren.sdk.modules.chat;

import com.renvemex.network.app.support.CollectionHolder;
import com.dalveren.sdk.modules.chat.internal.ChatMapHolder;

import java.util.ArrayList;
import java.util.Collections;

public final class ChatManager {

    public CollectionHolder supportClient;

    public ChatMapHolder stateStore;


    // region ChatManager.Singleton

    public static volatile ChatManager instance;

    public ChatManager() {
        this.supportClient = new CollectionHolder(2);
        this.stateStore = new ChatMapHolder();
        Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance is set, the inner
     * check stops two threads that both saw null from building two instances, and volatile
     * publishes the object fully built.
     */
    public static ChatManager getInstance() {

        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }

        return instance;
    }

    // endregion

}
