/*
 * Encodes a MsgAck holding the current request id and the chatId and msgId fields, and wraps its
 * bytes in a TcpPacket with command number 61.
 */
package com.dalveren.app.network.request.chat;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.network.request.BaseSppRequest;
import com.dalveren.protocol.action.MsgAck;

public final class ChatAckRequest extends BaseSppRequest {
    /**
     * Both ids are boxed, and the caller sets them before buildPacket runs.
     */
    public Long chatId;
    public Long msgId;

    @Override
    public final TcpPacket buildPacket() {
        MsgAck msgAck;
        MsgAck.Builder builder = new MsgAck.Builder();
        builder.requestid(this.requestId.valueAsString()).chatid(this.chatId).msgid(this.msgId);
        msgAck = builder.build();
        return new TcpPacket(61, msgAck.toByteArray());
    }
}
