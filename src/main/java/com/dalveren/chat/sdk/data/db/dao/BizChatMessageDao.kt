/*
 * Reads chat message rows through ORMLite and fills a caller's QueryBuilder for paging through a
 * conversation. buildMessageQuery sets the ordering and the base filter. applyMessageCursor then
 * adds a bound relative to a cursor message. It only configures the builder, and the caller runs
 * the query.
 */
package com.dalveren.chat.sdk.data.db.dao

import com.dalveren.chat.sdk.data.db.ChatDatabaseHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder
import com.j256.ormlite.stmt.Where
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity
import com.dalveren.chat.sdk.data.proto.ChatMsgOpt
import java.sql.SQLException

internal class BizChatMessageDao(private val helper: ChatDatabaseHelper) : BaseDao<ChatMessageEntity, Long>() {

    @Throws(SQLException::class)
    override fun getDao(): Dao<ChatMessageEntity, Long> = helper.getDao(ChatMessageEntity::class.java)

    /**
     * Returns the first row with this chat_message_id. The result is null both when no row matches
     * and when the query throws SQLException.
     */
    fun findMessage(messageId: Long): ChatMessageEntity? = try {
        getDao().queryBuilder().where().eq("chat_message_id", messageId).queryForFirst()
    } catch (e: SQLException) {
        null
    }

    companion object {
        @Throws(SQLException::class)
        fun applyMessageCursor(queryBuilder: QueryBuilder<ChatMessageEntity, Long>,
                               convId: Long,
                               timeline: ChatMessageEntity,
                               limit: Int,
                               ascOrder: Boolean,
                               allowEqualToCursor: Boolean,
                               cursorAsc: Boolean) {
            var where = buildMessageQuery(queryBuilder, convId, limit, ascOrder)
            // Each comparison pushes one clause, and and(2) joins the last two. Example: a cursor
            // with id 50 and timestamp 1000, ascending, with equality not allowed, gives
            // chat_message_id > 50 AND timestamp >= 1000.
            if (cursorAsc) {
                if (allowEqualToCursor) {
                    where.ge("chat_message_id", timeline.messageId)
                } else {
                    where.gt("chat_message_id", timeline.messageId)
                }
                where = where.ge("timestamp", timeline.timestamp).and(2)
            } else {
                if (allowEqualToCursor) {
                    where.le("chat_message_id", timeline.messageId)
                } else {
                    where.lt("chat_message_id", timeline.messageId)
                }
                where = where.le("timestamp", timeline.timestamp).and(2)
            }
            where.and(2)
        }

        @Throws(SQLException::class)
        private fun buildMessageQuery(queryBuilder: QueryBuilder<ChatMessageEntity, Long>,
                                      chatId: Long,
                                      limit: Int,
                                      ascOrder: Boolean): Where<ChatMessageEntity, Long> {
            // Clauses stack in order. or(2) joins the two opt tests, and and(3) gives conv_id =
            // chatId AND timestamp >= limit AND (opt < 0 OR the cleared bit of opt is 0). Here
            // limit acts as a lower timestamp bound.
            return queryBuilder
                    .orderBy("timestamp", ascOrder)
                    .orderBy("chat_message_id", ascOrder)
                    .where().eq("conv_id", chatId).ge("timestamp", limit)
                    .lt("opt", 0)
                    .raw("`opt` & " + ChatMsgOpt.MSG_OPT_CLEARED.value + " = 0")
                    .or(2).and(3)
        }
    }
}
