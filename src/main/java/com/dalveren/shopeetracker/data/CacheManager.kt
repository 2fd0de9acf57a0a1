package com.dalveren.shopeetracker.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.duration.model.DurationModel
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.rcmd.RCMDRule
import com.dalveren.shopeetracker.utils.Logger
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The tracker's store: events wait in the database until a sender uploads and removes them, cached
 * durations outlive the process, and small string settings are kept beside them. UBT events that
 * can't be written to the database wait in memory instead.
 */
object CacheManager {

    private const val DB_NAME = "shopee_tracker.db"
    private const val DB_VERSION = 2
    private const val TABLE_EVENT = "event"
    private const val TABLE_DURATION = "duration"
    private const val TABLE_SP = "sp"
    private const val TABLE_RCMD = "rcmd"
    private const val UBT_TYPE = 6

    /**
     * Events older than this are dropped by deleteLegacyData.
     */
    private val LEGACY_AGE_MILLIS = TimeUnit.DAYS.toMillis(7)

    private val uploading = AtomicBoolean(false)

    private val ubtMemoryCache = LinkedList<String>()

    private val helper: DbHelper by lazy { DbHelper(ShopeeTracker.getInstance().context) }

    private val db: SQLiteDatabase
        get() = helper.writableDatabase

    /**
     * The next sequence number of the session's events.
     */
    val sequenceID: Long
        get() = SessionManager.getSequenceId()

    val sessionID: String
        get() = SessionManager.getSessionId()

    /**
     * Stores one event; the row id, or null when it could not be kept anywhere.
     */
    fun add(type: Int, data: String): Long? {
        return try {
            val id = db.insert(TABLE_EVENT, null, eventValues(type, data))
            if (id == -1L) keepInMemory(type, data) else id
        } catch (e: Exception) {
            Logger.debug(e)
            keepInMemory(type, data)
        }
    }

    /**
     * Stores one event in the memory-mapped queue, or in the database when the queue refuses it.
     */
    fun addMMAP(type: Int, data: String): Any? {
        val processor = ShopeeTracker.getInstance().ubtMMAPProcess
        if (processor != null && processor.insertData(data, type)) {
            return true
        }
        return add(type, data)
    }

    /**
     * Moves what the memory-mapped queue holds into the database.
     */
    fun flushMMAP() {
        ShopeeTracker.getInstance().ubtMMAPProcess?.flush()
    }

    fun batchAdd(pairs: List<Pair<Int, String>>) {
        insertAll(pairs)
    }

    fun batchAdd(type: Int, datas: List<String>) {
        insertAll(datas.map { type to it })
    }

    private fun insertAll(pairs: List<Pair<Int, String>>) {
        if (pairs.isEmpty()) return
        val database = db
        database.beginTransaction()
        try {
            for ((type, data) in pairs) {
                database.insert(TABLE_EVENT, null, eventValues(type, data))
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Up to count events of a type, oldest first.
     */
    fun queryAll(count: Int, type: Int): List<CacheModel> {
        val result = ArrayList<CacheModel>()
        db.query(
            TABLE_EVENT, arrayOf("id", "type", "data"), "type = ?", arrayOf(type.toString()),
            null, null, "id ASC", count.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(CacheModel(cursor.getLong(0), cursor.getInt(1), cursor.getString(2)))
            }
        }
        return result
    }

    /**
     * Removes the events with these ids; the number removed.
     */
    fun removeByIds(ids: Set<Long>): Int {
        if (ids.isEmpty()) return 0
        return try {
            val placeholders = ids.joinToString(",") { "?" }
            db.delete(TABLE_EVENT, "id IN ($placeholders)", ids.map { it.toString() }.toTypedArray())
        } catch (e: Exception) {
            Logger.debug(e)
            0
        }
    }

    /**
     * Drops events kept longer than a week, which no upload will take any more.
     */
    fun deleteLegacyData() {
        try {
            val before = System.currentTimeMillis() - LEGACY_AGE_MILLIS
            db.delete(TABLE_EVENT, "timestamp < ?", arrayOf(before.toString()))
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    /**
     * Only one upload runs at a time: true when this caller may upload.
     */
    fun lockUploading(): Boolean = uploading.compareAndSet(false, true)

    fun unlockUploading() {
        uploading.set(false)
    }

    /**
     * Writes a duration's row, replacing the earlier row of the same uid.
     */
    fun addOrUpdate(values: ContentValues) {
        try {
            db.insertWithOnConflict(TABLE_DURATION, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    /**
     * The durations cached before the given time, that is by an earlier run of the app.
     */
    fun queryAllDuration(timestamp: Long): List<DurationModel> {
        val result = ArrayList<DurationModel>()
        try {
            db.query(
                TABLE_DURATION, arrayOf(CacheHelper.COLUMN_DATA), "${CacheHelper.COLUMN_TIMESTAMP} < ?",
                arrayOf(timestamp.toString()), null, null, null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    CacheHelper.toDurationModel(cursor.getString(0))?.let { result.add(it) }
                }
            }
        } catch (e: Exception) {
            Logger.debug(e)
        }
        return result
    }

    fun removeDurationByUIds(uids: Set<String>) {
        if (uids.isEmpty()) return
        try {
            val placeholders = uids.joinToString(",") { "?" }
            db.delete(TABLE_DURATION, "${CacheHelper.COLUMN_UID} IN ($placeholders)", uids.toTypedArray())
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    fun querySPString(key: String): String? {
        return try {
            db.query(TABLE_SP, arrayOf("value"), "key = ?", arrayOf(key), null, null, null).use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            Logger.debug(e)
            null
        }
    }

    fun setSPString(key: String, value: String) {
        try {
            val values = ContentValues().apply {
                put("key", key)
                put("value", value)
            }
            db.insertWithOnConflict(TABLE_SP, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    /**
     * Up to count UBT events waiting in memory, oldest first.
     */
    fun queryUbtMemoryCache(count: Int): List<String> {
        synchronized(ubtMemoryCache) {
            return ubtMemoryCache.take(count)
        }
    }

    /**
     * Drops the count oldest UBT events waiting in memory.
     */
    fun removeUbtMemoryCache(count: Int) {
        synchronized(ubtMemoryCache) {
            repeat(minOf(count, ubtMemoryCache.size)) { ubtMemoryCache.removeFirst() }
        }
    }

    /**
     * Keeps one event for recommendations under a rule's key.
     */
    fun addRCMD(key: String, data: String) {
        try {
            val values = ContentValues().apply {
                put("rule", key)
                put("data", data)
                put("timestamp", System.currentTimeMillis())
            }
            db.insert(TABLE_RCMD, null, values)
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    /**
     * The newest count events kept under a rule's key, newest first; all of them when count is 0
     * or less.
     */
    fun queryRCMD(key: String, count: Int): List<String> {
        val result = ArrayList<String>()
        try {
            db.query(
                TABLE_RCMD, arrayOf("data"), "rule = ?", arrayOf(key), null, null, "id DESC",
                if (count > 0) count.toString() else null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0))
                }
            }
        } catch (e: Exception) {
            Logger.debug(e)
        }
        return result
    }

    /**
     * Drops the recommendation events kept longer than the given number of seconds.
     */
    fun deleteRCMDByTimestamp(durationLimitSecond: Long) {
        try {
            val before = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(durationLimitSecond)
            db.delete(TABLE_RCMD, "timestamp < ?", arrayOf(before.toString()))
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    /**
     * Keeps only the newest count events of each rule.
     */
    fun deleteRCMDByCount(rules: List<RCMDRule>) {
        for (rule in rules) {
            try {
                db.delete(
                    TABLE_RCMD,
                    "rule = ? AND id NOT IN (SELECT id FROM $TABLE_RCMD WHERE rule = ? ORDER BY id DESC LIMIT ?)",
                    arrayOf(rule.key, rule.key, maxOf(rule.count, 0).toString())
                )
            } catch (e: Exception) {
                Logger.debug(e)
            }
        }
    }

    private fun keepInMemory(type: Int, data: String): Long? {
        if (type != UBT_TYPE) return null
        synchronized(ubtMemoryCache) {
            ubtMemoryCache.add(data)
        }
        return 0L
    }

    private fun eventValues(type: Int, data: String): ContentValues {
        return ContentValues().apply {
            put("type", type)
            put("data", data)
            put("timestamp", System.currentTimeMillis())
        }
    }

    private class DbHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE_EVENT (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, " +
                    "data TEXT NOT NULL, timestamp INTEGER NOT NULL)"
            )
            db.execSQL(
                "CREATE TABLE $TABLE_DURATION (${CacheHelper.COLUMN_UID} TEXT PRIMARY KEY, " +
                    "${CacheHelper.COLUMN_DATA} TEXT NOT NULL, ${CacheHelper.COLUMN_TIMESTAMP} INTEGER NOT NULL)"
            )
            db.execSQL("CREATE TABLE $TABLE_SP (key TEXT PRIMARY KEY, value TEXT)")
            createRcmdTable(db)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            if (oldVersion < 2) createRcmdTable(db)
        }

        private fun createRcmdTable(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_RCMD (id INTEGER PRIMARY KEY AUTOINCREMENT, rule TEXT NOT NULL, " +
                    "data TEXT NOT NULL, timestamp INTEGER NOT NULL)"
            )
        }
    }
}
