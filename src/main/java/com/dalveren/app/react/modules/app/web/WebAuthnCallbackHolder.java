package com.dalveren.app.react.modules.app.web;

import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the pending WebAuthn callback. Registering a new callback cancels the previous one.
 */
public final class WebAuthnCallbackHolder {

    /** Callback interface for WebAuthn responses */
    public interface WebAuthnCallback {
        void onSuccess(@NotNull String credentialJson);

        void onError(@NotNull String errorCode, @NotNull String errorMessage);
    }

    // Volatile to ensure visibility across threads.
    public static volatile WebAuthnCallback pendingCallback = null;

    /**
     * At most one callback is pending. Before it is replaced, the previous one receives
     * onError("CANCELLED", ...). If that callback throws, the exception is logged and registration
     * still completes.
     */
    public static void registerCallback(@NotNull WebAuthnCallback callback) {
        Logger2.e("WebAuthnCallbackHolder", "registerCallback called");

        // If there's already a pending callback, cancel it
        WebAuthnCallback previousCallback = pendingCallback;
        if (previousCallback != null) {
            Logger2.e("WebAuthnCallbackHolder", "cancelling previous pending callback");
            try {
                previousCallback.onError("CANCELLED", "A new Custom Tabs session was started");
            } catch (Exception e) {
                Logger2.logWarning("WebAuthnCallbackHolder", "Error while cancelling previous callback: " + e.getMessage());
            }
        }

        // This is a plain volatile write with no lock, so two concurrent registrations can each
        // cancel the same earlier callback.
        pendingCallback = callback;
        Logger2.e("WebAuthnCallbackHolder", "Callback registered");
    }

    /**
     * Drops the pending callback without telling it, so a later result finds nothing to resolve.
     */
    public static void clearCallback() {
        pendingCallback = null;
    }
}
