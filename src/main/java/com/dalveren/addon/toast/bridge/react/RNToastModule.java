/*
 * Handles the JavaScript showToast call under the module name GAToast. It parses the JSON request
 * into a ToastMessage and shows it through the display implementation. It resolves the promise
 * with a JSON ToastResponse and never rejects: a shown message yields (1, 0), and every other
 * outcome yields (0, 1).
 */
package com.dalveren.addon.toast.bridge.react;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.addon.toast.ToastProvider;
import com.dalveren.addon.toast.impl.ToastDisplayImpl;
import com.dalveren.addon.toast.proto.ToastMessage;
import com.dalveren.addon.toast.proto.ToastResponse;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.react.sdk.util.BridgeJsonUtils;

@ReactModule(name = RNToastModule.NAME)
public class RNToastModule extends ReactContextBaseJavaModule {
    public static final String NAME = "GAToast";

    private final ToastProvider mToastProvider;

    public RNToastModule(ReactApplicationContext reactContext, ToastProvider toastProvider) {
        super(reactContext);
        mToastProvider = toastProvider;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void showToast(String requestJson, Promise promise) {

            // Prefers the current activity and falls back to the application context when no
            // activity is attached.
            Context context = getCurrentActivity();
            if (context == null)
                context = getReactApplicationContext().getApplicationContext();

            // The context is only checked for null here and is not passed on; a null or empty
            // request skips parsing and goes straight to the failure response.
            if (context != null && requestJson != null && !requestJson.isEmpty()) {
                try {
                    // Malformed JSON throws, and an input such as "null" yields a null item whose
                    // dereference also throws; both end in the catch below.
                    ToastMessage item = BridgeJsonUtils.GSON.fromJson(requestJson, ToastMessage.class);
                    // A null or empty message is not shown and falls through to the failure
                    // response.
                    if (!TextUtils.isEmpty(item.getMessage())) {
                        ((ToastDisplayImpl) mToastProvider).show(item);

                        ToastResponse response = new ToastResponse(1, 0);

                        promise.resolve(NavigatorJson.gson.toJson(response));
                        return;
                    }
                } catch (Exception ex) {
                    // ignored; falls through to the failure response
                }
            }

            // Reached by every path that did not show a toast and return early.
            ToastResponse functionResponse = new ToastResponse(0, 1);

            promise.resolve(NavigatorJson.gson.toJson(functionResponse));
    }
}
