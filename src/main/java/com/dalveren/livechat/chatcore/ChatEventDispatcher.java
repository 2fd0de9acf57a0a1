package com.dalveren.livechat.chatcore;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.chatcommon.interfaces.ChatEventListener;
import com.dalveren.livechat.chatcommon.proto.ChatEvent;

/**
 * Passes each chat event on to the ChatEventListener service the host registered with the
 * ServiceRouter; an event is dropped while none is registered.
 */
public final class ChatEventDispatcher implements ChatEventListener {

    @Override
    public void onEvent(ChatEvent chatEvent) {
        ChatEventListener listener = ServiceRouter.instance.getService(ChatEventListener.class);
        if (listener != null) {
            listener.onEvent(chatEvent);
        }
    }
}
