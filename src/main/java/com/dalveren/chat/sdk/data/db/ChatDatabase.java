package com.dalveren.chat.sdk.data.db;

import com.dalveren.chat.sdk.data.db.dao.BizChatDao;
import com.dalveren.chat.sdk.data.db.dao.BizChatMessageDao;
import com.dalveren.chat.sdk.data.db.dao.ParticipantDao;
import com.dalveren.app.application.ShopeeApplication;

/**
 * Final concrete database type. It holds one DAO per chat table; the stores in
 * com.dalveren.chat.sdk.data.store read and write through them.
 */
public final class ChatDatabase extends ChatDatabaseBase {

  private final ChatDatabaseHelper helper = new ChatDatabaseHelper(ShopeeApplication.get());
  private final BizChatMessageDao messageDao = new BizChatMessageDao(helper);
  private final BizChatDao bizChatDao = new BizChatDao(helper);
  private final ParticipantDao participantDao = new ParticipantDao(helper);

  public BizChatMessageDao getMessageDao() {
    return messageDao;
  }

  public BizChatDao getBizChatDao() {
    return bizChatDao;
  }

  public ParticipantDao getParticipantDao() {
    return participantDao;
  }

}
