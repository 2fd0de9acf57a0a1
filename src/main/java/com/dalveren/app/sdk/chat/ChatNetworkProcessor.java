/*
 * A network processor that reports the type given at construction and relays both response forms
 * to the ChatInterventionHandler from a_2.e(). A byte response triggers onCallEnded and a string
 * response triggers onCallRejected. Both do nothing when that handler is null.
 */
package com.dalveren.app.sdk.chat;

import com.dalveren.app.network.processors.BaseProcessor;
import com.dalveren.app.sdk.chat.interv.ChatInterventionHandler;

public final class ChatNetworkProcessor extends BaseProcessor {

    public final int type;

    public ChatNetworkProcessor(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void processResponse(int type, byte[] bytes) {
        // The handler is looked up again on every response, so nothing is held between calls.
        final ChatInterventionHandler interventionHandler = androidx.drawerlayout.a_2.e();

        if (interventionHandler != null) {
            interventionHandler.onCallEnded();
        }
    }

    @Override
    public void handleString(String s) {
        final ChatInterventionHandler interventionHandler = androidx.drawerlayout.a_2.e();

        if (interventionHandler != null) {
            interventionHandler.onCallRejected();
        }
    }
}
