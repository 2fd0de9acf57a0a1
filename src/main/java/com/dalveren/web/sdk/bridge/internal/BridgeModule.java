/*
 * Base for a named native feature that the page calls through the bridge.
 * onBridgeCalled(callbackId, data) records a WebPromise for the call and passes the request to the
 * subclass's one-argument handler, which answers through sendResponse. Calls are ignored until
 * onAttachView has supplied an emitter and onShowView has set the module active; onHideView stops
 * them again. Only one pending promise is kept, so a second call before a response replaces the
 * first.
 */
package com.dalveren.web.sdk.bridge.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class BridgeModule<Request, Response> {

    private WeakReference<WebView> mView;
    private Context mContext;
    private WebEventEmitter mEventEmitter;
    private boolean mIsActive;
    private Class<Request> mRequestClass;
    private Class<Response> mResponseClass;
    private WebPromise<Response> mPromise;

    @NonNull
    public abstract String getModuleName();

    public abstract void onBridgeCalled(Request data);

    public BridgeModule(Context context, Class<Request> requestClass, Class<Response> responseClass) {
        mContext = context;
        mRequestClass = requestClass;
        mResponseClass = responseClass;
    }

    public void onAttachView(WebView view, WebEventEmitter eventEmitter) {
        mView = new WeakReference<>(view);
        mEventEmitter = eventEmitter;
    }

    public void onBridgeCalled(String callbackId, Request data) {
        if (!mIsActive || mEventEmitter == null) {
            return;
        }

        // sendResponse resolves this promise and then clears it, so a second sendResponse for the
        // same call sends nothing.
        mPromise = new WebPromise<>(mEventEmitter, callbackId);
        onBridgeCalled(data);
    }

    public void sendResponse(Response data) {
        // Also drops the response once the WebView has been garbage collected.
        if (getView() == null || mPromise == null) {
            return;
        }

        mPromise.resolve(data);
        mPromise = null;
    }

    public Context getContext() {
        return mContext;
    }

    public WebEventEmitter getEmitter() {
        return mEventEmitter;
    }

    public WebView getView() {
        // mView is null until onAttachView, so this method and sendResponse need that call first.
        return mView.get();
    }

    public Class getRequestClass() {
        return mRequestClass;
    }

    public Class getResponseClass() {
        return mResponseClass;
    }

    public WebPromise<Response> getWebPromise() {
        return mPromise;
    }

    public void onShowView() {
        mIsActive = true;
    }

    public void onHideView() {
        mIsActive = false;
    }

    public void onDestroy() {
        // noop by default
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // noop by default
    }

    public void onNewIntent(Intent intent) {
        // noop by default
    }

    public void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // noop by default
    }

}
