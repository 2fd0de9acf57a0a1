package com.dalveren.web.sdk.bridge.internal;

/**
 * A bridge's access policy: calls from the page are handled only while it says the page may use
 * the bridge.
 */
public abstract class BridgeHandler {
    public abstract boolean isUrlAccessible();
}
