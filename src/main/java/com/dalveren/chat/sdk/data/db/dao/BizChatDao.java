/*
 * ORMLite access for sp_biz_chat: getDao fetches the BizChatEntity Dao, keyed by the Long id
 * column, from the helper that ChatDatabase shares with its other DAOs, and BaseDao.queryForId
 * goes through it.
 */
package com.dalveren.chat.sdk.data.db.dao;

import com.dalveren.chat.sdk.data.db.ChatDatabaseHelper;
import com.dalveren.chat.sdk.data.db.entities.BizChatEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class BizChatDao extends BaseDao<BizChatEntity, Long> {

  private final ChatDatabaseHelper helper;

  public BizChatDao(ChatDatabaseHelper helper) {
    this.helper = helper;
  }

  @Override
  public Dao<BizChatEntity, Long> getDao() throws SQLException {
    return helper.getDao(BizChatEntity.class);
  }
}
