package com.dalveren.web.sdk.bridge.protocol.navigation;

/**
 * The page's jump call: the app path the home screen opens.
 */
public final class JumpRequest {
    private String path;

    public String getPath() {
        return path;
    }
}
