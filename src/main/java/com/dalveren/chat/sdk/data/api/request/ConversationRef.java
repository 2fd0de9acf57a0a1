/*
 * A Gson reference to one conversation with six snake_case fields. The constructors can set only
 * conversationId and oppositeUserId, and they leave convExtId, lastMsgId and both opposite message
 * ids null. Getters are provided for conversationId and the two opposite message ids.
 */
package com.dalveren.chat.sdk.data.api.request;

import com.google.gson.annotations.SerializedName;

public final class ConversationRef {
    @SerializedName("conversation_id")
    private final String conversationId;
    @SerializedName("opposite_user_id")
    private final String oppositeUserId;
    @SerializedName("conv_ext_id")
    private final String convExtId;
    @SerializedName("last_msg_id")
    private final String lastMsgId;
    @SerializedName("opposite_last_deliver_msg_id")
    private final String oppositeLastDeliverMsgId;
    @SerializedName("opposite_last_read_msg_id")
    private final String oppositeLastReadMsgId;

    /**
     * Bit value 1 of defaultsMask nulls conversationId and bit value 2 nulls oppositeUserId; no
     * other bit is read. For example, ("c1", "u1", 2) keeps "c1" and stores null for the opposite
     * user.
     */
    public ConversationRef(String conversationId, String oppositeUserId, int defaultsMask) {
        // A set bit in the mask leaves the matching argument as null
        String resolvedConversationId = (defaultsMask & 1) != 0 ? null : conversationId;
        String resolvedOppositeUserId = (defaultsMask & 2) != 0 ? null : oppositeUserId;
        this.conversationId = resolvedConversationId;
        this.oppositeUserId = resolvedOppositeUserId;
        this.convExtId = null;
        this.lastMsgId = null;
        this.oppositeLastDeliverMsgId = null;
        this.oppositeLastReadMsgId = null;
    }

    public ConversationRef() {
        // 63 has both bit 1 and bit 2 set, so both ids stay null whatever the arguments are; the
        // other set bits have no effect.
        this(null, null, 63);
    }

    public final String getConversationId() {
        return this.conversationId;
    }

    public final String getOppositeLastDeliverMsgId() {
        return this.oppositeLastDeliverMsgId;
    }

    public final String getOppositeLastReadMsgId() {
        return this.oppositeLastReadMsgId;
    }
}
