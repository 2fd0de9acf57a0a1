/*
 * Shared upload path for one event type: handleData takes the upload lock, reads cached events,
 * drops ids already waiting for deletion, trims the batch by byte size, builds and compresses a
 * body, and posts it to endPoint. Implementers supply eventType, endPoint, the body builders and
 * shouldDeleteSet, which holds ids whose removal from the cache has not yet succeeded. After a
 * successful send the sent ids are removed from the cache. Success and failure callbacks for the
 * strategy and EventSendScheduler run as tasks on ExecutorsManager.dataService. sendDataDirectly
 * posts caller strings and does not read the cache.
 */
package com.dalveren.shopeetracker.eventhandler.sender

import com.dalveren.monitor.ExceptionReporter2
import com.dalveren.monitor.network.model.SubType
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.eventhandler.EventSendScheduler
import com.dalveren.shopeetracker.eventhandler.EventSenderManager
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.strategy.EventTypeStrategy
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.GzipUtil
import com.dalveren.shopeetracker.utils.HttpClientHelper
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.shopeetracker.utils.ZstdUtils
import java.io.IOException
import kotlin.math.min
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

internal interface EventSenderInterface<T> {

    val eventType: Int

    val endPoint: String

    /**
     * Defaults to true, so bodies are gzipped unless an implementer overrides this or zstd is
     * chosen.
     */
    val needGzip: Boolean
        get() = true

    /**
     * A null result makes sendDataDirectly return without sending or any callback; a null from
     * buildPostData makes handleData delete the loaded events unsent through deleteAction.
     */
    fun buildPostStringData(array: List<String>): T?

    fun buildPostData(events: List<CacheModel>): T?

    fun getUUID(): String = DeviceInfoManager.getFingerPrint()

    /**
     * Ids whose cache removal returned zero; loadData leaves them out, and delete and deleteAction
     * retry them, which works only if the implementer returns the same set on every access.
     */
    val shouldDeleteSet: HashSet<Long>

    /**
     * Looked up again on each access; null makes handleData and sendDataDirectly return without
     * uploading.
     */
    val strategy: EventTypeStrategy?
        get() = EventTypeStrategyManager.dic[eventType]

    /**
     * Retries removal of pending ids. Any nonzero count clears the whole set, even if fewer rows
     * were removed than ids held.
     */
    fun delete() {
        if (shouldDeleteSet.isEmpty()) return

        val delSum = CacheManager.removeByIds(shouldDeleteSet)
        if (delSum != 0) {
            shouldDeleteSet.clear()
        }
    }

    /**
     * Removes the given events and every pending id in one removeByIds call. A count of zero keeps
     * the whole merged set pending; any other count drops all of it from pending. Example: events
     * 5 and 6 with pending 9 give {5, 6, 9}; a count of 0 leaves shouldDeleteSet as {5, 6, 9}.
     */
    @Throws(Exception::class)
    fun deleteAction(events: List<CacheModel>) {
        val actionIdList = events.map { it.id }.toHashSet()

        Logger.debug("EVENT_SENDER", "before add delete actionIdList = $actionIdList")

        actionIdList.addAll(this.shouldDeleteSet)

        Logger.debug("EVENT_SENDER", "actionIdList = $actionIdList")
        val delSum: Int
        if (actionIdList.isNotEmpty()) {
            delSum = CacheManager.removeByIds(actionIdList)
            Logger.debug("EVENT_SENDER", "delete count = $delSum" + "actionIdList count = ${actionIdList.size}")
            if (delSum == 0) {
                this.shouldDeleteSet.addAll(actionIdList)
            } else {
                this.shouldDeleteSet.removeAll(actionIdList)
            }
        }
        Logger.debug("EVENT_SENDER", "shouldDeleteSet = ${this.shouldDeleteSet}")
    }

    /**
     * Returns a copy without events whose ids are pending deletion, so rows the cache failed to
     * remove are not sent again.
     */
    private fun filterDataByShouldDelete(
        userActions: List<CacheModel>
    ): List<CacheModel> {
        Logger.debug("EVENT_SENDER", "shouldDeleteSet = ${this.shouldDeleteSet}")
        val temp = userActions.toMutableList()
        temp.apply {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (shouldDeleteSet.contains(data.id)) {
                    iterator.remove()
                }
            }
        }
        Logger.debug("EVENT_SENDER", "should send userActions = $userActions")
        return temp
    }

    /**
     * Keeps the leading events while their running byte total stays within the batch limit. The
     * event that crosses it, and all later ones, wait for a later batch. Example: limit 1028096
     * and three events of 400000 bytes give totals 400000, 800000 and 1200000, so two are
     * returned. If the first event alone is over the limit, it is returned on its own. An event over
     * singleLimit is only logged and is still sent if it fits.
     */
    private fun filterDateByStrategy(events: List<CacheModel>): MutableList<CacheModel> {
        var totalSize = 0L
        val filteredEvents = mutableListOf<CacheModel>()
        // sizes in bytes: default batch limit, hard batch cap and default single event limit
        var limitSize = strategy?.maxDataSize ?: 1048576
        limitSize = min(limitSize, 1028096)
        val singleLimit = strategy?.singleMaxDataSize ?: 204800

        events.forEach {
            // Counts encoded bytes rather than characters, so multi-byte text weighs more than its
            // length.
            val singleSize = it.data.toByteArray().size.toLong()
            if (singleSize > singleLimit) {
                ShopeeTracker.getInstance().handler?.info("TrackingSDK filterDateByStrategy $singleSize > $singleLimit")
            }
            totalSize += singleSize
            // Without the isNotEmpty check, a first event over the limit would return an empty
            // batch on every cycle, and handleData would never send or delete it.
            if (totalSize > limitSize && filteredEvents.isNotEmpty()) {
                return filteredEvents // 返回超过限制前的数据
            }
            filteredEvents.add(it)
        }

        return filteredEvents // 大小未超过限制时的所有数据
    }

    /**
     * Returns the body and the Content-Encoding value. zstd is tried only when needZstd and
     * getZstdAvailable both hold. A null compress result records the failure with handleZstdFailed
     * and falls back to gzip for this request. The text sent is events.toString(), so T's toString
     * must produce the JSON payload.
     */
    fun generateRequestBodyAndHeader(events: T): Pair<RequestBody, String?> {
        val mediaType = "application/json".toMediaTypeOrNull()
        return if (needZstd && getZstdAvailable()) {
            val compressed = ZstdUtils.compress(events.toString().toByteArray())
            if (compressed == null) {
                EventSenderManager.handleZstdFailed()
                GzipUtil.createGzip(mediaType, events.toString())
            } else {
                RequestBody.create(mediaType, compressed) to "zstd"
            }
        } else if (needGzip) {
            GzipUtil.createGzip(mediaType, events.toString())
        } else {
            RequestBody.create(mediaType, events.toString()) to null
        }
    }

    /**
     * Defaults to false, so only implementers that override it use zstd.
     */
    val needZstd: Boolean
        get() = false

    /**
     * Needs the tracker-wide zstd flag and no zstd failure recorded in EventSenderManager.
     */
    fun getZstdAvailable(): Boolean = ShopeeTracker.getInstance().isEnableZstd && !EventSenderManager.sendZstdFailed

    /**
     * Runs one upload cycle. It returns without callbacks when the strategy is missing or
     * disallows upload, the endpoint is empty, lockUploading fails, or no events load. Once the
     * lock is taken, finally releases it on every path, including the returns inside try.
     */
    fun handleData() {
        val cStrategy = strategy
        if (cStrategy == null || !cStrategy.shouldUpload) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK handleData cStrategy == null || !cStrategy.shouldUpload type: ${eventType}")
            return
        }
        if (endPoint.isEmpty()) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK handleData endPoint.isEmpty() type: ${eventType}")
            return
        }
        if (!CacheManager.lockUploading()) {
            return
        }
        // Declared before try so the catch can report what was loaded; it stays empty if loadData
        // throws.
        var events = listOf<CacheModel>()
        try {
            events = loadData()
            if (events.isEmpty()) {
                return
            }
            // A batch that cannot be built is removed from the cache instead of being retried on
            // later cycles.
            val requestBody = buildPostData(events) ?: let {
                this.deleteAction(events)
                return
            }

            ShopeeTracker.getInstance().trackLogger?.onStartSendEvents("endpoint: ${endPoint}", events)
            val response = sendData(requestBody)
            // Error code 1003 or 1004 records a zstd or dictionary failure in EventSenderManager
            // instead of calling sendFailed, so the strategy gets no fail callback. Other bodies,
            // or no body, count as a plain failure. Failed events stay cached. A malformed JSON
            // body makes fromJson throw, which sends control to the catch.
            if (!response.isSuccessful) {
                val body = response.errorBody()?.string()
                body?.run {
                    val errorData = GsonUtils.gson.fromJson(body, ErrorResponse::class.java)
                    if (errorData != null && errorData.isZstdError) {
                        EventSenderManager.handleZstdFailed()
                    } else if (errorData != null && errorData.isZstdDicError) {
                        EventSenderManager.handleZstdDicFailed()
                    } else {
                        sendFailed()
                    }
                } ?: run {
                    sendFailed()
                }
                ShopeeTracker.getInstance().handler?.info("TrackingSDK response failed: body: $body type: ${eventType}")
            } else {
                // The sent ids are removed before the success callback is queued.
                sendSuccess(events)
                ShopeeTracker.getInstance().handler?.info("TrackingSDK response success: size: ${events.size} type: ${eventType}")
            }
        } catch (e: Exception) {
            // event type 6 is additionally reported through the monitor
            if (eventType == 6) {
                ExceptionReporter2.reportException(e, SubType.SEND_DATA)
            }
            // The events stay cached here too; sendException queues the fail callback and logs.
            sendException(events, e)

            ShopeeTracker.getInstance().handler?.info("TrackingSDK response exception: size: ${events.size} type: ${eventType}")
        } finally {
            CacheManager.unlockUploading()
        }
    }

    /**
     * Queries up to sendCount rows of this type and only then removes pending ids, so pending rows
     * still use up sendCount. Example: sendCount 10 with 3 pending leaves at most 7 to send.
     */
    fun loadData(): List<CacheModel> {
        val cStrategy = strategy ?: return emptyList()
        val data = loadDataFromDataBase(cStrategy)
        val filteredData = filterDataByShouldDelete(data)
        return filterDateByStrategy(filteredData)
    }

    private fun loadDataFromDataBase(cStrategy: EventTypeStrategy): List<CacheModel> {
        return CacheManager.queryAll(cStrategy.sendCount, eventType).ifEmpty {
            listOf()
        }
    }

    /**
     * Synchronous: execute() blocks the calling thread until the response arrives, and network
     * IOException reaches the caller's catch.
     */
    @Throws(IOException::class)
    fun sendData(requestBody: T): Response<ResponseBody> {
        val endPoint = endPoint
        val sendEventApi = HttpClientHelper.api
        val (requestBody, contentEncoding) = generateRequestBodyAndHeader(requestBody)
        return sendEventApi.send(endPoint, getUUID(), contentEncoding, requestBody).execute()
    }

    /**
     * Does not use the cache or the upload lock, so nothing is deleted on success and nothing is
     * kept for retry on failure. Unlike handleData, it does not check a failed response for zstd
     * error codes.
     */
    fun sendDataDirectly(data: List<String>) {
        val cStrategy = strategy
        if (cStrategy == null || !cStrategy.shouldUpload) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK handleData cStrategy == null || !cStrategy.shouldUpload type: ${eventType}")
            return
        }
        if (endPoint.isEmpty()) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK handleData endPoint.isEmpty() type: ${eventType}")
            return
        }
        if (data.isEmpty()) {
            return
        }

        val requestBody = buildPostStringData(data) ?: return

        try {
            val resp = sendData(requestBody)
            if (!resp.isSuccessful) {
                sendFailed()
            } else {
                ExecutorsManager.dataService.submit {
                    onDirectSendSuccessHandle(this)
                }
            }
        } catch (e: Exception) {
            // Exceptions for type 6 go only to the monitor. For other types the stack trace goes
            // to the handler.
            if (eventType == 6) {
                ExceptionReporter2.reportException(e, SubType.SEND_DATA)
            } else {
                ShopeeTracker.getInstance().handler?.info(e.stackTraceToString())
            }
            ExecutorsManager.dataService.submit {
                onDirectSendFailHandle(this)
            }
            Logger.debug(e)
        }
    }

    private fun sendException(events: List<CacheModel>, e: Exception) {
        ExecutorsManager.dataService.submit {
            onSendExceptionHandle(this)
        }
        Logger.debug(e)
        ShopeeTracker.getInstance().trackLogger?.onErrorSendEvents("Exception from api.send ${endPoint} Thread name: ${Thread.currentThread().name}", e, events)
        ShopeeTracker.getInstance().handler?.info(e.stackTraceToString())
    }

    private fun sendSuccess(events: List<CacheModel>) {
        deleteAction(events)
        ShopeeTracker.getInstance().trackLogger?.onSuccessSendEvents("endpoint: ${endPoint}", events)
        ExecutorsManager.dataService.submit {
            onSendSuccessHandle(this)
        }
    }

    /**
     * strategy is looked up again when this task runs on dataService, not taken from the upload
     * that queued it.
     */
    private fun onSendSuccessHandle(esi: EventSenderInterface<*>) {
        esi.strategy!!.successHandle()
        EventSendScheduler.handleSuccess()
    }

    private fun sendFailed() {
        ExecutorsManager.dataService.submit {
            onSendFailedHandle(this)
        }
    }

    /**
     * Uses ?. so failHandle is skipped if no strategy is found at that point, while the scheduler
     * is still told of the failure.
     */
    private fun onSendFailedHandle(esi: EventSenderInterface<*>) {
        esi.strategy?.failHandle()
        EventSendScheduler.handleFail()
    }

    private fun onDirectSendSuccessHandle(esi: EventSenderInterface<*>) {
        esi.strategy!!.successHandle()
        EventSendScheduler.handleSuccess()
    }

    fun onSendExceptionHandle(esi: EventSenderInterface<*>) {
        esi.strategy!!.failHandle()
        EventSendScheduler.handleFail()
    }

    private fun onDirectSendFailHandle(esi: EventSenderInterface<*>) {
        esi.strategy!!.failHandle()
        EventSendScheduler.handleFail()
    }
}
