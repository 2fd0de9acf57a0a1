/*
 * ORMLite access for sp_biz_chat_participant: every getDao call asks the helper for the
 * ChatParticipantEntity Dao with a Long key, which BaseDao.queryForId uses to look rows up by
 * generated id.
 */
package com.dalveren.chat.sdk.data.db.dao;

import com.dalveren.chat.sdk.data.db.ChatDatabaseHelper;
import com.dalveren.chat.sdk.data.db.entities.ChatParticipantEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class ParticipantDao extends BaseDao<ChatParticipantEntity, Long> {

  private final ChatDatabaseHelper helper;

  public ParticipantDao(ChatDatabaseHelper helper) {
    this.helper = helper;
  }

  @Override
  public Dao<ChatParticipantEntity, Long> getDao() throws SQLException {
    return helper.getDao(ChatParticipantEntity.class);
  }
}
