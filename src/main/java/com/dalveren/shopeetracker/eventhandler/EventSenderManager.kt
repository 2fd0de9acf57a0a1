/*
 * Routes tracking events to per-type senders. Init registers one sender per event type. Callers
 * then flush one type, flush all types, or pass ready-made data straight to a sender. A flush is
 * gated by a process check computed once, may first flush the memory-mapped cache, and then runs
 * the sender's handleData on the network executor. A zstd-failure flag lives in memory and is also
 * persisted through CacheManager, so a later start reads it back.
 */
package com.dalveren.shopeetracker.eventhandler

import android.content.pm.PackageManager
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.eventhandler.sender.subsender.APMSSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.APMSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.AdsSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.BurstSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.ClipSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.DataPointSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.RealtimeSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.UBTActionInstallRealtimeSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.UBTActionInstallSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.UBTAffiliateSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.UBTSender
import com.dalveren.shopeetracker.interfaces.TaskWrapper
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.shopeetracker.utils.ProcessUtils
import java.util.LinkedHashMap
import java.util.concurrent.ScheduledExecutorService

object EventSenderManager {

    /**
     * Keyed by each sender's eventType and kept in insertion order, so sendEvents and delete visit
     * senders in the order they are registered in init.
     */
    private val eventSenderMap = LinkedHashMap<Int, EventSenderInterface<*>>()

    internal var sendZstdFailed = false

    /**
     * Computed on first use and then cached. It is true when sub-process sending is enabled,
     * otherwise true only in the main process; any exception gives false for the rest of the
     * process's life.
     */
    private val enableSendData: Boolean by lazy {
        try {
            var result = ShopeeTracker.getInstance().enableSubProcessSender()
            if (!result) {
                val appInfo = ShopeeTracker.getInstance().context
                    .applicationContext
                    .packageManager
                    .getApplicationInfo(
                        ShopeeTracker.getInstance().context.applicationContext.packageName,
                        PackageManager.GET_META_DATA
                    )
                result = ProcessUtils.isMainProcess(
                    ShopeeTracker.getInstance().context,
                    appInfo.metaData
                )
            }
            result
        } catch (e: Exception) {
            ShopeeTracker.getInstance().handler?.info("enableSendData error, ${e.stackTraceToString()}")
            false
        }
    }



    /**
     * A duplicated eventType makes register throw, which fails initialisation of the whole object.
     */
    init {
        register(UBTSender())
        register(RealtimeSender())
        register(AdsSender())
        register(APMSSender())
        register(DataPointSender())
        register(APMSender())
        register(UBTAffiliateSender())
        register(UBTActionInstallSender())
        register(UBTActionInstallRealtimeSender())
        register(BurstSender())
        register(ClipSender())

        // The flag starts true only when the stored marker equals the same literal that
        // handleZstdDicFailed writes; any other stored value leaves it false.
        sendZstdFailed =
            CacheManager.querySPString("LATEAST_ZSTD_DIC_FAILED_SDK_VERSION") == "4.8.5"
    }

    private fun register(esi: EventSenderInterface<*>) {
        if (eventSenderMap[esi.eventType] != null) {
            throw Exception("Please check event sender, duplicated event type: ${esi.eventType}")
        }
        eventSenderMap[esi.eventType] = esi
    }

    fun delete() {
        // the executor is only fetched here; deletion runs on the calling thread
        ExecutorsManager.networkService
        for (esi in eventSenderMap.values) {
            esi.delete()
        }
    }

    /**
     * use zstd dictionary to send data failed since target sdk version
     */
    fun handleZstdDicFailed() {
        // Sets the flag for this process, then persists the marker that init reads back on the
        // next start.
        handleZstdFailed()
        CacheManager.setSPString("LATEAST_ZSTD_DIC_FAILED_SDK_VERSION", "4.8.5")
    }

    /**
     * Skips both the enableSendData gate and the executor: data reaches the sender on the calling
     * thread, and an unregistered type is silently ignored.
     */
    fun sendDirectly(type: Int, data: MutableList<String>) {
        val eventSender = eventSenderMap[type] ?: return
        eventSender.sendDataDirectly(data)
    }

    fun sendEventByType(eventType: Int) {
        if (!enableSendData) return

        ShopeeTracker.getInstance().ubtMMAPProcess
            ?.let {
                // The flush runs on the calling thread before the task is queued, so the sender
                // later reads data already written out of the mapped buffer.
                if (it.shouldUseMMAP(eventType)) {
                    CacheManager.flushMMAP()
                }
            }
        // EventSender#handleData runs on the network executor
        val networkService: ScheduledExecutorService = ExecutorsManager.networkService
        ExecutorProxy.execute(
            TaskWrapper.wrap(Runnable {
                // Exceptions from handleData are caught inside the task and only logged; an
                // unregistered type does nothing.
                try {
                    eventSenderMap[eventType]?.apply {
                        handleData()
                    }
                } catch (e: Exception) {
                    Logger.debug(e)
                }
            }),
            networkService
        )
    }

    fun sendEvents() {
        ShopeeTracker.getInstance().handler?.info("TrackingSDK trigger sendEvents")
        // Each type is queued as its own task, so one sender's failure does not stop the others.
        for (key in eventSenderMap.keys) {
            sendEventByType(key)
        }
    }

    fun getSendZstdFailed(): Boolean {
        return sendZstdFailed
    }

    fun handleZstdFailed() {
        this.sendZstdFailed = true
    }
}
