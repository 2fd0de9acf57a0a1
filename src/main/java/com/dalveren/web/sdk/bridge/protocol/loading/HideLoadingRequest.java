package com.dalveren.web.sdk.bridge.protocol.loading;

/**
 * The page's hideLoading call; it carries no parameters.
 */
public final class HideLoadingRequest {
}
