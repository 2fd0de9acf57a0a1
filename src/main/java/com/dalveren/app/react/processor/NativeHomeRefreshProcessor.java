/*
 * Handles a bridge message by posting the native home refresh event. The payload is never read, so
 * any JSON, including null, triggers the same refresh.
 */
package com.dalveren.app.react.processor;

import com.google.gson.JsonElement;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.web.processor.WebProcessor;

public final class NativeHomeRefreshProcessor extends WebProcessor {
    public NativeHomeRefreshProcessor() {
    }

    @Override
    public final void process(JsonElement jsonElement) {
        NativeHomeRefreshManager.postRefreshEvent();
    }
}
