/*
 * Bridges error-handling requests from JavaScript to native UI actions: going back, retrying,
 * showing a dialog, and showing the JS crash screen. Each method parses its JSON argument with
 * Gson on the calling thread and then moves the action onto the UI thread. The helper comes from
 * initHelper, and its handler performs the action against the current Activity. The promise
 * resolves as soon as the UI task starts, before any checks, so JavaScript never learns whether
 * the action actually ran.
 */
package com.dalveren.app.react.modules.rn73.commonerror;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.UiThreadUtil;
import com.dalveren.app.errorhandler.JsCrashErrorHandler;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.util.BridgeJsonUtils;
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule;

@ReactModule(name = RNCommonErrorHandlerModuleV2.NAME)
public class RNCommonErrorHandlerModuleV2 extends ReactBaseModule<CommonErrorHandlerHelper> {

    /**
     * JavaScript looks up the module under this name, and both the annotation and getName use it.
     */
    public static final String NAME = "CommonErrorHandler";
    private final CommonErrorHandlerHelper.HelperFactory mFactory;

    public RNCommonErrorHandlerModuleV2(ReactApplicationContext context, CommonErrorHandlerHelper.HelperFactory factory) {
        super(context);
        this.mFactory = factory;
    }

    @Override
    public CommonErrorHandlerHelper initHelper(ReactHostActivity activity) {
        // Ignores the activity argument and builds a new handler each time the base class asks for
        // a helper.
        return new CommonErrorHandlerHelper(new JsCrashErrorHandler());
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void goBackToPreviousPage(final String request, final Promise promise) {
        try {
            // Gson can return null here, for example for empty input, which is why the UI task
            // checks actionRequest before reading it.
            final ActionRequest actionRequest = BridgeJsonUtils.GSON.fromJson(request, ActionRequest.class);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resolving first means the promise settles even when the checks below cause
                    // an early return.
                    promise.resolve(null);
                    Activity activity = getCurrentActivity();
                    // The helper may be null when the base class has not yet set one up, and in
                    // that case nothing happens.
                    if (activity == null || getHelper() == null) {
                        return;
                    }
                    // If the request was parsed to null, the handler is still called, with an
                    // empty identifier.
                    String identifier = actionRequest != null ? actionRequest.getIdentifier() : "";
                    CommonErrorHandlerHelper helper = getHelper();
                    // Skipping a finishing activity avoids starting navigation on a screen that is
                    // being torn down.
                    if (!activity.isFinishing()) {
                        helper.handler.goBackToPage(identifier);
                    }
                }
            });
        } catch (Exception e) {
            // Only parse failures reach this catch block. Exceptions thrown later inside the UI
            // task happen on another thread, after this method has returned.
            promise.reject("PARSE_ERROR", "Failed to parse parameter: " + e.getMessage());
        }
    }

    @ReactMethod
    public void retryOnCurrentPage(final String request, final Promise promise) {
        try {
            final ActionRequest actionRequest = BridgeJsonUtils.GSON.fromJson(request, ActionRequest.class);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    promise.resolve(null);
                    Activity activity = getCurrentActivity();
                    if (activity == null || getHelper() == null) {
                        return;
                    }
                    String identifier = actionRequest != null ? actionRequest.getIdentifier() : "";
                    CommonErrorHandlerHelper helper = getHelper();
                    if (!activity.isFinishing()) {
                        // Same flow as goBackToPreviousPage, but the handler retries on the page
                        // named by the identifier.
                        helper.handler.retryOnPage(identifier);
                    }
                }
            });
        } catch (Exception e) {
            promise.reject("PARSE_ERROR", "Failed to parse parameter: " + e.getMessage());
        }
    }

    @ReactMethod
    public void showDialog(final String request, final Promise promise) {
        try {
            final ShowDialogRequest dialogRequest = BridgeJsonUtils.GSON.fromJson(request, ShowDialogRequest.class);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    promise.resolve(null);
                    Activity activity = getCurrentActivity();
                    if (activity == null || getHelper() == null) {
                        return;
                    }
                    CommonErrorHandlerHelper helper = getHelper();
                    // When the request is parsed to null, dialog type 0 is passed to the handler,
                    // which matches the field's default value.
                    int dialogType = dialogRequest != null ? dialogRequest.getDialogType() : 0;
                    if (!activity.isFinishing()) {
                        helper.handler.showDialog(dialogType, activity);
                    }
                }
            });
        } catch (Exception e) {
            promise.reject("PARSE_ERROR", "Failed to parse parameter: " + e.getMessage());
        }
    }

    @ReactMethod
    public void showJSCrashError(int component, String errorMessage, final Promise promise) {
        // Nothing is parsed here, so this method has no reject path, and its promise always
        // resolves once the UI task runs.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promise.resolve(null);
                Activity activity = getCurrentActivity();
                if (activity == null || getHelper() == null) {
                    return;
                }
                CommonErrorHandlerHelper helper = getHelper();
                if (!activity.isFinishing()) {
                    helper.handler.showJsCrashError(activity);
                }
            }
        });
    }
}
