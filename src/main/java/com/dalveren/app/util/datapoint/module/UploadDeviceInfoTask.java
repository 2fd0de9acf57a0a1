/*
 * Worker task for one V2 upload request. When run, it dispatches a DeviceInfoRequest carrying the
 * request's categories and trigger source, the given request id and a new
 * ReactSdkV2UploadListener, then returns Unit.
 */
package com.dalveren.app.util.datapoint.module;

import com.dalveren.app.util.datapoint.base.triggerSource.SyncDispatcher;
import com.dalveren.react.sdkv2.bridge.protocol.UploadDeviceInfoRequest;
import com.dalveren.threadpool.Task2;

import kotlin.Unit;

public final class UploadDeviceInfoTask implements Task2 {

    public final ReactSdkV2DeviceInfoModule provider;

    @Override
    public Object onDoTask() {
        SyncDispatcher.dispatch(new DeviceInfoRequest(request.getCategories(), request.getTriggerSource(), requestId,
                new ReactSdkV2UploadListener(provider)));
        return Unit.INSTANCE;
    }

    public UploadDeviceInfoTask(ReactSdkV2DeviceInfoModule provider, UploadDeviceInfoRequest request, String requestId) {
        this.provider = provider;
        this.request = request;
        this.requestId = requestId;
    }


    public final UploadDeviceInfoRequest request;

    public final String requestId;
}
