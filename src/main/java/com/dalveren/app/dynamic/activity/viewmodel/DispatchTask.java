/*
 * Runs one of four unrelated jobs chosen by taskType, each reading the three Object fields under
 * its own types. The refresh success job clears the view model's refreshing flag and passes the
 * page's business data to the callback. The others update a status view, report a signaling
 * failure, or send one upload slice. The caller must pass objects of the types the chosen case
 * casts to, or run throws ClassCastException.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import com.google.gson.JsonObject;
import com.dalveren.app.dynamic.DynamicPageManager;
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PFBStatus;
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusView;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.signaling.HandlerCallback;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader;
import com.dalveren.mms.mmsgenericuploader.ussupload.SliceCallback;
import com.dalveren.mms.mmsgenericuploader.ussupload.SliceData;
import com.dalveren.mms.mmsgenericuploader.ussupload.SliceUploader;
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadStage;
import com.ixtefen.reactpush.util.SyncStatus;
import com.ixbevo.dynamic.ExtJsonData;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.dalveren.sz.picuploadsdk.Logger2;
import app.text.SpanTextFormatter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run; 0, 1 and 2 are matched exactly, and any other value takes the
     * slice-send path.
     */
    public final int taskType;
    /**
     * Meaning and type depend on taskType, for example the result JsonObject for 0 and the
     * SliceUploader for the default case.
     */
    public final Object _payload;
    public final Object _pending;
    public final Object _params;

    // taskType: 0 page refresh success, 1 pfb status update, 2 signaling request failure, otherwise slice request send
    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                JsonObject result = (JsonObject) this._payload;
                BaseDynamicViewModel viewModel = (BaseDynamicViewModel) this._pending;
                GatewayCallback callback = (GatewayCallback) this._params;
                String str = "[refreshPageData] onSuccess result: " + result;
                Logger2.error("DynamicBaseActivity", str);
                // Cleared before the callback runs, so the callback already sees refreshing as
                // false.
                viewModel.refreshing = false;
                // The callback gets the jsonString of the stored page data for pageId, not the
                // result that arrived; result is only logged.
                ExtJsonData pageData = DynamicPageManager.getPageBizData(viewModel.pageId);
                if (callback != null) {
                    callback.onSuccess(pageData.jsonString);
                }
                return;
            }
            case 1: {
                String pageName = (String) this._payload;
                SyncStatus syncStatus = (SyncStatus) this._pending;
                PfbStatusView pfbStatusView = (PfbStatusView) this._params;
                pfbStatusView.updateItem(new PFBStatus(pageName, syncStatus));
                return;
            }
            case 2: {
                HandlerCallback handlerCallback = (HandlerCallback) this._payload;
                Request request = (Request) this._pending;
                IOException exception = (IOException) this._params;
                // The third argument to onSendFailure is always null here.
                handlerCallback.caller.onSendFailure(request, exception, null);
                return;
            }
            default: {
                SliceUploader sliceUploader = (SliceUploader) this._payload;
                Request request = (Request) this._pending;
                SliceData sliceData = (SliceData) this._params;

                // While isRunning is set, no request is sent. Instead a result at stage Cancel
                // goes to the listener, or nothing happens if there is no listener.
                if (sliceUploader.isRunning) {
                    UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader", "doSendRequest", "send request but user cancel task, stop upload!", SpanTextFormatter.currentThreadName(sliceUploader.logger));
                    FileUploadResult result2 = sliceUploader.buildFileUploadResult(99999, "user cancel", null, UploadStage.Cancel);
                    FileUploader.UploadListener listener = sliceUploader.listener;
                    if (listener == null) return;
                    listener.onComplete(result2);
                    return;
                }
                // The call is enqueued with a SliceCallback for this slice and then kept in
                // pendingTasks, so the logged size includes it.
                Call call = sliceUploader.httpClient.newCall(request);
                call.enqueue(new SliceCallback(sliceData, sliceUploader, request));
                sliceUploader.pendingTasks.add(call);
                UploadLogger logger = sliceUploader.logger;
                UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader", "doSendRequest_onResponse", "send request and call list size + 1:" + sliceUploader.pendingTasks.size(), SpanTextFormatter.currentThreadName(logger));
                return;
            }
        }
    }

    /**
     * Stores the arguments as given; no type check happens until run.
     */
    public DispatchTask(int taskType, Object payload, Object pending, Object params) {
        this.taskType = taskType;
        this._payload = payload;
        this._pending = pending;
        this._params = params;
    }

}
