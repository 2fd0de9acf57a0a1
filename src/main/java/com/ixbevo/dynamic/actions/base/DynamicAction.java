package com.ixbevo.dynamic.actions.base;

import com.google.gson.annotations.SerializedName;
import com.google.gson.q;

/**
 * Define action basic behavior model
 */
public final class DynamicAction {

    @SerializedName("actionType")
    private String actionType;

    @SerializedName("params")
    private q params;

    @SerializedName("condition")
    private String condition;

    @SerializedName("callback")
    private q callback;

    public final String getActionType() {
        return this.actionType;
    }

    public final q getCallback() {
        return callback;
    }

    public final String getCondition() {
        return condition;
    }

    public final q getParams() {
        return params;
    }
}
