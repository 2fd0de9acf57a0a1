/*
 * Reads and writes DBFriend rows through the ORMLite dao inherited from OrmDatabaseHelper. Upserts
 * are keyed by userId and keep each row's stored chat counter and activity time, which change only
 * through updateCounter and updateLastActivity. getContacts assembles raw SQL from optional
 * filters and maps each result row back to a DBFriend by column position. Every method catches its
 * exceptions; writes then return without effect on the caller, and reads return an empty list.
 */
package com.dalveren.friends.relation.phone_contact_relation.db.dao

import com.ixtefen.android.appkit.database.DatabaseHelper
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper
import com.ixtefen.android.appkit.logging.AppLogger
import com.j256.ormlite.dao.RawRowObjectMapper
import com.j256.ormlite.field.DataType
import com.j256.ormlite.table.TableUtils
import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend

class ContactDao(helper: DatabaseHelper) : OrmDatabaseHelper<DBFriend, Long>(helper, DBFriend::class.java) {

    /**
     * Runs all upserts inside one callBatchTasks call and mutates the passed objects. Example: a
     * stored chatCounter of 5 and an incoming value of 0 make the update write 5. With duplicate
     * userIds, the later entry overwrites the earlier one's fields but inherits its counters.
     */
    fun addOrUpdateFriends(friendList: List<DBFriend>) {
        try {
            dao.callBatchTasks {
                for (dbFriend in friendList) {
                    val old: DBFriend? = dao.queryForId(dbFriend.userId)
                    if (old == null) {
                        dao.create(dbFriend)
                    } else {
                        dbFriend.chatCounter = old.chatCounter
                        dbFriend.lastActivityTime = old.lastActivityTime
                        dao.update(dbFriend)
                    }
                }
            }
        } catch (ex: Exception) {
            AppLogger.d(ex)
        }
    }

    fun clear() {
        try {
            // Removes all rows but keeps the table itself.
            TableUtils.clearTable(dao.connectionSource, DBFriend::class.java)
        } catch (ex: Exception) {
            AppLogger.d(ex)
        }
    }

    fun delete(userIds: List<Long>) {
        try {
            val deleteBuilder = dao.deleteBuilder()
            // Deletes every row whose userId is in the list in one statement.
            deleteBuilder.where().`in`(DBFriend.COLUMN.USER_ID, userIds)
            deleteBuilder.delete()
        } catch (ex: Exception) {
            AppLogger.d(ex)
        }
    }

    /**
     * Null or empty userIds, onlyRegistered false and null displayRelations together select every
     * row; the conditions that are added are joined with AND.
     */
    fun getContacts(userIds: List<Long>?, onlyRegistered: Boolean, displayRelations: List<Int>?): List<DBFriend> {
        val baseSql = StringBuilder()
        val baseConditions = mutableListOf<String>()
        if (!userIds.isNullOrEmpty() || onlyRegistered || displayRelations != null) {
            // A non-empty id list takes precedence, so the userId > 0 condition is then not added.
            if (!userIds.isNullOrEmpty()) {
                // Ids are written into the SQL text as decimal Long values rather than bound as
                // parameters.
                baseConditions.add("${DBFriend.COLUMN.USER_ID} IN (${userIds.joinToString(", ")})")
            } else if (onlyRegistered) {
                // skip entries whose userId is 0
                baseConditions.add("${DBFriend.COLUMN.USER_ID} > 0")
            }
            displayRelations?.apply {
                val filterRelationCondition = StringBuilder(" ${DBFriend.COLUMN.RELATION} IN (${displayRelations.joinToString(", ")})")
                // relation 0 also matches rows whose relation is NULL
                if (displayRelations.contains(0)) {
                    // The parentheses keep the OR inside this condition once it is ANDed with the
                    // id condition.
                    filterRelationCondition.insert(0, "(")
                        .append(" OR ${DBFriend.COLUMN.RELATION} IS NULL)")
                }
                baseConditions.add(filterRelationCondition.toString())
            }
        }

        // Column order here must match the DataType array and the mapper indices below, and the
        // DBFriend constructor's parameter order.
        baseSql.append("SELECT ")
            .append(DBFriend.COLUMN.USER_ID)
            .append(", ")
            .append(DBFriend.COLUMN.USER_NAME)
            .append(", ")
            .append(DBFriend.COLUMN.SHOP_NAME)
            .append(", ")
            .append(DBFriend.COLUMN.PORTRAIT)
            .append(", ")
            .append(DBFriend.COLUMN.MASKED_PHONE_NUMBER)
            .append(", ")
            .append(DBFriend.COLUMN.RELATION)
            .append(", ")
            .append(DBFriend.COLUMN.CHAT_COUNTER)
            .append(", ")
            .append(DBFriend.COLUMN.LAST_ACTIVITY_TIME)
            .append(", ")
            .append(" ")
            .append(DBFriend.COLUMN.IS_SELLER)
            .append(", ")
            .append(DBFriend.COLUMN.PRIVACY_PHONE)
            .append(", ")
            .append(DBFriend.COLUMN.IS_MASKED)
            .append(" ").append("FROM ")
            .append("friend")
        if (baseConditions.isNotEmpty()) {
            // Example: onlyRegistered true and displayRelations [0, 3] append " WHERE userId > 0
            // AND ( relation IN (0, 3) OR relation IS NULL)".
            baseSql.append(baseConditions.joinToString(" AND ", " WHERE "))
        }

        return try {
            // Each DataType converts the column at the same index, and the mapper casts
            // resultValues by that index into the constructor's arguments.
            val raw = dao.queryRaw(
                baseSql.toString(),
                arrayOf(DataType.LONG, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER, DataType.STRING, DataType.BOOLEAN),
                RawRowObjectMapper { _, _, resultValues -> DBFriend(resultValues[0] as Long, resultValues[1] as String?, resultValues[2] as String?, resultValues[3] as String?, resultValues[4] as String?, resultValues[5] as Int, resultValues[6] as Int, resultValues[7] as Int, resultValues[8] as Int, resultValues[9] as String?, resultValues[10] as Boolean) }
            )
            raw.results
        } catch (ex: Exception) {
            AppLogger.d(ex)
            // Any failure while querying or mapping yields an empty list instead of a partial
            // result.
            listOf()
        }
    }

    fun getIds(): List<Long> {
        return try {
            // Only userId is selected, so the other fields of the returned objects keep their
            // defaults; only the ids are read.
            val friends = dao.queryBuilder().selectColumns(DBFriend.COLUMN.USER_ID).query()
            friends.map {
                it.userId
            }
        } catch (ex: Exception) {
            // Unlike the other methods, failures in this and the next two id queries are not
            // logged.
            listOf()
        }
    }

    fun getIdsWithMaskingEnabled(): List<Long> {
        return try {
            val friends = dao.queryBuilder().selectColumns(DBFriend.COLUMN.USER_ID)
            // Conditions are added to the same builder before query() runs, and rows with a NULL
            // flag are included.
            friends.where().isNull(DBFriend.COLUMN.IS_MASKED).or().eq(DBFriend.COLUMN.IS_MASKED, true)
            friends.query().map { it.userId }
        } catch (ex: Exception) {
            listOf()
        }
    }

    fun getTwoWayUserIds(): List<Long> {
        return try {
            val friends = dao.queryBuilder().selectColumns(DBFriend.COLUMN.USER_ID)
            // relation value 3 marks a two-way relation
            friends.where().eq(DBFriend.COLUMN.RELATION, 3)
            friends.query().map { it.userId }
        } catch (ex: Exception) {
            listOf()
        }
    }

    fun updateCounter(userId: Long) {
        try {
            val updateBuilder = dao.updateBuilder()
            updateBuilder.where().eq(DBFriend.COLUMN.USER_ID, userId)
            // The increment is done by SQL on the stored value rather than read and written back;
            // an unknown userId updates no row and raises no error.
            updateBuilder.updateColumnExpression(DBFriend.COLUMN.CHAT_COUNTER, "${DBFriend.COLUMN.CHAT_COUNTER} + 1")
            updateBuilder.update()
        } catch (ex: Exception) {
            AppLogger.d(ex)
        }
    }

    fun updateLastActivity(userId: Long, timestamp: Int) {
        try {
            val updateBuilder = dao.updateBuilder()
            updateBuilder.where().eq(DBFriend.COLUMN.USER_ID, userId)
            // Overwrites the stored time unconditionally, even with an older value.
            updateBuilder.updateColumnValue(DBFriend.COLUMN.LAST_ACTIVITY_TIME, timestamp)
            updateBuilder.update()
        } catch (ex: Exception) {
            AppLogger.d(ex)
        }
    }
}
