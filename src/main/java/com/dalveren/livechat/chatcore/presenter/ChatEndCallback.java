/*
 * Result callback for a chat-end request that only logs, through the presenter, whether the
 * request succeeded or failed; the response body and the error code and message are not used.
 */
package com.dalveren.livechat.chatcore.presenter;

import com.dalveren.livechat.chatcore.entity.NullEntity;
import com.dalveren.livechat.chatcore.network.executor.ResultCallback;

public final class ChatEndCallback implements ResultCallback<NullEntity> {

  public final ChatBotPresenter presenter;

  public ChatEndCallback(ChatBotPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(NullEntity responseData) {
    presenter.logInfo("requestChatEnd onSuccess");
  }

  @Override
  public void onFailed(int err, String msg) {
    presenter.logInfo("requestChatEnd onFailed");
  }
}
