/*
 * Receives the intent that returns from a WebAuthn flow and passes its data URI to the one
 * callback stored statically in WebAuthnCallbackHolder. A present URI goes to onSuccess as a
 * string. A missing intent or missing data goes to onError with code NO_DATA. In both cases the
 * stored callback is read and cleared before it is invoked, so a later delivery finds null and is
 * only logged. Exceptions thrown by the callback are caught and logged, and the activity finishes
 * in every case.
 */
package com.dalveren.app.ui.proxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.react.modules.app.web.WebAuthnCallbackHolder;
import com.dalveren.sz.picuploadsdk.Logger2;

import unnamed.Invoker;

public final class WebAuthnProxyActivity extends AppCompatActivity {

    private static final String TAG = "WebAuthnProxyActivity";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //noinspection ConstantConditions
        Logger2.info(TAG, Invoker.toStringBuilder("intent.data: ").append(getIntent() != null ? getIntent().getData() : null).toString());
        // Only the intent that launched this activity is handled, once, during creation.
        handleCallback(getIntent());
    }

    private void handleCallback(Intent intent) {
        // A null intent is handled the same way as an intent that has no data.
        Uri uri = intent != null ? intent.getData() : null;
        Logger2.info(TAG, "handleCallback: uri = " + uri);
        if (uri == null) {
            Logger2.info(TAG, "handleCallback: uri is null, rejecting callback");
            Logger2.info("WebAuthnCallbackHolder",
                    "rejectCallback called with errorCode: NO_DATA, errorMessage: No callback data received");
            // The pending callback is consumed exactly once
            WebAuthnCallbackHolder.WebAuthnCallback callback = WebAuthnCallbackHolder.pendingCallback;
            // The field is cleared before the call. A callback that registers a new pending
            // callback while it runs keeps that new one, and the old one cannot fire twice.
            WebAuthnCallbackHolder.pendingCallback = null;
            if (callback == null) {
                Logger2.info("WebAuthnCallbackHolder", "rejectCallback: pendingCallback is null, ignoring");
            } else {
                Logger2.info("WebAuthnCallbackHolder", "rejectCallback: invoking onError");
                try {
                    callback.onError("NO_DATA", "No callback data received");
                } catch (Exception e) {
                    Logger2.error("WebAuthnCallbackHolder",
                            Invoker.toStringBuilder("Error while invoking onError: ").append(e.getMessage()).toString());
                }
            }
        } else {
            String uriString = uri.toString();
            Logger2.info(TAG, "handleCallback: passing uri to WebAuthnCallbackHolder.resolveCallback: " + uriString);
            Logger2.info("WebAuthnCallbackHolder", "resolveCallback called with data: " + uriString);
            // The pending callback is consumed exactly once
            WebAuthnCallbackHolder.WebAuthnCallback callback = WebAuthnCallbackHolder.pendingCallback;
            WebAuthnCallbackHolder.pendingCallback = null;
            if (callback == null) {
                Logger2.info("WebAuthnCallbackHolder", "resolveCallback: pendingCallback is null, ignoring");
            } else {
                Logger2.info("WebAuthnCallbackHolder", "resolveCallback: invoking onSuccess");
                try {
                    // The whole URI string, query included, is passed without parsing.
                    callback.onSuccess(uriString);
                } catch (Exception e) {
                    Logger2.error("WebAuthnCallbackHolder",
                            Invoker.toStringBuilder("Error while invoking onSuccess: ").append(e.getMessage()).toString());
                }
            }
            Logger2.info(TAG, "handleCallback: callback resolved, finishing activity");
        }
        // This line is reached on both branches, including when no callback was pending.
        finish();
    }
}
