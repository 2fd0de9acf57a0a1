/*
 * Sends events of type 6, preferring entries from the in-memory UBT cache over the inherited
 * loading path. Each loadData call records in sendFromMemory which source it used. The later
 * deleteAction call reads that flag to clear the same source, so loadData must run before
 * deleteAction for each batch. buildPostData parses each cached string into JSON and collects the
 * results into one JsonArray. Strings that fail to parse are reported and skipped.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.monitor.ExceptionReporter2
import com.dalveren.monitor.network.model.SubType
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

internal class UBTSender : EventSenderInterface<JsonElement> {
    /**
     * Type 6 has no case in URLConvert.handler, so endPoint is the tracking URL unchanged.
     */
    override val eventType: Int = 6
    /**
     * Computed once, when the sender is constructed, from the tracker singleton's current
     * trackingUrl.
     */
    override val endPoint: String = URLConvert.handler(
        ShopeeTracker.getInstance().trackingUrl, eventType
    )
    override val needZstd: Boolean = true

    /**
     * Written by every loadData call and read by deleteAction, so it always describes the most
     * recently loaded batch.
     */
    private var sendFromMemory: Boolean = false

    override val shouldDeleteSet: HashSet<Long> = hashSetOf()

    private fun loadDataFromUbtCache(): List<String> {
        // The strategy!! assertion relies on loadData checking strategy for null before calling
        // this. sendCount caps how many strings come back.
        return CacheManager.queryUbtMemoryCache(strategy!!.sendCount).takeIf { it.isNotEmpty() } ?: emptyList()
    }

    override fun deleteAction(cacheModels: List<CacheModel>) {
        if (sendFromMemory) {
            // Memory entries carry no real id (all are built with 0L), so removal goes by count: a
            // batch of 5 models removes 5 memory entries.
            CacheManager.removeUbtMemoryCache(cacheModels.size)
        } else {
            super.deleteAction(cacheModels)
        }
    }

    override fun generateRequestBodyAndHeader(postData: JsonElement): Pair<RequestBody, String?> {
        return super.generateRequestBodyAndHeader(postData)
    }

    override fun loadData(): List<CacheModel> {
        if (strategy == null) return emptyList()
        val memoryData = loadDataFromUbtCache()
        if (memoryData.isNotEmpty()) {
            // Set before returning so that the matching deleteAction takes the memory branch.
            sendFromMemory = true
            // Reading from the memory cache is reported only once
            if (!ExceptionReporter2.queryFromMemoryReported) {
                ExceptionReporter2.queryFromMemoryReported = true
                ExceptionReporter2.reportException(Exception(), SubType.QueryFromMemory, "Query from Memory")
            }
            // Each string is wrapped as a CacheModel with id 0L and this sender's event type.
            return memoryData.map { CacheModel(0L, eventType, it) }
        }
        // Reset so that a batch loaded through the inherited path is deleted through the inherited
        // path too.
        sendFromMemory = false
        return super.loadData()
    }

    @Throws(IOException::class)
    override fun sendData(postData: JsonElement): Response<ResponseBody> {
        return super.sendData(postData)
    }

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        val stringTEB = cacheModels.map { it.data }
        return buildPostStringData(stringTEB)
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val event = JsonArray()
        cacheModels.forEach { string ->
            try {
                val jsonElement: JsonElement = GsonUtils.fromStringWithoutCatch(string)
                event.add(jsonElement)
            } catch (e: Exception) {
                // A string that fails to parse is reported with its raw data, and the loop goes on
                // with the rest.
                ExceptionReporter2.reportException(
                    e, SubType.DATABASE_TO_BODY, data = string
                )
            }
        }
        // If every string failed to parse, or the list was empty, the result is null rather than
        // an empty array.
        if (event.size() == 0) return null
        return event
    }

    override fun handleData() {
        super.handleData()
    }

    override fun delete() {
        super.delete()
    }

    override fun sendDataDirectly(data: List<String>) {
        super.sendDataDirectly(data)
    }

}
