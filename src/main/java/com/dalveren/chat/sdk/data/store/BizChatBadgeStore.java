package com.dalveren.chat.sdk.data.store;

import com.dalveren.chat.sdk.data.db.ChatDatabase;
import com.dalveren.chat.sdk.data.db.entities.BizChatEntity;
import com.dalveren.chat.sdk.data.proto.ChatBizID;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * Badge side of the biz chat conversations (table sp_biz_chat): the newest message id received
 * locally, which the unread-badge requests start from. SPX logistics chats are counted apart.
 */
public class BizChatBadgeStore {

  private final ChatDatabase database;

  public BizChatBadgeStore(ChatDatabase database) {
    this.database = database;
  }

  private long maxLastMsgId(boolean spx, Integer level) {
    try {
      QueryBuilder<BizChatEntity, Long> builder = database.getBizChatDao().getDao().queryBuilder();
      builder.orderBy("last_msg_id", false);
      Where<BizChatEntity, Long> where = builder.where();
      int spxBizId = ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.getValue();
      if (spx) {
        where.eq("biz_id", spxBizId);
      } else {
        where.ne("biz_id", spxBizId);
      }
      if (level != null) {
        where.and().eq("level", level);
      }
      BizChatEntity newest = builder.queryForFirst();
      return newest == null ? 0L : newest.getLastMsgId();
    } catch (SQLException e) {
      e.printStackTrace();
      return 0L;
    }
  }

  /** Newest last message id over the conversations other than SPX logistics chats. */
  public long getMaxLastReceivedMsgId() {
    return maxLastMsgId(false, null);
  }

  /** As getMaxLastReceivedMsgId, for the conversations of one group (level). */
  public long getMaxLastReceivedMsgIdByGroup(int group) {
    return maxLastMsgId(false, group);
  }

  /** Newest last message id over the SPX logistics chats. */
  public long getSpxMaxLastReceivedMsgId() {
    return maxLastMsgId(true, null);
  }
}
