package com.dalveren.web.sdk.bridge.protocol.sharing;

/**
 * Answer of a share call: whether the share succeeded.
 */
public final class ShareDataResponse {
    private final boolean success;

    public ShareDataResponse(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
