package com.dalveren.chat.sdk.data.store;

import com.dalveren.chat.sdk.data.db.ChatDatabase;
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity;
import com.dalveren.chat.sdk.data.proto.ChatMsgOpt;
import com.dalveren.plugins.chatinterface.cleanup.MessageCleanupRuleData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local store of biz chat messages (table sp_biz_chat_message). Reads and writes go through the
 * message DAO of the ChatDatabase; a failed query is logged as an empty result.
 */
public class MessageStore {

  private final ChatDatabase database;

  public MessageStore(ChatDatabase database) {
    this.database = database;
  }

  private Dao<ChatMessageEntity, Long> dao() throws SQLException {
    return database.getMessageDao().getDao();
  }

  /** Inserts the message, or updates the row with its generated id. */
  public void saveMessage(ChatMessageEntity message) {
    try {
      dao().createOrUpdate(message);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void updateMessages(List<ChatMessageEntity> messages) {
    try {
      Dao<ChatMessageEntity, Long> dao = dao();
      for (ChatMessageEntity message : messages) {
        dao.createOrUpdate(message);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /** The stored message with this message id; null when there is none. */
  public ChatMessageEntity getMessageById(long messageId) {
    try {
      return dao().queryBuilder().where().eq("chat_message_id", messageId).queryForFirst();
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  public ChatMessageEntity getMessageByRequestId(String requestId) {
    try {
      return dao().queryBuilder().where().eq("requestId", requestId).queryForFirst();
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  public void deleteMessage(ChatMessageEntity message) {
    try {
      dao().delete(message);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes the messages older than expiry (seconds) that match the rule: its option bits, its
   * message types and, if given, a creation time they are older than.
   */
  public int deleteMessages(long expiry, MessageCleanupRuleData rule) {
    try {
      DeleteBuilder<ChatMessageEntity, Long> builder = dao().deleteBuilder();
      Where<ChatMessageEntity, Long> where = builder.where().lt("timestamp", expiry);
      if (rule.getMsgOpt() != null) {
        where.and().raw("`opt` & " + rule.getMsgOpt() + " != 0");
      }
      if (rule.getMsgTypeList() != null && !rule.getMsgTypeList().isEmpty()) {
        where.and().in("type", rule.getMsgTypeList());
      }
      if (rule.getCreateTime() != null) {
        where.and().lt("timestamp", rule.getCreateTime());
      }
      return builder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
      return 0;
    }
  }

  private QueryBuilder<ChatMessageEntity, Long> conversationQuery(boolean ascending)
      throws SQLException {
    QueryBuilder<ChatMessageEntity, Long> builder = dao().queryBuilder();
    builder.orderBy("timestamp", ascending).orderBy("chat_message_id", ascending);
    return builder;
  }

  private static Where<ChatMessageEntity, Long> notCleared(Where<ChatMessageEntity, Long> where,
      long convId, int bizId) throws SQLException {
    return where.eq("conv_id", convId).and().eq("biz_id", bizId).and()
        .raw("`opt` & " + ChatMsgOpt.MSG_OPT_CLEARED.getValue() + " = 0");
  }

  /** The latest messages of the conversation, newest first: one more than size, so a caller sees if more exist. */
  public List<ChatMessageEntity> getNewerMessages(long convId, int bizId, int size) {
    try {
      QueryBuilder<ChatMessageEntity, Long> builder = conversationQuery(false);
      notCleared(builder.where(), convId, bizId);
      return builder.limit((long) size + 1).query();
    } catch (SQLException e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }

  /** Messages before fromMsgId, newest first: one more than size, so a caller sees if more exist. */
  public List<ChatMessageEntity> getOlderMessages(long convId, long fromMsgId, int bizId, int size) {
    try {
      QueryBuilder<ChatMessageEntity, Long> builder = conversationQuery(false);
      notCleared(builder.where(), convId, bizId).and().lt("chat_message_id", fromMsgId);
      return builder.limit((long) size + 1).query();
    } catch (SQLException e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }

  /** The limit latest messages of the conversation, newest first. */
  public List<ChatMessageEntity> getConversationMessages(long convId, int limit, int bizId) {
    try {
      QueryBuilder<ChatMessageEntity, Long> builder = conversationQuery(false);
      notCleared(builder.where(), convId, bizId);
      return builder.limit((long) limit).query();
    } catch (SQLException e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }

  /** The messages of this biz with these message ids, by message id. */
  public Map<Long, ChatMessageEntity> getMessagesByIds(int bizId, List<Long> ids) {
    Map<Long, ChatMessageEntity> result = new LinkedHashMap<>();
    if (ids.isEmpty()) {
      return result;
    }
    try {
      List<ChatMessageEntity> rows = dao().queryBuilder().where()
          .eq("biz_id", bizId).and().in("chat_message_id", ids).query();
      for (ChatMessageEntity row : rows) {
        result.put(row.getMessageId(), row);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return result;
  }
}
