/*
 * Implements TrackerUploader for APM events. send checks the strategy stored under key 1 and
 * queues canSend on the data executor. canSend checks the strategy and Tracker initialization
 * again, Base64-encodes the bytes, enforces the payload size limit and inserts one row of type 1
 * into the event table. init must run first: it builds the singleton Tracker with a region-based
 * endpoint and SSL pins, and until then canSend refuses every event. configureClient applies
 * certificate pinning to an OkHttp builder.
 */
package com.dalveren.luban.trackerinternal.apms

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Pair
import com.dalveren.luban.trackerinternal.base.utils.ExceptionHandler
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.tracker.TrackerUploader
import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.luban.trackerinternal.TrackerHelper
import com.dalveren.luban.trackerinternal.base.eventHandler.EventDbConfig
import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices
import com.dalveren.luban.trackerinternal.base.strategy.StrategyManager
import com.dalveren.luban.trackerinternal.base.utils.CertificatePinningConfigurer
import okhttp3.OkHttpClient
import text.LogHelper

class ApmTracker : TrackerUploader {
    override fun send(data: ByteArray) {
        // If no strategy exists under key 1, or it is disabled, this returns without queueing
        // anything.
        val packageInfo =
            StrategyManager.strategies[1] ?: return
        if (!packageInfo.enabled) {
            return
        }

        // Store the event on the data thread pool
        ExecutorProxy.executeOn(Runnable { canSend(data) }, ExecutorServices.dataService)
    }

    /**
     * Returns true only when a row was inserted; every rejection or failure yields false.
     */
    override fun canSend(data: ByteArray): Boolean {
        val packageInfo =
            StrategyManager.strategies[1] ?: return false

        if (!packageInfo.enabled) {
            return false
        }

        // Events that arrive before init() are refused, not buffered.
        if (!Tracker.isInitialized) {
            return false
        }

        val encodedString = Base64.encodeToString(data, Base64.NO_WRAP)
        // The size is measured on the Base64 text. For example, 300 raw bytes become 400
        // characters, so a limit of 350 rejects them.
        val utf8BytesLength = encodedString.toByteArray(Charsets.UTF_8).size
        val maxEventPayloadSizeInBytes = StrategyManager.strategies[1]?.maxPayloadSize
        // A null limit means the size is not checked.
        if (maxEventPayloadSizeInBytes != null && utf8BytesLength > maxEventPayloadSizeInBytes) {
            return false
        }

        var result = false
        try {
            val dbHelper = EventDbConfig.database.value
            // A null helper or null database leaves result false without reaching the catch.
            val db: SQLiteDatabase? = dbHelper?.writableDatabase
            if (db != null) {
                val contentValues = ContentValues()
                contentValues.put("CREATED_AT", System.currentTimeMillis())
                contentValues.put("TYPE", 1)
                contentValues.put("VALUE", encodedString)
                val eventId = db.insert("event", null, contentValues)

                // SQLiteDatabase.insert returns -1 when the row could not be written.
                if (eventId != -1L) {
                    // did save event to db
                    result = true
                }
            }
        } catch (e: Exception) {
            // The event is dropped when it cannot be stored
        }
        // This runs on every path that passed the size check, including failed inserts.
        LogHelper.flushTrackerEvents()
        return result
    }

    override fun init() {
        val t = System.currentTimeMillis()
        // A second call returns early and leaves the existing endpoint and pins unchanged.
        if (Tracker.isInitialized) {
            LLog.v("TrackerHelper", "tracker sdk has initialized")
            return
        }
        AppContext.context?.let {
            val regionFromCcms =
                AppUtils2.getRegion()?.lowercase()?.ifEmpty { "sg" } ?: "sg"

            val deAppId = AppUtils2.getDeAppId2()

            // This throws to the caller before any Tracker is created, so the SDK stays
            // uninitialized.
            if (!ApiConstants.countryCodes.contains(regionFromCcms)) {
                throw Exception("illegal region!!!")
            }
            val baseUrl = ApiConstants.baseUrl
            // With region "sg" and an app id that fails isSignatureValid, such as "42", the URL is
            // baseUrl + "/multi-app/event-receiver/api/v4/sg/42".
            val urlString = baseUrl +
                if (ApiConstants.isSignatureValid(deAppId)) {
                    "/event-receiver/api/v4/$regionFromCcms"
                } else {
                    "/multi-app/event-receiver/api/v4/$regionFromCcms/$deAppId"
                }
            // Tracker exceptions are only logged as warnings.
            val uniEventHandler = ExceptionHandler { e -> LLog.w("TrackerHelper", "tracker exception: $e") }
            // The constructor does not set the singleton, so it is assigned here before
            // getInstance is called.
            Tracker.instance = Tracker(
                it,
                urlString,
                true,
                uniEventHandler
            )
            Tracker.getInstance().sink = TrackerHelper.eventListener
            val tracker = Tracker.getInstance()

            val pins = mutableListOf<Pair<String, String>>()
            val connectionSpecFromCCMS: List<CcmsApmConfig.CommonConfig.SslPinItem> =
                CcmsApmConfig.commonConfig?.sslPinList ?: listOf()
            // Pins from CCMS take precedence. The built-in pins apply only when that list is empty
            // and this is the main process, so other processes, or a null isMainProcess, end up
            // with an empty pin list.
            if (connectionSpecFromCCMS.isNotEmpty()) {
                for (hostPins in connectionSpecFromCCMS) {
                    pins.add(Pair(hostPins.hostName, hostPins.sslPin))
                }
            } else if (AppContext.isMainProcess == true) {
                // 在主进程同时CCMS配置为空的情况下，使用下面的默认值
                val defaultPins = mutableListOf<Pair<String, String>>().apply {
                    add(Pair("event-receiver.example", "sha256/K7rZOrXHknnsEhUH8nLL4MZkejquUuIvOIr6tCa0rbo="))
                    add(Pair("event-receiver.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="))
                    add(Pair("event-receiver.example", "sha256/JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c="))
                    add(Pair("event-receiver.example", "sha256/aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4="))
                }
                pins.addAll(defaultPins)
            }
            tracker.apply {
                initialized = false
                // This replaces any earlier pins with the collected list, which may be empty.
                sslPins = pins
            }
            val costTime = System.currentTimeMillis() - t
            LLog.v("TrackerHelper", "init tracker sdk cost: $costTime ms")
        } ?: run {
            LLog.w("TrackerHelper", "context is null")
        }
    }

    override fun configureClient(clientBuilder: OkHttpClient.Builder) {
        // 在这里进行 SSL Pinning 检查
        CertificatePinningConfigurer.pinCertificates(clientBuilder)
    }
}
