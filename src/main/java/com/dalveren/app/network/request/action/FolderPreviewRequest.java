/*
 * Holds the item ids and the action API for a folder preview HTTP request, and reports failures
 * for it. notifyFailure wraps an error code and message in a ResponseActionGetFolderPreviewV4,
 * then posts it with the processor and request parameters through ThreadManager, so failures reach
 * the processor as a response object.
 */
package com.dalveren.app.network.request.action;

import com.facebook.internal.e;
import com.ixtefen.android.appkit.thread.ThreadManager;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.http.api.ActionApi;
import com.dalveren.app.network.http.data.ActionGetFolderPreview;
import com.dalveren.app.network.http.data.BaseResponseV4;
import com.dalveren.app.network.http.data.ResponseActionGetFolderPreview;
import com.dalveren.app.network.http.data.noti.ResponseActionGetFolderPreviewV4;
import com.dalveren.app.network.processors.action.ActionProcessor;
import com.dalveren.app.network.request.BaseSppRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FolderPreviewRequest extends BaseSppRequest {
    public final ActionApi api;

    @NotNull
    public final List<Integer> itemIds;

    public FolderPreviewRequest(@NotNull ArrayList<Integer> itemIds) {
        this.itemIds = itemIds;

        // The API is fetched from the user component once, when the request is created.
        this.api = ShopeeApplication.getInstance().userComponent.actionApi();
    }

    public static final void notifyFailure(FolderPreviewRequest request, ActionGetFolderPreview requestParams, ActionProcessor processor, String errMsg) {
        // An error code of -1 is used for every failure, and the message is set after
        // construction.
        BaseResponseV4<ResponseActionGetFolderPreview> preview = new ResponseActionGetFolderPreviewV4(
                new ResponseActionGetFolderPreview.Builder().errorCode(-1).build());
        preview.setErrorMsg(errMsg);
        ThreadManager.getInstance().post(new e(5, processor, requestParams, preview));
    }
}
