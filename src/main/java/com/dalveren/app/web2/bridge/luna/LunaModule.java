package com.dalveren.app.web2.bridge.luna;

import android.app.Activity;

import androidx.camera.camera2.internal.f0;

import com.google.gson.q;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.util.luna.LunaResponse;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;

import org.jetbrains.annotations.NotNull;

public final class LunaModule extends BridgeModule<q, DataResponse<LunaResponse>> {
    public LunaModule(Activity activity) {
        super(activity, q.class, (Class<DataResponse<LunaResponse>>) (Class) DataResponse.class);
    }

    @Override
    @NotNull
    public final String getModuleName() {
        return "getLunaManagerValue";
    }

    @Override
    public final void onBridgeCalled(q obj) {
        ThreadPoolRunner.runOnWorker(new f0(13, getWebPromise(), obj));
    }
}
