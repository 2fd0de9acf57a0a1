package com.dalveren.app.util.datapoint.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.util.datapoint.base.triggerSource.SyncDispatcher;
import com.dalveren.react.sdk.bridge.modules.app.deviceinfo.DeviceInfoImplementation;
import com.dalveren.react.sdk.bridge.protocol.UploadDeviceInfoRequest;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the React context that ReactSdkV1UploadListener emits events through; it is fixed at
 * construction.
 */
public final class ReactSdkV1DeviceInfoModule implements DeviceInfoImplementation {

    @NotNull
    public final ReactApplicationContext reactContext;

    public ReactSdkV1DeviceInfoModule(@NotNull ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * Like the V2 and web modules: the upload gets a fresh request id, runs on a worker through
     * SyncDispatcher, and its result is emitted through ReactSdkV1UploadListener. A null request
     * starts nothing; the id is returned either way.
     */
    @NotNull
    @Override
    public final String uploadDeviceInfo(UploadDeviceInfoRequest request) {
        final String requestId = UUID.randomUUID().toString();
        if (request != null) {
            final ReactSdkV1UploadListener listener = new ReactSdkV1UploadListener(this);
            ThreadPoolRunner.runOnWorker(() -> SyncDispatcher.dispatch(new DeviceInfoRequest(
                    request.getCategories(), request.getTriggerSource(), requestId, listener)));
        }
        return requestId;
    }
}
