/*
 * Receives OkHttp's asynchronous result for one slice request and re-posts it to the uploader's
 * Handler as a SendFailureTask or SendResponseTask, carrying the slice and the original request so
 * a retry can resend them.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class SliceCallback implements Callback {

    public final SliceUploader uploader;
    public final SliceData slice;
    public final Request request;

    public SliceCallback(SliceData slice, SliceUploader uploader, Request request) {
        this.uploader = uploader;
        this.slice = slice;
        this.request = request;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        // OkHttp runs these callbacks on its own dispatcher threads; posting moves the handling
        // onto the handler's thread, where the retry DispatchTasks are also posted.
        Handler handler = uploader.handler;
        SliceData slice = this.slice;
        Request request = this.request;
        handler.post(new SendFailureTask(this, call, slice, request, exception));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Handler handler = uploader.handler;
        SliceData slice = this.slice;
        Request request = this.request;
        handler.post(new SendResponseTask(this, call, response, slice, request));
    }
}
