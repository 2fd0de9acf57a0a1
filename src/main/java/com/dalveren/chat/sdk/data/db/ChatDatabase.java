package com.dalveren.chat.sdk.data.db;

import com.dalveren.chat.sdk.data.db.dao.BizChatDao;
import com.dalveren.chat.sdk.data.db.dao.BizChatMessageDao;
import com.dalveren.chat.sdk.data.db.dao.ParticipantDao;

/**
 * Final concrete database type. It holds one DAO per chat table; the stores in
 * com.dalveren.chat.sdk.data.store read and write through them.
 */
public final class ChatDatabase extends ChatDatabaseBase {

  private final BizChatMessageDao messageDao = new BizChatMessageDao();
  private final BizChatDao bizChatDao = new BizChatDao();
  private final ParticipantDao participantDao = new ParticipantDao();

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
