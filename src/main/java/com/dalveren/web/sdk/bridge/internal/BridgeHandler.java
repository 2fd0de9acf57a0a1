package com.dalveren.web.sdk.bridge.internal;

/**
 * Declares no methods.
 */
public interface BridgeHandler {
}
