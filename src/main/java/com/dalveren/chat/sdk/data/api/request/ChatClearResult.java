/*
 * An empty BaseResponse2 subclass built with 0, and the result type of markChatAsUnread.
 */
package com.dalveren.chat.sdk.data.api.request;

import com.dalveren.chat.sdk.data.api.response.BaseResponse2;

public final class ChatClearResult extends BaseResponse2 {
    public ChatClearResult() {
        super(0);
    }
}
