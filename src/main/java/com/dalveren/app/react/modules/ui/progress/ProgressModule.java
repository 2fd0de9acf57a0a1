/*
 * Registers the progress bridge with React Native under the name GAProgress and gives each React
 * host activity its own ProgressHelper, which does the actual loading work. The hide and show
 * loading overrides add the ReactMethod annotation and pass every argument unchanged to the base
 * module.
 */
package com.dalveren.app.react.modules.ui.progress;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.react.sdk.activity.ReactHostActivity;

@ReactModule(name = "GAProgress")
public class ProgressModule extends com.dalveren.react.sdk.bridge.modules.ui.progress.ProgressModule {
    /** The loading dialog that the home screen's component (HomeComponent.inject) gives it. */
    public com.ixbevo.merge_common.ui.loading.LoadingController loadingController;


    public ProgressModule(
            ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // Has to equal the ReactModule annotation's name, because JavaScript finds the module by
        // this string.
        return "GAProgress";
    }

    @Override
    public ProgressHelper initHelper(ReactHostActivity reactHostActivity) {
        return new ProgressHelper(reactHostActivity);
    }

    @Override
    @ReactMethod
    public void hideLoading(int instanceId, Promise promise) {
        super.hideLoading(instanceId, promise);
    }

    @Override
    @ReactMethod
    public void showLoading(int instanceId, String params, Promise promise) {
        super.showLoading(instanceId, params, promise);
    }
}
