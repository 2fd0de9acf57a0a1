package com.dalveren.chat.sdk.data.store;

import com.dalveren.chat.sdk.data.db.ChatDatabase;
import com.dalveren.chat.sdk.data.db.entities.BizChatEntity;

import java.sql.SQLException;

/**
 * Local store of biz chat conversations (table sp_biz_chat), one row per conv_id, through the
 * conversation DAO of the ChatDatabase.
 */
public class ConversationStore {

  private final ChatDatabase database;

  public ConversationStore(ChatDatabase database) {
    this.database = database;
  }

  /** The conversation with this conv id, or null. */
  public BizChatEntity getConversation(long convId) {
    try {
      return database.getBizChatDao().getDao().queryBuilder().where().eq("conv_id", convId)
          .queryForFirst();
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  /** Same as getConversation: the row to update, or null when the conversation is not stored. */
  public BizChatEntity findConversation(long convId) {
    return getConversation(convId);
  }

  public void saveConversation(BizChatEntity conversation) {
    try {
      database.getBizChatDao().getDao().createOrUpdate(conversation);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
