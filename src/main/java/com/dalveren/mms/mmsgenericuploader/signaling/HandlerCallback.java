/*
 * Forwards the OkHttp outcome of a PreUploadClient request to that client's handler. A failure is
 * posted as a DispatchTask carrying the request and the IOException. A response is posted as a
 * TaskDispatcher carrying the Response and the request, so handling moves off OkHttp's callback
 * thread.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import com.ixtefen.reactpush.v1.load.TaskDispatcher;
import com.dalveren.app.dynamic.activity.viewmodel.DispatchTask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class HandlerCallback implements Callback
{
    public final PreUploadClient caller;
    public final Request request;

    public HandlerCallback(PreUploadClient activity, Request request)
    {
        caller = activity;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, final IOException e)
    {
        caller.handler.post(new DispatchTask(2, this, request, e));
    }

    @Override
    public void onResponse(Call call, final Response response)
    {
        caller.handler.post(new TaskDispatcher(3, this, response, request));
    }
}
