/*
 * Fetches info for a session key. Unlike the other requests, this request keeps the key to send it
 * as a query parameter, and it adds no region header.
 */
package com.dalveren.livechat.chatcore.network.task;

import android.text.TextUtils;

import com.dalveren.livechat.chatcore.entity.SessionInfoEntity;
import com.dalveren.livechat.chatcore.network.executor.NetworkData;
import com.dalveren.livechat.chatcore.network.executor.NetworkExecutor;
import com.dalveren.livechat.chatcore.network.executor.ResultCallback;
import com.dalveren.livechat.chatcore.network.service.ChatApi;
import com.dalveren.livechat.chatcore.token.TokenHolder;

import java.util.HashMap;

import retrofit2.Call;

public final class SessionInfoTask extends
    NetworkExecutor<SessionInfoTask.SessionInfoRequest, SessionInfoEntity> {

  public final ChatApi service;

  public SessionInfoTask(ChatApi service) {
    this.service = service;
  }

  @Override
  public final Call<NetworkData<SessionInfoEntity>> createCall(ResultCallback callback,
      Object req) {
    // A request of another type makes this cast throw and faults the task.
    SessionInfoRequest request = (SessionInfoRequest) req;
    if (service == null) {
      return null;
    } else {
      // Read at call time so a newer non-empty token replaces the one set at construction.
      String token = TokenHolder.accessToken;
      if (request == null) {
        throw new NullPointerException();
      }
      if (!TextUtils.isEmpty(token)) {
        request.headers.put("chat-access-token", token);
      }
      // The key goes into the query even when empty, whereas the Session-Key header is skipped in
      // that case.
      return service.getSessionInfo(request.sessionKey, request.headers);
    }
  }

  public static final class SessionInfoRequest {
    public String sessionKey;
    public HashMap<String, String> headers = new HashMap();

    public SessionInfoRequest(String sessionKey, String tokenSuffix) {
      // Stored whether or not it is empty, because getSessionInfo always sends it as session_id.
      this.sessionKey = sessionKey;
      if (!TextUtils.isEmpty(sessionKey)) {
        this.headers.put("Session-Key", sessionKey);
      }

      String token = TokenHolder.accessToken;
      if (!TextUtils.isEmpty(token)) {
        headers.put("chat-access-token", token);
      }

      if (!TextUtils.isEmpty(tokenSuffix)) {
        headers.put("token-suffix", tokenSuffix);
      }
    }
  }
}
