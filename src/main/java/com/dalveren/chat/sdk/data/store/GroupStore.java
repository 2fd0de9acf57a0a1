package com.dalveren.chat.sdk.data.store;

import com.dalveren.chat.sdk.data.db.ChatDatabase;
import com.dalveren.chat.sdk.data.db.entities.ChatParticipantEntity;

import java.sql.SQLException;

/**
 * Local store of the participants of biz chats (table sp_biz_chat_participant), through the
 * participant DAO of the ChatDatabase.
 */
public class GroupStore {

  private final ChatDatabase database;

  public GroupStore(ChatDatabase database) {
    this.database = database;
  }

  /** The participant row of the conversation, or null. */
  public ChatParticipantEntity getGroup(long convId) {
    try {
      return database.getParticipantDao().getDao().queryBuilder().where().eq("conv_id", convId)
          .queryForFirst();
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  public void saveGroup(ChatParticipantEntity participant) {
    try {
      database.getParticipantDao().getDao().createOrUpdate(participant);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
