/*
 * Builds a ChatReady message and wraps its bytes in a TcpPacket with command number 74.
 */
package com.dalveren.app.network.request.chat;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.request.BaseSppRequest;
import com.dalveren.protocol.action.ChatReady;

public final class ChatReadyRequest extends BaseSppRequest {
    @Override
    public final TcpPacket buildPacket() {
        ChatReady chatReady;
        ChatReady.Builder builder = new ChatReady.Builder();
        // The in-app timestamp is read from the user component's in-app store at build time, so
        // each build sends the value stored at that moment; no_need_chat is always true.
        builder.inapp_timestamp(ShopeeApplication.getInstance().userComponent.inAppStore().timestampPref.get()).requestid(this.requestId.valueAsString()).no_need_chat(Boolean.TRUE);
        chatReady = builder.build();
        return new TcpPacket(74, chatReady.toByteArray());
    }
}
