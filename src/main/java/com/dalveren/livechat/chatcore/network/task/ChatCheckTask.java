/*
 * Checks the user's chat session. ChatCheckRequest gathers session, token, suffix and region
 * headers when it is built, and createCall refreshes the token header just before calling
 * checkUserSession.
 */
package com.dalveren.livechat.chatcore.network.task;

import android.text.TextUtils;

import com.dalveren.livechat.chatcore.entity.ChatCheckEntity;
import com.dalveren.livechat.chatcore.network.executor.NetworkData;
import com.dalveren.livechat.chatcore.network.executor.NetworkExecutor;
import com.dalveren.livechat.chatcore.network.executor.ResultCallback;
import com.dalveren.livechat.chatcore.network.service.ChatApi;
import com.dalveren.livechat.chatcore.token.TokenHolder;
import com.dalveren.livechat.chatcore.util.ChatInfoUtil;

import java.util.HashMap;

import retrofit2.Call;

public final class ChatCheckTask extends
    NetworkExecutor<ChatCheckTask.ChatCheckRequest, ChatCheckEntity> {

  public final ChatApi service;

  public ChatCheckTask(ChatApi service) {
    this.service = service;
  }

  @Override
  public final Call<NetworkData<ChatCheckEntity>> createCall(ResultCallback callback,
      Object req) {
    // A request of any other type makes this cast throw, which faults the background task.
    ChatCheckRequest request = (ChatCheckRequest) req;
    if (service == null) {
      // Without a service the call is null.
      return null;
    } else {
      // The token is read again at call time because it may have changed since the request was
      // built, and put replaces the older value. If the token has become empty, the old header
      // stays.
      String token = TokenHolder.accessToken;
      if (request == null) {
        throw new NullPointerException();
      }
      if (!TextUtils.isEmpty(token)) {
        request.headers.put("chat-access-token", token);
      }
      return service.checkUserSession(request.headers);
    }
  }

  /**
   * Each header is added only when its value is non-empty, so an empty session key sends no
   * Session-Key header at all.
   */
  public static final class ChatCheckRequest {
    public HashMap<String, String> headers = new HashMap();

    public ChatCheckRequest(String sessionKey, String tokenSuffix) {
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

      if (!TextUtils.isEmpty(ChatInfoUtil.getAppRegion())) {
        headers.put("shopee-region", ChatInfoUtil.getAppRegion());
      }
    }
  }
}
