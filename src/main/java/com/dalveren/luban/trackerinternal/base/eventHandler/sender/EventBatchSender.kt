package com.dalveren.luban.trackerinternal.base.eventHandler.sender

import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.luban.trackerinternal.base.deviceinfo.DeviceFingerprint
import com.dalveren.luban.trackerinternal.base.eventHandler.EventDbConfig
import com.dalveren.luban.trackerinternal.base.eventHandler.EventSender as PeriodicSender
import com.dalveren.luban.trackerinternal.base.eventHandler.cache.CacheModel2
import com.dalveren.luban.trackerinternal.base.interceptors.GzipRequestBody
import com.dalveren.luban.trackerinternal.base.strategy.StrategyManager
import com.dalveren.luban.trackerinternal.base.utils.HttpClientHolder
import java.util.Collections
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the cached events of one type to the tracker's endpoint in batches of at most the
 * strategy's current threshold, oldest first. [ids] holds the rows sent but not yet deleted from
 * the cache; a batch that fails stays cached and goes again with the next send.
 */
class EventBatchSender(val type: Int = 1) : EventSender<CacheModel2> {

    /** The batch size and send interval of this sender; a sent batch puts both back to the defaults. */
    class Strategy(val defaultInterval: Long, val defaultThreshold: Int) {
        @Volatile
        var currentInterval: Long = defaultInterval

        @Volatile
        var currentThreshold: Int = defaultThreshold
    }

    val ids: MutableSet<Long> = Collections.synchronizedSet(HashSet())

    private val strategy = Strategy(PeriodicSender.DEFAULT_INTERVAL_SECONDS, DEFAULT_BATCH_SIZE)

    fun getStrategy(): Strategy? = strategy

    fun endpoint(): String = Tracker.getInstance().endpointUrl

    /**
     * Does nothing before the tracker is initialised, while it is disabled, or for a type with no
     * enabled strategy (such events are not stored either).
     */
    fun send() {
        if (!Tracker.isInitialized) {
            return
        }
        val tracker = Tracker.getInstance()
        if (!tracker.enabled || StrategyManager.strategies[type]?.enabled != true) {
            return
        }
        val batch = readBatch(strategy.currentThreshold)
        if (batch.isEmpty()) {
            return
        }
        val tag = "type_$type"
        tracker.sink?.onStartSendEvents(tag)
        try {
            val body = GzipRequestBody(toJson(batch).toString().toRequestBody("application/json".toMediaTypeOrNull()))
            val response = HttpClientHolder.retrofit.create(EventUploadApi::class.java)
                .upload(endpoint(), DeviceFingerprint.getFingerprint(), body)
                .execute()
            response.body()?.close()
            if (!response.isSuccessful) {
                throw IllegalStateException("upload failed, code: ${response.code()}")
            }
            tracker.sink?.onSuccessSendEvents(tag)
            EventSender.BatchSubmitter.submitBatch(this, batch)
        } catch (e: Exception) {
            tracker.sink?.onErrorSendEvents(tag, e)
            PeriodicSender.exceptionHandler?.onException(e)
        }
    }

    /** The oldest cached rows of this type, ids not already sent. */
    private fun readBatch(limit: Int): List<CacheModel2> {
        val result = ArrayList<CacheModel2>()
        val db = EventDbConfig.database.value?.readableDatabase ?: return result
        val columns = EventDbConfig.columns
        db.query(
            "event", columns, "TYPE = ?", arrayOf(type.toString()),
            null, null, "ID ASC", null
        ).use { cursor ->
            while (result.size < limit.coerceAtLeast(1) && cursor.moveToNext()) {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow("ID"))
                if (ids.contains(id)) {
                    continue
                }
                val value = cursor.getString(cursor.getColumnIndexOrThrow("VALUE")) ?: continue
                result.add(CacheModel2(id, cursor.getInt(cursor.getColumnIndexOrThrow("TYPE")), value))
            }
        }
        return result
    }

    /** Each cached value is one event's JSON; a value that is not a JSON object goes as a string. */
    private fun toJson(batch: List<CacheModel2>): JSONArray {
        val array = JSONArray()
        batch.forEach { model ->
            try {
                array.put(JSONObject(model.data))
            } catch (e: Exception) {
                array.put(model.data)
            }
        }
        return array
    }

    companion object {
        const val DEFAULT_BATCH_SIZE = 50
    }
}
