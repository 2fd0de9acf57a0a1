/*
 * Serves the getLunaManagerValue call by passing the page's JSON argument and its promise to a
 * task run on a worker thread. Nothing is answered on the calling thread, so any reply has to come
 * from that task.
 */
package com.dalveren.app.web2.bridge.luna;

import android.app.Activity;

import androidx.camera.camera2.internal.SharedTaskRunnable;

import com.google.gson.JsonObject;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.util.luna.LunaResponse;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;

import org.jetbrains.annotations.NotNull;

public final class LunaModule extends BridgeModule<JsonObject, DataResponse<LunaResponse>> {
    public LunaModule(Activity activity) {
        super(activity, JsonObject.class, (Class<DataResponse<LunaResponse>>) (Class) DataResponse.class);
    }

    @Override
    @NotNull
    public final String getModuleName() {
        return "getLunaManagerValue";
    }

    @Override
    public final void onBridgeCalled(JsonObject obj) {
        ThreadPoolRunner.runOnWorker(new SharedTaskRunnable(13, getWebPromise(), obj));
    }
}
