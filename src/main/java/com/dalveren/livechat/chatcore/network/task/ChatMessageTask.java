/*
 * Fetches chat messages starting from the sequence id that the local chat cache holds for the
 * current user. Headers are built as in the other tasks, and createCall refreshes the token just
 * before the call.
 */
package com.dalveren.livechat.chatcore.network.task;

import android.text.TextUtils;

import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity;
import com.dalveren.livechat.chatcore.entity.ResponseMessage;
import com.dalveren.livechat.chatcore.network.executor.NetworkData;
import com.dalveren.livechat.chatcore.network.executor.NetworkExecutor;
import com.dalveren.livechat.chatcore.network.executor.ResultCallback;
import com.dalveren.livechat.chatcore.network.service.ChatApi;
import com.dalveren.livechat.chatcore.token.TokenHolder;
import com.dalveren.livechat.chatcore.util.ChatInfoUtil;

import java.util.HashMap;

import retrofit2.Call;

public final class ChatMessageTask extends
    NetworkExecutor<ChatMessageTask.ChatMessageRequest, ResponseMessage> {

  public final ChatApi service;

  public ChatMessageTask(ChatApi service) {
    this.service = service;
  }

  @Override
  public final Call<NetworkData<ResponseMessage>> createCall(ResultCallback callback,
      Object req) {
    // A request of another type makes this cast throw and faults the task.
    ChatMessageRequest request = (ChatMessageRequest) req;
    if (service == null) {
      return null;
    } else {
      // Read at call time so a token refreshed after the request was built replaces the stored
      // header.
      String token = TokenHolder.accessToken;
      if (request == null) {
        throw new NullPointerException();
      }
      if (!TextUtils.isEmpty(token)) {
        request.headers.put("chat-access-token", token);
      }
      // The sequence id comes from the chat store at call time, not from the request, so each
      // execute fetches from the latest stored position for the current user id.
      ChatLocalCacheEntity entity = ChatManager.getInstance()
          .getChatStore().getEntity(ChatInfoUtil.getCurrentUserId());
      entity.getSeqId();
      return service.getChatMessage(request.headers, entity.getSeqId());
    }
  }

  /**
   * Holds only headers, each added when its value is non-empty.
   */
  public static final class ChatMessageRequest {
    public HashMap<String, String> headers = new HashMap();

    public ChatMessageRequest(String sessionKey, String tokenSuffix) {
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
