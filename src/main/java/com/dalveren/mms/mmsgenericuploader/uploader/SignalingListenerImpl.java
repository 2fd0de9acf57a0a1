/*
 * Receives the pre-upload signaling callbacks, request info and the final pre-upload result, and
 * reposts each one to the uploader's work-thread handler. Each is wrapped in a dispatch runnable
 * built from a fixed integer, this listener and the payload. Both use the same handler, so they
 * run in posting order with the uploader's other work.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import androidx.camera.camera2.internal.TaskDispatcher;
import androidx.camera.camera2.internal.compat.DispatchRunnable2;

import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.signaling.PreUploadClient;

public final class SignalingListenerImpl
        implements PreUploadClient.PreUploadListener {

    public final GenericUploaderImpl uploader;

    public SignalingListenerImpl(GenericUploaderImpl uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onRequestInfo(final RequestReporter.RequestInfo reporter) {
        uploader.handler.post(new TaskDispatcher(11, this, reporter));
    }

    public final void onComplete(final PreUploadClient.PreUploadResult result) {
        uploader.handler.post(new DispatchRunnable2(12, this, result));
    }

}
