/*
 * Gson-mapped action with an action type, a JSON params object, a condition string and a JSON
 * callback. It has only getters, so its values come from deserialization and stay null when a key
 * is missing.
 */
package com.ixbevo.dynamic.actions.base;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

/**
 * Define action basic behavior model
 */
public final class DynamicAction {

    @SerializedName("actionType")
    private String actionType;

    @SerializedName("params")
    private JsonObject params;

    @SerializedName("condition")
    private String condition;

    @SerializedName("callback")
    private JsonObject callback;

    public final String getActionType() {
        return this.actionType;
    }

    public final JsonObject getCallback() {
        return callback;
    }

    public final String getCondition() {
        return condition;
    }

    public final JsonObject getParams() {
        return params;
    }
}
