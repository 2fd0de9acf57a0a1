/*
 * Lets one Runnable class carry three different deferred jobs by pairing a task selector with an
 * integer and an untyped object. run() switches on the selector and casts the object to the type
 * that job needs. Selector 1 writes a timestamped event row to a SQLite table, selector 0 passes
 * the integer and a ReactRoot to ReactInstanceManager, and every other selector forwards the
 * integer to an UnreadMessageManager.
 */
package com.facebook.shopee.react

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper
import com.facebook.shopee.react.uimanager.ReactRoot
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.luban.trackerinternal.base.eventHandler.EventDbConfig
import com.ixbevo.notification.UnreadMessageManager

/**
 * Runs one of several deferred tasks; [tag] picks the task, [number] and [payload] are its arguments.
 */
class DispatchRunnable(
    @JvmField val number: Int,
    @JvmField val tag: Int,
    @JvmField val payload: Any?
) : Runnable {

    /**
     * This constructor fixes the selector at 2, so run() takes the else branch and calls
     * dispatchChange(number) on the manager.
     */
    constructor(manager: UnreadMessageManager, number: Int) : this(number, 2, manager)

    override fun run() {
        when (tag) {
            0 -> ReactInstanceManager.g(number, payload as ReactRoot)
            1 -> {
                val jsonString = payload as String
                // Stores the event JSON in the local "event" table.
                try {
                    // Either the helper or its writable database may be null; in both cases the
                    // insert and the log line are skipped without any error.
                    val helper = EventDbConfig.database.value as SQLiteOpenHelper?
                    val writableDatabase = helper?.writableDatabase
                    if (writableDatabase != null) {
                        val contentValues = ContentValues()
                        // CREATED_AT is the wall-clock time in milliseconds when run() executes,
                        // TYPE reuses number, and VALUE holds the raw JSON text.
                        contentValues.put("CREATED_AT", System.currentTimeMillis())
                        contentValues.put("TYPE", number)
                        contentValues.put("VALUE", jsonString)
                        // insert returns the new row id, or -1 on failure; that value is only
                        // logged, not checked.
                        val result = writableDatabase.insert("event", null, contentValues)
                        LLog.verbose(
                            "CacheManager",
                            "add type: $number, jsonString: $jsonString, result:$result"
                        )
                    }
                } catch (e: Exception) {
                    // Exceptions from opening or writing the database go to the tracker's handler
                    // instead of escaping run().
                    Tracker.getInstance().handler.onException(e)
                }
            }
            else -> (payload as UnreadMessageManager).dispatchChange(number)
        }
    }
}
