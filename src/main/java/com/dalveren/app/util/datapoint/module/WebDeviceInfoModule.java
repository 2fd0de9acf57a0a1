/*
 * Handles the web bridge's device-info upload call. A null request gets an immediate failure
 * response. Otherwise a fresh UUID is created, an upload task is built for it, and the caller
 * receives that UUID in the response. A remote config flag, true by default, decides whether the
 * task runs on a worker thread or inline.
 */
package com.dalveren.app.util.datapoint.module;

import android.app.Activity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.module.deviceinfo.UploadDeviceInfoBridge;
import com.dalveren.web.sdk.bridge.protocol.deviceinfo.UploadDeviceInfoRequest;
import com.dalveren.web.sdk.bridge.protocol.deviceinfo.UploadDeviceInfoResponse;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class WebDeviceInfoModule extends UploadDeviceInfoBridge {

    public WebDeviceInfoModule(@NotNull Activity activity) {
        super(activity);
    }

    @Override
    public void onBridgeCalled(UploadDeviceInfoRequest request) {
        if (request == null) {
            sendResponse(BridgeResult2.failure("Error while processing request"));
            return;
        }


        boolean enableOptimizeUpload = ShopeeApplication.getInstance().userComponent.getCcmsConfig().getBoolean("spp_app_config", "upload_device_info", true);
        String uuid = UUID.randomUUID().toString();
        // performs the upload for this request id
        com.google.firebase.perf.session.gauges.a_2 task = new com.google.firebase.perf.session.gauges.a_2(3, request, uuid, this);

        // With the flag off, task.run() executes on the bridge's calling thread, so the response
        // below waits for the task; with it on, the response can go out first.
        if (enableOptimizeUpload) {
            ThreadPoolRunner.runOnWorker(task);
        } else {
            task.run();
        }

        sendResponse(BridgeResult2.withData(new UploadDeviceInfoResponse(uuid)));
    }

}
