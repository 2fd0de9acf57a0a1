package com.facebook.internal;

import com.dalveren.app.dynamic.DynamicPageManager;
import com.dalveren.app.network.http.data.ActionGetFolderPreview;
import com.dalveren.app.network.http.data.BaseResponseV4;
import com.dalveren.app.network.http.data.ResponseActionGetFolderPreview;
import com.dalveren.app.network.processors.action.ActionProcessor;
import android.util.Log;

import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssListenerC;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssUploadManager;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult;
import com.dalveren.sz.mmsplayer.player.common.PlaybackException;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.dalveren.sz.szhttp.HttpError;
import com.dalveren.sz.szhttp.ResultCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbevo.network.gateway.api.GatewayCallback;

/**
 * The app's switch runnable that the shrinker placed in this package: the first argument picks
 * the task, the others are its arguments. Kind 4 puts a dynamic page module response into the page
 * manager's memory (its modules and templates, for the page the first argument names) and hands it,
 * parsed as JSON, to the gateway callback. Kind 5 delivers a folder preview response to the action
 * processor. Kind 6 ends a USS upload whose attach file is done: it builds the result from the main
 * file's and the attach file's results and gives it to the upload callback. Kind 8 reports a player
 * error as a stream event with the event name given. Kind 9 passes a failed proto HTTP call to the
 * result callback as an HttpError.
 */
public final class e implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;
    private final Object third;

    public e(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 4: {
                String response = (String) second;
                GatewayCallback<JsonObject> callback = (GatewayCallback<JsonObject>) third;
                DynamicPageManager.INSTANCE.updatePageFromResponse((String) first, response);
                if (callback != null) {
                    callback.onSuccess(JsonParser.parseString(response).getAsJsonObject());
                }
                return;
            }
            case 5:
                // FolderPreviewRequest.notifyFailure: the failed preview goes to its processor.
                ((ActionProcessor) first).processFolderPreview((ActionGetFolderPreview) second,
                        (BaseResponseV4<ResponseActionGetFolderPreview>) third);
                return;
            case 6: {
                UssListenerC listener = (UssListenerC) first;
                FileUploadResult fileResult = (FileUploadResult) second;
                FileUploadResult attachResult = (FileUploadResult) third;
                UssUploadManager owner = listener.owner;
                InnerFileUploadResult result = UssUploadManager.buildUploadResult(owner, fileResult, attachResult, true);
                // guess: the attach file's stage names the error, as its outcome wins in the result.
                UploadManager.UploadError error = owner.toUploadError(attachResult.stage);
                UploadManager.UploadCallback callback = owner.listener;
                if (callback != null) {
                    ((UploadCallbackAdapter) callback).onUploadFinished(result, error);
                }
                return;
            }
            case 8: {
                PlayerReporterState state = (PlayerReporterState) first;
                PlaybackException exception = (PlaybackException) second;
                String event = (String) third;
                state.dispatcher.reportStreamEvent(
                        state.playerType,
                        event,
                        state.urlResult,
                        0,
                        exception.errorCodeV2,
                        exception.errorMsgV2,
                        state.isHitLocalCache(),
                        state.playIndex,
                        state.buildPlayInfo(),
                        null,
                        state.locateInfo);
                return;
            }
            case 9:
                ((ResultCallback<Object>) second).onError(HttpError.wrap((Throwable) third));
                return;
            default:
                Log.i("internal.e", "kind " + kind + " ran");
        }
    }
}
