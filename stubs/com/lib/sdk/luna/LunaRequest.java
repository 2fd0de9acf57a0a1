// Stand-in for the Luna SDK's request (com.lib.sdk.luna, not served): the values the app hands the
// client, kept as given.
package com.lib.sdk.luna;

import com.google.gson.JsonObject;

public final class LunaRequest {
    public final int versionCode;
    public final int appVersion;
    public final String channel;
    public final int flags;
    public final String deviceId;
    public final JsonObject params;

    public LunaRequest(int versionCode, int appVersion, String channel, int flags, String deviceId, JsonObject params) {
        this.versionCode = versionCode;
        this.appVersion = appVersion;
        this.channel = channel;
        this.flags = flags;
        this.deviceId = deviceId;
        this.params = params;
    }

    @Override
    public String toString() {
        return "LunaRequest{versionCode=" + versionCode + ", appVersion=" + appVersion + ", params=" + params + "}";
    }
}
