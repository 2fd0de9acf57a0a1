package com.dalveren.chat.sdk.data.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the conversation references sent under the "conv_msg_status" JSON key.
 */
public final class ConvMsgStatusRequest {
    @SerializedName("conv_msg_status")
    private List<ConversationRef> convMsgStatus;

    /** An empty request asks for the status of every conversation; the answer fills the list. */
    public ConvMsgStatusRequest() {
    }

    public final List<ConversationRef> getConvMsgStatus() {
        return this.convMsgStatus;
    }
}
