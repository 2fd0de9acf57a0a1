/*
 * Holds a message status record that Gson fills from JSON, mapping each snake_case key to a
 * private field. Only bizId and conversationId are readable through getters.
 */
package com.dalveren.plugins.chatinterface.messagestatus;

import com.google.gson.annotations.SerializedName;

public final class MessageStatus {

    @SerializedName("biz_id")
    private int bizId;

    @SerializedName("conversation_id")
    private long conversationId;

    @SerializedName("opposite_last_read_msg_id")
    private long oppositeLastReadMsgId;

    @SerializedName("opposite_last_deliver_msg_id")
    private long oppositeLastDeliverMsgId;

    @SerializedName("user_id")
    private long userId;

    public final int getBizId() {
        return this.bizId;
    }

    public final long getConversationId() {
        return this.conversationId;
    }

}
