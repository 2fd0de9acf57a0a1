/*
 * Adapts publish callbacks to a VideoUploadSdk.UploadListener. Errors and progress pass straight
 * through, and a success result is split by its return code. Start, failure and cancel
 * notifications are not passed on. A null listener is allowed, since each forwarding method checks
 * it.
 */
package com.dalveren.video.feedvideolibrary;

import com.dalveren.video.feedvideolibrary.upload.PublishApi;

public final class UploadCallbackForwarder implements PublishApi.PublishListener {
    public final VideoUploadSdk.UploadListener listener;

    public UploadCallbackForwarder(VideoUploadSdk.UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onStartPublish(String mid) {

    }

    @Override
    public final void onError(int error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public final void onPublicProgress(long current, long total) {
        if (listener != null) {
            listener.onPublicProgress(current, total);
        }
    }

    @Override
    public final void onSuccess(PublishApi.PublishResult result) {
        // Only retCode 0 counts as success; for example retCode 5 reaches the listener as
        // onError(5) and onSuccess is not called.
        if (result.retCode == 0) {
            if (listener != null) {
                listener.onSuccess(result);
            }
        } else {
            if (listener != null) {
                listener.onError(result.retCode);
            }
        }
    }

    @Override
    public final void onFailure(PublishApi.PublishResult result) {
        //NOP
    }

    @Override
    public final void onCancel() {
        //NOP
    }
}
