/*
 * Callable that merges a fetched ResponseMessage into the presenter's cached chat entity. It then
 * posts the newest message and the entity through ThreadManager2 as a MultiEventRunnable.
 */
package com.dalveren.livechat.chatcore.presenter;

import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.dalveren.addon.screenshot.impl.MultiEventRunnable;
import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity;
import com.dalveren.livechat.chatcore.entity.ResponseMessage;
import com.dalveren.livechat.chatcore.util.ChatInfoUtil;

import java.util.concurrent.Callable;

public final class GetChatMessageTask implements Callable {

  public final ChatBotPresenter holder;
  public final ResponseMessage responseMessage;

  public GetChatMessageTask(ChatBotPresenter holder, ResponseMessage responseMessage) {
    this.holder = holder;
    this.responseMessage = responseMessage;
  }

  @Override
  public Object call() {
    ChatBotPresenter presenter = holder;
    try {
      // With no cached entity for the session, nothing is stored, posted or logged.
      ChatLocalCacheEntity entity = presenter.getChatEntity(presenter.sessionKey);
      if (entity != null) {
        responseMessage.getSeq_id();
        // A null or empty seq id keeps the cached one. Otherwise the new id is set and the entity
        // is written to the chat store under the current user id, not under the session key it was
        // read with.
        if (responseMessage.getSeq_id() != null && !responseMessage.getSeq_id().isEmpty()) {
          entity.setSeqId(responseMessage.getSeq_id());
          ChatManager.getInstance().getChatStore().putEntity(ChatInfoUtil.getCurrentUserId(), entity);
        }
        ResponseMessage.MessagesBean bean =
            ChatBotPresenter.findLatestMessage(presenter, entity, responseMessage.getMessages());
        ThreadManager2.getInstance().post(new MultiEventRunnable(2, presenter, bean, entity));
        presenter.logInfo("requestChatMessage onSuccess:" + responseMessage);
      }
    } catch (Throwable e) {
      // Any Throwable, including one from the store or the post, is logged with the response and
      // swallowed, so call always returns null.
      presenter.logInfo("getChatMessage error:" + responseMessage + "error:" + e);
    }

    return null;
  }
}
