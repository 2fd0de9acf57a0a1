/*
 * Relays the SDK's attachment callbacks to the owning WsUploadManager. Each result, progress
 * report and error is posted as a task on the manager's handler, so the handling runs on the
 * upload work thread and not on the calling thread.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import androidx.camera.core.g0;

import org.json.JSONObject;

public final class AttachUploadCallback extends com.chinanetcenter.wcs.android.listener.a_2 {
    public final WsUploadManager uploadTask;

    public AttachUploadCallback(WsUploadManager uploadTask) {
        super();
        this.uploadTask = uploadTask;
    }

    @Override
    public void g(JSONObject result) {
        uploadTask.handler.post(new androidx.fragment.app.strictmode.b_2(10, this, result));
    }

    @Override
    public void e(long current, long total) {
        uploadTask.handler.post(new AttachProgressTask(this, current, total));
    }

    @Override
    public void d(com.chinanetcenter.wcs.android.entity.a Exception) {
        uploadTask.handler.post(new g0(12, this, Exception));
    }

    @Override
    public void a(Object messageTag, long current, long total) {
        com.chinanetcenter.wcs.android.internal.d key = (com.chinanetcenter.wcs.android.internal.d) messageTag;
        // Delegates, so both progress callbacks post the same AttachProgressTask.
        e(current, total);
    }
}
