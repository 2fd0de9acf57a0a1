// Stand-in for the face authentication SDK's entry point (vn.ai.faceauth ... AuthenticationID). The
// SDK's liveness check needs its camera screens and face model, which are not here: a started check
// ends at once, on the main thread, with code 0 (not verified) and no face data.
package vn.ai.faceauth.sdk.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import vn.ai.faceauth.sdk.presentation.domain.configs.SDKConfig;

public final class AuthenticationID {

    /** The result code of a check that did not verify a face. */
    public static final int CODE_NOT_VERIFIED = 0;

    static final String NOT_AVAILABLE = "Face authentication is not available on this device";

    private static volatile SDKConfig config;
    private static volatile String language = "vi";
    private static volatile SDKCallback pending;

    private AuthenticationID() {
    }

    public static void configure(SDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static void startFaceAuthen(Activity activity, SDKCallback callback) {
        pending = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            SDKCallback cb = pending;
            pending = null;
            if (cb != null) {
                cb.complete(CODE_NOT_VERIFIED, NOT_AVAILABLE, "", "", "", "");
            }
        });
    }

    /** Ends a running check: its callback is no longer called. */
    public static void closeSDK(Context context) {
        pending = null;
    }
}
