package com.dalveren.react.sdk.bridge.modules.ui.progress;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.progress.ProgressRequest;
import com.dalveren.react.sdk.util.BridgeJsonUtils;

/**
 * The GAProgress bridge: showLoading hands the parsed request to the page's ProgressHandler
 * (onProgressRequest), hideLoading takes the handler's show() step that its subclasses use to
 * take the indicator down. Both run on the UI thread and only for the current page's tag.
 */
public abstract class ProgressModule extends ReactBaseModule<ProgressHandler> {

    public static final String NAME = "GAProgress";

    public ProgressModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void showLoading(final int instanceId, final String params, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromiseResolver2<DataResponse<Object>> resolver = new PromiseResolver2<>(promise);
                ProgressHandler helper = isMatchingReactTag(instanceId) ? getHelper() : null;
                if (helper == null) {
                    resolver.resolve(DataResponse.error());
                    return;
                }
                helper.onProgressRequest(BridgeJsonUtils.fromJson(params, ProgressRequest.class));
                resolver.resolve(DataResponse.success());
            }
        });
    }

    @ReactMethod
    public void hideLoading(final int instanceId, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromiseResolver2<DataResponse<Object>> resolver = new PromiseResolver2<>(promise);
                ProgressHandler helper = isMatchingReactTag(instanceId) ? getHelper() : null;
                if (helper == null) {
                    resolver.resolve(DataResponse.error());
                    return;
                }
                helper.show();
                resolver.resolve(DataResponse.success());
            }
        });
    }
}
