/*
 * Adapts OkHttp's Callback to NormalUploader. OkHttp calls it on its own threads, and each event
 * is reposted to the uploader's handler, so NormalUploader's state is touched only on the work
 * thread. The request is kept so that a retry can resend it.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class UploadCallback implements Callback {
    public final NormalUploader uploader;
    /**
     * Kept so NormalUploader can build a new Call for the same request on retry.
     */
    public final Request request;


    public UploadCallback(NormalUploader uploader, Request request) {
        this.uploader = uploader;
        this.request = request;
    }
    @Override
    public final void onFailure(Call call, final IOException e) {
        // The exception is handed to the work thread unchanged, where it becomes the error
        // message.
        uploader.handler.post(new Runnable() {
            @Override
            public void run() {
                uploader.onFailure(request, e);
            }
        });

    }

    @Override
    public final void onResponse(Call call, final Response response) {

        // The response stays open across the thread hop; NormalUploader.onResponse closes it.
        uploader.handler.post(new Runnable() {
            @Override
            public void run() {
                uploader.onResponse(response, request);
            }
        });
    }

}
