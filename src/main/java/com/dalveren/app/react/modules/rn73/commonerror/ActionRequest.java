package com.dalveren.app.react.modules.rn73.commonerror;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the error handler's page actions (goBackToPreviousPage and the other one-shot
 * actions): the identifier of the page the action is for.
 */
public final class ActionRequest {
    @SerializedName("identifier")
    private final String identifier;

    /** Gson builds through this constructor, so identifier stays "" when the JSON lacks it. */
    public ActionRequest() {
        this.identifier = "";
    }

    public final String getIdentifier() {
        return this.identifier;
    }
}
