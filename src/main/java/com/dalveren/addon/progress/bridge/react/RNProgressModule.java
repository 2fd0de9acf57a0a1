/*
 * React Native module registered as "GAProgress" that lets JavaScript show and hide a loading
 * indicator. showLoading parses its JSON body on the calling thread; after that, it and
 * hideLoading do their work on the UI thread. There, each call checks that the reactTag matches
 * this screen and that an activity is current, then uses the controller in the helper that
 * initHelper built from the activity's context. Both outcomes resolve the promise with a JSON
 * string, either a success response or a failure saying the screen is not on top.
 */
package com.dalveren.addon.progress.bridge.react;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonConfig;
import com.dalveren.addon.progress.ProgressController;
import com.dalveren.addon.progress.proto.legacy.LegacyLoadingRequest;
import com.dalveren.addon.progress.proto.legacy.LegacyResponse;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;

@ReactModule(name = RNProgressModule.NAME)
public class RNProgressModule extends ReactBaseModule<ProgressReactHelper> {

    /**
     * The name JavaScript uses to reach this module.
     */
    public static final String NAME = "GAProgress";
    /**
     * Kept until initHelper runs, which asks it for the controller placed in each helper.
     */
    private final ProgressController.ProgressControllerFactory mFactory;

    public RNProgressModule(@NonNull ReactApplicationContext reactContext, ProgressController.ProgressControllerFactory factory) {
        super(reactContext);
        this.mFactory = factory;
    }

    /**
     * The body must be JSON that matches LegacyLoadingRequest; it is passed unchanged to the
     * controller's show.
     */
    @ReactMethod
    public void showLoading(final int reactTag, final String body, final Promise promise) {
        // Parsing happens before the UI-thread step, so a malformed body makes Gson throw on the
        // calling thread and no runnable is posted.
        final LegacyLoadingRequest request = JsonConfig.GSON.fromJson(body, LegacyLoadingRequest.class);
        // The controller call and the promise resolution both happen inside this runnable, on the
        // UI thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tracing is only recorded when running on the main thread
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/addon/progress/bridge/react/RNProgressModule$1",
                            "runnable");
                }
                // With no matching tag or no current activity, nothing is shown and a failure is
                // resolved.
                if (isMatchingReactTag(reactTag) && getCurrentActivity() != null) {
                    // The controller comes from the helper, not from mFactory, so it is the one
                    // bound to the host activity's context.
                    ProgressReactHelper helper = getHelper();
                    getReactApplicationContext();
                    helper.controller.show(request);
                    // Success is sent as a serialized LegacyResponse string rather than a
                    // structured map, so JavaScript must parse it.
                    LegacyResponse response = LegacyResponse.createSuccess();
                    promise.resolve(NavigatorJson.gson.toJson(response));
                } else {
                    // Failure is serialized from ApiResult rather than LegacyResponse, so success
                    // and failure strings come from different types.
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage("Screen is not on top")));
                }
                // end uses the same condition and names as begin; changing one without the other
                // would leave the trace unbalanced.
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/addon/progress/bridge/react/RNProgressModule$1",
                            "runnable");
                }
            }
        });
    }

    /**
     * Gets the host activity and asks the factory for a controller bound to that activity's
     * context; each helper gets its own factory call.
     */
    @Override
    public ProgressReactHelper initHelper(com.dalveren.react.sdk.activity.ReactHostActivity activity) {
        return new ProgressReactHelper(mFactory.init(activity.getContext()));
    }


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Takes no body, because hiding needs no request data.
     */
    @ReactMethod
    public void hideLoading(final int reactTag, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tracing is only recorded when running on the main thread
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/addon/progress/bridge/react/RNProgressModule$2",
                            "runnable");
                }
                // Same guard as showLoading: without a matching tag or activity nothing is hidden
                // and a failure is resolved.
                if (isMatchingReactTag(reactTag) && getCurrentActivity() != null) {
                    ProgressReactHelper helper = getHelper();
                    getReactApplicationContext();
                    // Called only when the tag matches and an activity is present, just as show
                    // is.
                    helper.controller.hide();
                    LegacyResponse response = LegacyResponse.createSuccess();
                    // Same success string format as showLoading, so JavaScript can handle both
                    // replies the same way.
                    promise.resolve(NavigatorJson.gson.toJson(response));
                } else {
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage("Screen is not on top")));
                }
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/addon/progress/bridge/react/RNProgressModule$2",
                            "runnable");
                }
            }
        });
    }
}
