/*
 * Handles its bridge message by posting the native home refresh event through
 * NativeHomeRefreshManager. The JSON payload is never read.
 */
package com.dalveren.app.react.processor;

import com.google.gson.JsonElement;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.web.processor.WebProcessor;

public final class NativeHomeResetProcessor extends WebProcessor {
    public NativeHomeResetProcessor() {
    }

    @Override
    public final void process(JsonElement jsonElement) {
        NativeHomeRefreshManager.postRefreshEvent();
    }
}
