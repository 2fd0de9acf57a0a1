/*
 * Retrofit declarations for four notification-action POST endpoints. Their paths have no leading
 * slash, so they resolve relative to the base URL's path. The configured converter serializes each
 * request object into the body. Each method returns a Call that the caller must execute or
 * enqueue.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.ActionGetFolderPreview;
import com.dalveren.app.network.http.data.RemoveActionData;
import com.dalveren.app.network.http.data.noti.GetActionContentResponse;
import com.dalveren.app.network.http.data.noti.GetActionIdListRequest;
import com.dalveren.app.network.http.data.noti.GetActionIdListResponse;
import com.dalveren.app.network.http.data.noti.ResponseActionGetFolderPreviewV4;
import com.dalveren.app.network.http.data.noti.ResponseCommonV4;
import com.dalveren.protocol.action.ActionGetContent;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ActionApi {
    @POST("api/v4/notification/remove_action")
    @NotNull
    Call<ResponseCommonV4> removeAction(@Body @NotNull RemoveActionData data);

    @POST("api/v4/notification/get_action_id_list")
    @NotNull
    Call<GetActionIdListResponse> getActionIdList(@Body @NotNull GetActionIdListRequest request);

    /**
     * This method takes the protocol ActionGetContent type directly as its body, where the other
     * methods take request classes from the data packages.
     */
    @POST("api/v4/notification/get_action_content_list")
    @NotNull
    Call<GetActionContentResponse> getActionContentList(@Body @NotNull ActionGetContent request);

    @POST("api/v4/notification/get_action_folder_preview")
    @NotNull
    Call<ResponseActionGetFolderPreviewV4> getActionFolderPreview(@Body @NotNull ActionGetFolderPreview request);
}
