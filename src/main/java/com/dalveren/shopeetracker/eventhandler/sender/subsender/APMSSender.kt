/*
 * Packs cached entries into one protobuf Monitor.Info message for the APMS URL. buildPostData
 * hands each entry's data string to buildPostStringData, which decodes and packs them.
 * generateRequestBodyAndHeader then wraps the serialized bytes as an octet-stream body.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import android.util.Base64
import com.google.protobuf.ByteString
import com.dalveren.apms.model.Monitor
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.Logger
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

internal class APMSSender : EventSenderInterface<ByteArray> {
    override val eventType = 5
    override val needGzip = false
    /**
     * Set once when the sender is built. A null URL becomes an empty string, and later changes to
     * apmsTrackingUrl are not picked up by this instance.
     */
    override val endPoint = ShopeeTracker.getInstance().apmsTrackingUrl ?: ""
    override val shouldDeleteSet: HashSet<Long> = HashSet()

    override fun buildPostData(cacheModels: List<CacheModel>): ByteArray? {
        return buildPostStringData(cacheModels.map { it.data })
    }

    override fun buildPostStringData(cacheModels: List<String>): ByteArray? {
        val infoBuilder = Monitor.Info.newBuilder()
        val monitorInfoList = ArrayList<ByteString>()
        // Cached entries hold Base64-encoded protobuf payloads
        cacheModels.forEach {
            // A string that fails to decode is logged and skipped, so one bad entry does not drop
            // the rest of the batch.
            try {
                val decodeData = Base64.decode(it, Base64.NO_WRAP)
                val byteString = ByteString.copyFrom(decodeData)
                monitorInfoList.add(byteString)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
        // An empty input, or one where every entry failed, gives null instead of an empty message.
        if (monitorInfoList.isEmpty()) return null
        infoBuilder.addAllBase64Info(monitorInfoList)
        return infoBuilder.build().toByteArray()
    }

    override fun generateRequestBodyAndHeader(data: ByteArray): Pair<RequestBody, String?> {
        // The header part of the pair is null.
        return Pair(RequestBody.create("application/octet-stream".toMediaTypeOrNull(), data), null)
    }
}
