package com.dalveren.web.sdk.bridge.protocol.sharing;

import com.google.gson.JsonObject;

/**
 * The page's share call: the id of the app to share to and the data to share.
 */
public final class ShareDataRequest {
    private String sharingAppID;
    private JsonObject sharingData;

    public String getSharingAppID() {
        return sharingAppID;
    }

    public JsonObject getSharingData() {
        return sharingData;
    }
}
