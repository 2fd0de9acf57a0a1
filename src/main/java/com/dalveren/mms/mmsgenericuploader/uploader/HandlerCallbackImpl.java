/*
 * Wraps an UploadListener so each of its three callbacks, from whatever thread it arrives on, is
 * reposted to the uploader's work-thread handler. There a task object logs it and forwards it to
 * the wrapped listener. All three go through one Handler, so the listener receives them in the
 * order they were posted.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import com.dalveren.addon.databridge.impl.RunnableTask;
import com.dalveren.mms.mmsgenericuploader.UploadListener;
import com.dalveren.mms.mmsgenericuploader.UploadResult;

public final class HandlerCallbackImpl implements UploadListener {

    public final GenericUploaderImpl impl;
    public final UploadListener callback;

    public HandlerCallbackImpl(GenericUploaderImpl impl, UploadListener callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public final void onProgress(final long uploadedBytes, final long fileSize, final int curIndex) {
        impl.handler.post(new IndexProgressTask(this, uploadedBytes, fileSize, curIndex, callback));
    }

    @Override
    public final void onProgress(final long totalUploadedBytes, final long totalBytes) {
        // The cancelled flag is not checked here. ProgressTask checks it later, when it runs.
        impl.handler.post(new ProgressTask(this, totalUploadedBytes, totalBytes, callback));
    }

    @Override
    public final void onComplete(final UploadResult result) {
        impl.handler.post(new RunnableTask(1, this, result, callback));
    }
}
