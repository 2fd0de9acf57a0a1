/*
 * Ends the current chat by POSTing a fixed JSON reason together with session, token, suffix and
 * region headers. The body is built once, when the request is constructed.
 */
package com.dalveren.livechat.chatcore.network.task;

import android.text.TextUtils;

import com.dalveren.livechat.chatcore.entity.NullEntity;
import com.dalveren.livechat.chatcore.network.executor.NetworkData;
import com.dalveren.livechat.chatcore.network.executor.NetworkExecutor;
import com.dalveren.livechat.chatcore.network.executor.ResultCallback;
import com.dalveren.livechat.chatcore.network.service.ChatApi;
import com.dalveren.livechat.chatcore.token.TokenHolder;
import com.dalveren.livechat.chatcore.util.ChatInfoUtil;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public final class EndChatTask extends
    NetworkExecutor<EndChatTask.EndChatRequest, NullEntity> {

  public final ChatApi service;

  public EndChatTask(ChatApi service) {
    this.service = service;
  }

  @Override
  public final Call<NetworkData<NullEntity>> createCall(ResultCallback callback,
      Object req) {
    // A request of another type makes this cast throw and faults the task.
    EndChatRequest request = (EndChatRequest) req;
    if (service == null) {
      return null;
    } else {
      // Read again so the newest non-empty token replaces whatever the request held.
      String token = TokenHolder.accessToken;
      if (request == null) {
        throw new NullPointerException();
      }
      if (!TextUtils.isEmpty(token)) {
        request.headers.put("chat-access-token", token);
      }
      return service.endChat(request.headers, request.body);
    }
  }

  /**
   * Holds the headers and the prebuilt JSON body. A request can be executed again with the same
   * body.
   */
  public static final class EndChatRequest {
    public HashMap<String, String> headers = new HashMap();
    public RequestBody body;

    public EndChatRequest(String sessionKey, String tokenSuffix) {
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

      // The body is always {"reason":"client"}. JSONObject.put only throws for a null name or a
      // non-finite number, so the catch is never reached here.
      JSONObject json = new JSONObject();
      try {
        json.put("reason", "client");
      } catch (JSONException e) {
        // do nothing.
      }
      // Sent as JSON encoded in UTF-8, which the endChat @Body parameter passes on without
      // conversion.
      body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
          json.toString());
    }
  }
}
