/*
 * Turns WebAuthn outcomes handed to WebAuthnCallbackHolder into WebAuthnWebBridge responses, sent
 * through the bridge given at construction.
 */
package com.dalveren.app.react.modules.app.web;

import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

/** Callback implementation that forwards WebAuthn results to WebAuthnWebBridge as responses */
public final class WebAuthnResponseCallback implements WebAuthnCallbackHolder.WebAuthnCallback {

    public final WebAuthnWebBridge bridge;

    public WebAuthnResponseCallback(WebAuthnWebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onSuccess(@NotNull String credentialJson) {
        Logger2.e("WebAuthnWebBridgeModule", "callback onSuccess: " + credentialJson);
        // The success response is built from 0, null, the credential JSON and 2.
        WebAuthnWebBridge.WebAuthnResponse response =
                new WebAuthnWebBridge.WebAuthnResponse(0, null, credentialJson, 2);
        bridge.sendResponse(response);
    }

    @Override
    public void onError(@NotNull String errorCode, @NotNull String errorMessage) {
        Logger2.e("WebAuthnWebBridgeModule", "callback onError: " + errorCode + " - " + errorMessage);
        // The joined text, for example CANCELLED: A new Custom Tabs session was started, goes
        // where success passes null, and null goes where success passes the credential JSON.
        WebAuthnWebBridge.WebAuthnResponse response =
                new WebAuthnWebBridge.WebAuthnResponse(1, errorCode + ": " + errorMessage, null, 4);
        bridge.sendResponse(response);
    }
}
