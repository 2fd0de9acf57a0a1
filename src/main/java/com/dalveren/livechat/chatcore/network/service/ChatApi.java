/*
 * Retrofit endpoints relative to the client's base URL. Each returns a call whose Gson-parsed body
 * is wrapped in NetworkData, and all of them except reportLog take the header map built by a
 * task's request class.
 */
package com.dalveren.livechat.chatcore.network.service;

import com.dalveren.livechat.chatcore.entity.ChatCheckEntity;
import com.dalveren.livechat.chatcore.entity.NullEntity;
import com.dalveren.livechat.chatcore.entity.ResponseMessage;
import com.dalveren.livechat.chatcore.entity.SessionInfoEntity;
import com.dalveren.livechat.chatcore.network.executor.NetworkData;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChatApi {
  @GET("chat/v1/user_session_for_native")
  Call<NetworkData<ChatCheckEntity>> checkUserSession(@HeaderMap Map<String, String> headers);

  @POST("chat/v1/chat_end")
  Call<NetworkData<NullEntity>> endChat(@HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

  /**
   * from=native is fixed, and Retrofit appends seq_id after it, giving for example
   * chat/v1/chat_message?from=native&seq_id=42.
   */
  @GET("chat/v1/chat_message?from=native")
  Call<NetworkData<ResponseMessage>> getChatMessage(@HeaderMap Map<String, String> headers,
      @Query("seq_id") String seq);

  /**
   * The session key travels as the session_id query here and, through SessionInfoRequest, also as
   * a Session-Key header.
   */
  @GET("chat/v2/session/info")
  Call<NetworkData<SessionInfoEntity>> getSessionInfo(@Query("session_id") String sessionKey,
      @HeaderMap Map<String, String> hads);

  /**
   * Sends no header map, only the body.
   */
  @POST("report/v1/log")
  Call<NetworkData<NullEntity>> reportLog(@Body RequestBody requestBody);
}
