/*
 * Retrofit callback for the folder preview HTTP call, holding the request, its parameters and the
 * processor that receives the outcome. A successful response with a body is passed to the
 * processor through a TaskRunnable posted on ThreadManager. Any other response, or a transport
 * failure, goes to FolderPreviewRequest.notifyFailure along with an error message.
 */
package com.dalveren.app.network.request.action;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.thread.ThreadManager;
import com.dalveren.addon.bitracker.bridge.react.TaskRunnable;
import com.dalveren.app.network.http.data.ActionGetFolderPreview;
import com.dalveren.app.network.http.data.noti.ResponseActionGetFolderPreviewV4;
import com.dalveren.app.network.processors.action.ActionProcessor;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FolderPreviewCallback implements Callback<ResponseActionGetFolderPreviewV4> {

    public final FolderPreviewRequest request;
    public final ActionGetFolderPreview preview;
    public final ActionProcessor processor;

    public FolderPreviewCallback(
            FolderPreviewRequest request,
            ActionGetFolderPreview preview,
            ActionProcessor processor) {
        this.request = request;
        this.preview = preview;
        this.processor = processor;
    }

    @Override
    public final void onResponse(@NotNull Call<ResponseActionGetFolderPreviewV4> call, @NotNull Response<ResponseActionGetFolderPreviewV4> response) {
        ResponseActionGetFolderPreviewV4 body = response.body();
        // A successful status with a null body is treated as a failure too.
        if (!response.isSuccessful() || body == null) {
            String errMsg = null;
            if (response.errorBody() != null) {
                // If reading the error body throws, the exception is logged and errMsg stays null,
                // which String.valueOf turns into the text "null". The same text is passed when
                // there is no error body at all.
                try {
                    errMsg = response.errorBody().string();
                } catch (IOException e) {
                    AppLogger.d(e);
                }
            }
            FolderPreviewRequest.notifyFailure(request, preview, processor, String.valueOf(errMsg));
        } else {
            ThreadManager.getInstance().post(new TaskRunnable(3, processor, preview, body));
        }
    }

    @Override
    public final void onFailure(@NotNull Call<ResponseActionGetFolderPreviewV4> call, @NotNull Throwable throwable) {
        // getMessage may return null, which gives the message "null". The failure is reported
        // before the throwable is logged.
        FolderPreviewRequest.notifyFailure(request, preview, processor, String.valueOf(throwable.getMessage()));
        AppLogger.d(throwable);
    }
}
