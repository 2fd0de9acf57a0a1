/*
 * Turns app events into SpLogger records and drives log uploads. Most methods fetch the logger
 * through getLogger and build a typed record: ACR for crashes, HRS for HTTP responses, TRS for TCP
 * packets, WVE for web-view load failures and WBRS for web-bridge calls. They pass it to
 * logWithCallback and do nothing when there is no logger; four wrap their work in runCatching, so
 * a logging error is swallowed. The text-line methods, under several names, all end in
 * Logger2.log. uploadLogs, the path LogJobStarter takes, allows one upload at a time and sends the
 * logger's non-empty file list with the task to AptLogModuleApi.
 */
package com.dalveren.app.tracking.splogger.helper

import android.os.Looper
import android.util.Log
import com.ixtefen.oktcp.PackStatusChecker
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.google.gson.JsonObject
import com.dalveren.addon.logger.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.helper.DigestHelper
import com.dalveren.app.network.tcp.TcpPacket
import com.dalveren.app.react.ReactManager
import com.dalveren.app.tracking.splogger.SploggerResponseParser
import com.dalveren.app.tracking.splogger.entity.ACRData
import com.dalveren.app.tracking.splogger.entity.HRSData
import com.dalveren.app.tracking.splogger.entity.TRSData
import com.dalveren.app.tracking.splogger.entity.WBRSData
import com.dalveren.app.tracking.splogger.entity.WVEData
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.DeviceInfo
import com.dalveren.app.web.WebRegister
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.protocol.action.Notification
import com.dalveren.splogger.DeleteResultCallback
import com.dalveren.splogger.SpLogger
import okhttp3.Response
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object SpLoggerHelper {

    /**
     * Set once an upload is accepted and cleared when the logger's callback reports start, failure
     * or a finished hand-off; a uploadLogs call made while it is set is rejected through its error
     * callback.
     */
    private var isUploading: Boolean = false

    @JvmField
    val cache = HashMap<String, String>()

    /**
     * Service id and sub-command taken from the first two payload bytes of a packet whose command
     * is 255.
     */
    data class ExtendedInfo(val serviceId: Int, val subCommand: Int)

    private fun extractExtendedInfo(packet: TcpPacket): ExtendedInfo? {
        val type = packet.getConnectionInfo().command
        val payload = packet.getConnectionInfo().data
        // Each byte is masked with 0xFF so it reads 0 to 255, e.g. a byte of -1 gives 255; a
        // payload shorter than two bytes throws, which the caller's runCatching swallows, so no
        // TRS record is written. Other commands yield null, and the record then carries null for
        // both fields.
        return if (type == 255) {
            val serviceId = payload[0].toInt() and 0xFF
            val subCmd = payload[1].toInt() and 0xFF
            ExtendedInfo(serviceId, subCmd)
        } else {
            null
        }
    }

    private fun extractErrorCode(packet: TcpPacket): Int {
        // Reads the message's "errcode" field via reflection; 0 when absent or unreadable
        return runCatching {
            val message = packet.message
            message?.javaClass?.getDeclaredField("errcode")?.apply {
                // getDeclaredField finds a field of any visibility, but reading a non-public one
                // needs isAccessible; a value such as "12" becomes 12, while a non-numeric one
                // throws and falls back to 0.
                isAccessible = true
            }?.get(message)?.toString()?.toInt() ?: 0
        }.getOrDefault(0)
    }

    @JvmStatic
    fun getLogger(): Logger2? {
        return ShopeeApplication.get().userComponentOrNull?.logger()?.provider
    }

    @JvmStatic
    fun logEvent(event: String, value: Any) {
        getLogger()?.logWithCallback(ShopeeApplication.get().coreContext, event, value, null)
    }

    /**
     * Writes a crash record and waits for the logger to confirm it. Returns without logging unless
     * SpLogger is both initialized and enabled; any exception while building or writing the record
     * is swallowed.
     */
    fun logAcr(throwable: Throwable) {
        val logger = getLogger() ?: return
        runCatching {
            if (!(SpLogger.isInitialized.get() && SpLogger.isEnabled)) {
                return
            }

            // The user id goes into the record only as its SHA-256 hex digest.
            val uid = SppAuthManager2.userId.toString()
            val userHash = DigestHelper.sha256Hex(uid)
            // Stack trace, build info and device details are packed into one JSON string, passed
            // as the record's second value.
            val exceptionStr =
                JsonObject().apply {
                    addProperty("exception_stack_trace", Log.getStackTraceString(throwable))
                    add(
                        "build_info",
                        JsonObject().apply {
                            addProperty("app_version_name", "5.49.05")
                            addProperty("app_version_code", 54905)
                            addProperty("rn_version", ReactManager.getRnVersion())
                        }
                    )
                    addProperty("device_info", DeviceInfo.getDeviceDetails())
                }.toString()

            // Counted down by the success callback, so the wait below ends once the record is
            // written.
            val countDownLatch = CountDownLatch(1)
            logger.logWithCallback(
                ShopeeApplication.get().coreContext,
                "ACR",
                ACRData(userHash, exceptionStr),
                object : Logger2.LogSuccessCallback {
                    override fun onSuccess() {
                        countDownLatch.countDown()
                    }
                }
            )
            // Wait for the write; bounded on the main thread
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // If the three seconds run out, the method returns without knowing whether the
                // write finished.
                countDownLatch.await(3, TimeUnit.SECONDS)
            } else {
                // Off the main thread the wait has no time limit, so the call returns only after
                // onSuccess runs.
                countDownLatch.await()
            }
        }
    }

    /**
     * Records the URL, status code, x-request-id header (null when absent) and the error code
     * parsed from the response; with no logger, or if anything throws, nothing is logged.
     */
    fun logHttpResponse(response: Response) {
        getLogger()?.runCatching {
            logWithCallback(
                ShopeeApplication.get().coreContext,
                "HRS",
                HRSData(response.request.url.toString(),
                    response.code.toString(),
                    response.header("x-request-id"),
                    SploggerResponseParser.parseErrorCode(response)),
                null
            )
        }
    }

    @JvmStatic
    @JvmOverloads
    fun log(message: String, extra: Any? = null) {
        getLogger()?.log(ShopeeApplication.get().coreContext, message, extra)
    }

    /** log with its default argument, in the form the Java callers use (helper, message, extra, default-argument mask). */
    @JvmStatic
    fun log(helper: SpLoggerHelper, message: String, extra: Any?, mask: Int) {
        // Bit 2 of mask marks extra as omitted: mask 2 logs with a null extra, mask 0 passes extra
        // through.
        helper.log(message, if (mask and 2 != 0) null else extra)
    }

    /** The same call under the name of Kotlin's default-argument bridge, as the Java callers write it. */
    @JvmStatic
    @JvmName("log\$default")
    fun logBridge(helper: SpLoggerHelper, message: String, extra: Any?, mask: Int) = log(helper, message, extra, mask)

    /** The same call under the name other Java callers use. */
    @JvmStatic
    fun logDefault(helper: SpLoggerHelper, message: String, extra: Any?, mask: Int) = log(helper, message, extra, mask)

    /**
     * Records a TCP packet: command, extended info for command 255, request id (empty when null),
     * error code, and for a Notification message its noticode and task name; anything thrown is
     * swallowed.
     */
    fun logTrs(packet: TcpPacket) {
        getLogger()?.runCatching {
            val type = packet.getConnectionInfo().command
            val extendedInfo = extractExtendedInfo(packet)
            val errorCode = extractErrorCode(packet)
            // Pair of noticode and task_name, or null for any other message type or when reading
            // them throws.
            val noticode =
                runCatching {
                    (packet.message as? Notification)?.let {
                        it.noticode to it.task_name
                    }
                }
                    .getOrNull()
            logWithCallback(
                ShopeeApplication.get().coreContext,
                "TRS",
                TRSData(type,
                    extendedInfo?.serviceId,
                    extendedInfo?.subCommand,
                    packet.requestId ?: "",
                    errorCode,
                    noticode?.first,
                    noticode?.second),
                null
            )
        }
    }

    /**
     * Writes the same TRS record for a packet the TCP layer checked, without notification fields.
     */
    fun logTrsError(checker: PackStatusChecker) {
        getLogger()?.runCatching {
            // The checker's payload must be a TcpPacket; otherwise the cast throws and runCatching
            // drops the record.
            val packet = checker.payload as TcpPacket
            val type = packet.getConnectionInfo().command
            val extendedInfo = extractExtendedInfo(packet)
            // With state NONE the message's errcode is used (errcode 5 logs 5); any other state
            // logs 1.
            val errorCode = if (checker.state == TcpErrorType.NONE) {
                extractErrorCode(packet)
            } else {
                1
            }
            logWithCallback(
                ShopeeApplication.get().coreContext,
                "TRS",
                TRSData(type,
                    extendedInfo?.serviceId,
                    extendedInfo?.subCommand,
                    packet.requestId ?: "",
                    errorCode),
                null
            )
        }
    }

    /**
     * Goes through logEvent, so nothing is written when there is no logger.
     */
    fun logPageLoadFailed(errorCode: Int, url: String?, errorMessage: String?) {
        logEvent(
            "WVE",
            WVEData("OnPageLoadingFailed", url, WVEData.ErrorData(errorCode, errorMessage))
        )
    }

    /**
     * Records a web-bridge call on the given logger. For pickImage and getRecentImage, msg is left
     * out and the fixed JSON {"error":"large-transaction"} is stored in its place; every other
     * method logs msg as given.
     */
    @JvmStatic
    fun logWebBridge(
        logger: Logger2,
        method: String,
        msg: String?
    ) {
        if ("pickImage" == method || "getRecentImage" == method) {
            logger.logWithCallback(
                ShopeeApplication.get().coreContext,
                "WBRS",
                WBRSData(
                    method,
                    WebRegister.gson.toJson(
                        JsonObject().apply { addProperty("error", "large-transaction") }
                    )
                ),
                null
            )
        } else {
            logger.logWithCallback(
                ShopeeApplication.get().coreContext,
                "WBRS",
                WBRSData(method, msg),
                null
            )
        }
    }

    @JvmStatic
    fun logMessage(message: String) {
        getLogger()?.log(ShopeeApplication.get().coreContext, message, null)
    }

    @JvmStatic
    fun logInfo(message: String) {
        log(message)
    }

    /** logInfo in the (helper, message, extra, default-argument mask) form of its Java callers. */
    @JvmStatic
    fun logInfo(helper: SpLoggerHelper, message: String, extra: Any?, mask: Int) = log(helper, message, extra, mask)

    @JvmStatic
    fun logError(throwable: Throwable) {
        getLogger()?.logError(ShopeeApplication.get().coreContext, throwable)
    }

    /** Writes an error message (a TCP response error, a timeout) to the log as one line. */
    @JvmStatic
    fun logError(message: String) {
        getLogger()?.log(ShopeeApplication.get().coreContext, message, null)
    }

    /** logError under the names other callers use. */
    @JvmStatic
    fun logThrowable(throwable: Throwable) = logError(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) = logError(throwable)

    /**
     * Starts a log upload for request and reports the outcome through success or error. A request
     * whose origin is UNKNOWN counts as an automatic upload. The call is refused at once when
     * there is no logger or isUploading is set; otherwise the flag is set and the logger's
     * callback decides what comes next.
     */
    fun uploadLogs(request: LogTask, success: (() -> Unit)?, error: ((String) -> Unit)?) {
        val isAutoUpload = request.origin == AptLogSource.UNKNOWN
        val logger = getLogger()
        if (logger == null || isUploading) {
            error?.invoke("logger is null or isUploadingLog = true")
            return
        }
        isUploading = true
        log("Start upload logs, isAutoUpload = $isAutoUpload")
        logger.logTracking(
            ShopeeApplication.get().coreContext,
            isAutoUpload,
            object : Logger2.UploadCallback {
                // Reaching onStart counts as a refusal: the flag is cleared and error is told the
                // automatic upload was rejected.
                override fun onStart() {
                    isUploading = false
                    error?.invoke("Auto upload log rejected due to last sync time")
                    log("Auto upload log rejected due to last sync time")
                }

                override fun onResult(
                    deleteResultCallback: DeleteResultCallback,
                    files: List<File>
                ) {
                    // With no files, error fires and the upload module is never called.
                    if (files.isEmpty()) {
                        isUploading = false
                        error?.invoke("empty file list")
                        return
                    }
                    // Bundles the logger's delete callback with the caller's success and error,
                    // for the upload module to report back through.
                    val callback =
                        SploggerUploadCallback(deleteResultCallback, success, error)
                    LLog.verbose("SPLoggerHelper", "before call apm upload api")
                    // Resolve the APM log module; in debug a missing module is treated as a setup error
                    var api: Any? = runCatching { SpearStore.get(AptLogModuleApi::class.java) }.getOrNull()
                    // When the store has no instance, one is built from the registered factory.
                    if (api == null) {
                        // In a debuggable build, a missing factory or a result of the wrong type
                        // throws out of onResult before the flag below is cleared.
                        api = if (AppContext.isDebuggable) {
                            SpearRegistry.factories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                                ?: throw RuntimeException(
                                    "get " + AptLogModuleApi::class.java.name +
                                        " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                                )
                        } else {
                            // Release builds swallow any factory error; with no module the upload
                            // call below is skipped.
                            runCatching {
                                SpearRegistry.factories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                            }.getOrNull()
                        }
                    }
                    (api as AptLogModuleApi?)?.uploadLogsWithFilePath(files, request, callback)
                    // Cleared as soon as uploadLogsWithFilePath returns, or straight away when no
                    // module was found.
                    isUploading = false
                }

                override fun onFailure(throwable: Throwable) {
                    // The logger's failure path: the flag is cleared and the throwable's message
                    // is passed to error.
                    isUploading = false
                    error?.invoke("onFailure, err: ${throwable.message}")
                    log("Auto upload log rejected due to last sync time")
                }
            }
        )
    }

    /**
     * Computed once; false when any link in the config chain is null. The network setup puts the
     * SpLogger interceptor on the HTTP clients only when it is true.
     */
    @JvmField
    val aptLogInterceptorFixEnabled: Lazy<Boolean> = lazy {
        ShopeeApplication.get()?.userComponent?.settingConfigStore()?.aptLogConfig?.isEnabled ?: false
    }

    /** The value of aptLogInterceptorFixEnabled. */
    val interceptorEnabled: Boolean
        get() = aptLogInterceptorFixEnabled.value
}
