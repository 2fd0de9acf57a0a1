/*
 * Repeats the GAToast showToast handling for the second React package API. Requests are parsed
 * with JsonUtil2's Gson, while responses are still serialized with NavigatorJson.gson. A non-empty
 * message is shown and resolves (1, 0). A missing request, an empty message or any exception
 * resolves (0, 1), and the promise is never rejected.
 */
package com.dalveren.addon.toast.bridge.react;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.dalveren.addon.toast.ToastProvider;
import com.dalveren.addon.toast.impl.ToastDisplayImpl;
import com.dalveren.addon.toast.proto.ToastMessage;
import com.dalveren.addon.toast.proto.ToastResponse;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.react.sdkv2.util.JsonUtil2;

@ReactModule(name = RNToastModuleV2.NAME)
public class RNToastModuleV2 extends ReactContextBaseJavaModule {
    public static final String NAME = "GAToast";

    private final ToastProvider mToastProvider;

    public RNToastModuleV2(ReactApplicationContext reactContext, ToastProvider toastProvider) {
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

            // Falls back to the application context when no activity is current.
            Context context = getCurrentActivity();
            if (context == null)
                context = getReactApplicationContext().getApplicationContext();

            // The context only gates the call here; a null or empty request skips parsing and goes
            // straight to the failure response.
            if (context != null && requestJson != null && !requestJson.isEmpty()) {
                try {
                    // Parse errors and a null result from input such as "null" both throw in the
                    // next step and are swallowed by the catch.
                    ToastMessage item = JsonUtil2.GSON.fromJson(requestJson, ToastMessage.class);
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

            // Shared by every path that did not show a toast, including a swallowed exception.
            ToastResponse functionResponse = new ToastResponse(0, 1);

            promise.resolve(NavigatorJson.gson.toJson(functionResponse));
    }
}
