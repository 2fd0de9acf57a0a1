package com.dalveren.chat.sdk.domain.tracking;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

/**
 * A wrapper for handling basic attributes for tracking by different business.
 * <p>
 * The class will provide a few basic tracking attributes that can be used across business.
 */
public final class TrackingAttributes {

    @NotNull
    public final JsonObject gson = new JsonObject();

    /**
     * Each setter writes one key of the JSON; calling a setter again replaces the earlier value
     * under that key.
     */
    public final void setBizId(int value) {
        gson.addProperty("biz_id", value);
    }

    public final void setConversationId(long value) {
        gson.addProperty("conversation_id", value);
    }

    public final void setMessageId(long value) {
        gson.addProperty("message_id", value);
    }

    /**
     * A null shop id writes nothing, so "shopid" stays absent or keeps its earlier value.
     */
    public final void setShopId(Long value) {
        if (value != null) {
            gson.addProperty("shopid", value.longValue());
        }
    }

    public final void setAccountId(long value) {
        gson.addProperty("account_id", value);
    }
}
