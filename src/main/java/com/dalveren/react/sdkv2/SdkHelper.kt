/*
 * Gathers unrelated helpers behind one class that also serves as a Firebase component factory, an
 * OkTcp result callback that logs TCP packets and forwards them to NetworkDataRouter, and a
 * TriggerAction whose execute only logs. The companion holds shared mutable state (the Application
 * reference, the shared INSTANCE and the retry configuration that shouldRetry reads). It also
 * holds static utilities for logcat dumps, system properties, image requests, threads, bitmap
 * scaling, progression alignment, screen routing and hashing. The image helpers form a chain:
 * buildImageViewRequest or buildImageViewRequestFromUrl produce a Source that applyImageRequest
 * copies onto an ImageRequestBuilder. Retry decisions need retryConfig to be assigned first; while
 * it is null no request is retried.
 */
package com.dalveren.react.sdkv2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.renreren.common.util.LifecycleMonitorManager
import com.renvemex.network.app.support.DataDispatchRunnable
import com.renvemex.network.app.support.NetworkDataRouter
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.oktcp.OkTcpRequest
import com.ixtefen.oktcp.PackStatusChecker
import com.ixtefen.oktcp.OkTcpCallback
import com.ixtefen.tcpcore.TcpRequest
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.google.android.gms.common.util.concurrent.NamedThreadFactory
import com.google.android.play.core.assetpacks.z0
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.gson.JsonObject
import com.dalveren.addons.sspauthsdk.AuthProvider
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.app.network.tcp.TcpPacket
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.AppUtils
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.app.util.datapoint.base.common.TriggerAction
import com.dalveren.core.imageloader.ImageSource
import com.dalveren.core.imageloader.ImageRequestBuilder
import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.cronet.config.CronetRetryConfig
import com.dalveren.cronet.lib.metrics.NetWorkMetrics
import com.dalveren.cronet.lib.metrics.RequestMetrics
import com.dalveren.httpdns.listener.DnsListener
import com.dalveren.luban.base.logger.LLog
import com.dalveren.react.modules.imageviewv2.bridge.Source
import com.dalveren.react.modules.imageviewv2.bridge.request.MMSDataRequest
import com.dalveren.sz.bizcommon.logger.BizLogger
import com.ixbevo.merge_common.services.ScreenNavigator
import dagger.b_2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Writer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SdkHelper() : b_2, ComponentFactory<Any>, AuthProvider, OkTcpCallback, DnsListener, TriggerAction {

    constructor(ccmsConfigManager: CcmsConfigManager) : this() {
        runCatching { !AppUtils.checkFlag() }.getOrDefault(true)
    }

    /**
     * Builds an sdkinternal.d from the sdkinternal.i component that the Firebase container
     * resolves; the container must be able to supply that component or the get call fails.
     */
    override fun create(container: ComponentContainer): Any {
        return com.google.mlkit.common.sdkinternal.d(container.get(com.google.mlkit.common.sdkinternal.i::class.java))
    }

    companion object {
        @JvmField
        var application: Application? = null
        val dispatcher: z0 = z0(1)
        val INSTANCE = SdkHelper()
        /**
         * Read by shouldRetry on every call; leaving it null turns all retries off.
         */
        var retryConfig: CronetRetryConfig? = null
        var initialized = false

        /**
         * Writes a header naming the exact logcat command, then up to about 500 recent lines of
         * the given buffer for one process. On API 24 and above logcat filters by pid itself.
         * Below that, each line is kept only if it contains the pid between spaces, which in
         * threadtime format isolates the pid column. Any failure is logged rather than thrown, and
         * the reader and process are always released.
         */
        fun dumpLogcat(processId: Int, writer: Writer, bufferName: String?) {
            val useLine = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            val pid = processId.toString()
            // pad the pid with spaces so it only matches a whole column
            val pidChecker = " $pid "
            val includePid = useLine
            val commandList = ArrayList<String?>().apply {
                add("/system/bin/logcat")
                add("-b")
                add(bufferName)
                add("-d")
                add("-v")
                add("threadtime")
                add("-t")
                add("500")
                // With --pid every output line already belongs to the process, which is why the
                // loop below skips the text match when includePid is set.
                if (includePid) {
                    add("--pid")
                    add(pid)
                }
                add("*:D") // debug and above
            }
            val includePidArray = commandList.toTypedArray()
            writer.append("--------- tail end of log $bufferName")
                .append(" (" + TextUtils.join(" ", includePidArray) + ")\n")
            var quickProcessInputReader: BufferedReader? = null
            var logcatProcess: Process? = null
            var throwable: Throwable? = null
            try {
                val quickProcess = ProcessBuilder().command(commandList).start()
                logcatProcess = quickProcess
                quickProcessInputReader = BufferedReader(InputStreamReader(quickProcess.inputStream))
                var line: String? = null
                var lineCount = 0
                // The counter only counts kept lines, so on older releases non-matching lines do
                // not use up the 500-line budget.
                while (quickProcessInputReader.readLine()?.also { line = it } != null) {
                    if (includePid || line!!.contains(pidChecker)) {
                        lineCount++
                        writer.append(line + "\n")
                        // The check runs after the write, so the 501st kept line is still written
                        // before the notice and the stop.
                        if (lineCount > 500) {
                            writer.append("[Notice: Logcat truncate to 500 lines to limit upload size.]\n")
                            break
                        }
                    }
                }
            } catch (t: Throwable) {
                throwable = t
            } finally {
                // Errors are collected in the try and logged here so that logging, closing the
                // reader and destroying the process all happen on one path whether or not reading
                // failed.
                if (throwable != null) {
                    LLog.error("LogcatUtil", throwable, "getLogcatByBufferName failed->")
                }
                try {
                    quickProcessInputReader?.close()
                } catch (e: IOException) {
                    LLog.error("LogcatUtil", e, "getLogcatByBufferName failed->")
                }
                logcatProcess?.destroy()
            }
        }

        @JvmStatic
        fun getSystemProperty(propName: String): String? {
            var line: String?
            var input: BufferedReader? = null
            return try {
                // Runs the getprop shell command and returns only its first output line. The
                // result is null when the command gives no output or an IOException occurs.
                val p = Runtime.getRuntime().exec("getprop $propName")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                line = input.readLine()
                input.close()
                line
            } catch (ex: IOException) {
                try {
                    input?.close()
                } catch (e: IOException) {
                }
                null
            } finally {
                try {
                    input?.close()
                } catch (e: IOException) {
                }
            }
        }

        /**
         * Checks whether the build display id names Flyme OS.
         */
        @JvmStatic
        fun isFlymeOs(): Boolean {
            val displayId = getSystemProperty("ro.build.display.id")
            // A null or empty property yields false. The lowercase check in the default locale
            // makes the match case-insensitive, so "Flyme" also counts.
            if (!TextUtils.isEmpty(displayId)) {
                var flymeOsFlag = displayId!!.contains("flyme")
                val lowerCaseDisplayId = displayId.lowercase(java.util.Locale.getDefault())
                if (lowerCaseDisplayId.contains("flyme")) {
                    flymeOsFlag = true
                }
                return flymeOsFlag
            }
            return false
        }

        fun buildImageViewRequest(request: MMSDataRequest?): Source? {
            if (request == null) {
                return null
            }
            // A biz of 0 or an empty imageId counts as no image, so the caller gets null instead
            // of an unusable Source.
            if (request.biz == 0 || request.imageId.isEmpty()) {
                return null
            }
            val id = request.biz
            val imageId = request.imageId
            val suffix = request.suffix
            // The Source carries only MMS info, with no URL or headers, which sends
            // applyImageRequest down its MMS branch.
            return Source(null, null, Source.MMSInfo(id, imageId, suffix))
        }

        fun buildImageViewRequestFromUrl(url: String?, headers: Map<String, String>?): Source? {
            if (url == null || url.isEmpty()) {
                return null
            }
            return Source(url, headers, null)
        }

        /**
         * MMS info takes priority: when present it goes into metadata and the URL is ignored.
         * Otherwise the URL must be non-null, or the !! throws. Headers, when given, are wrapped
         * with the URL in an ImageSource; without them the plain URL string becomes the source.
         */
        fun <T> ImageRequestBuilder<T>.applyImageRequest(payload: Source): ImageRequestBuilder<T> {
            val mmsInfo = payload.mmsInfo
            if (mmsInfo != null) {
                val biz = mmsInfo.biz
                val imageId = mmsInfo.imageId
                val suffix = mmsInfo.suffix
                metadata = MMSInfo(biz, imageId, suffix)
            } else {
                val url = payload.url!!
                val headers = payload.mapHeaders
                source = if (headers != null) ImageSource(url, headers) else url
            }
            return this
        }

        fun startThread(startImmediately: Boolean, name: String?, threadLamb: () -> Unit, flags: Int) {
            // flags marks the arguments that were left at their defaults
            var start = startImmediately
            var threadName = name
            // Bit 1 forces the thread to start, bit 8 drops the name, and bit 0x10 selects the
            // priority value.
            if ((flags and 1) != 0) {
                start = true
            }
            if ((flags and 8) != 0) {
                threadName = null
            }
            val priority = if ((flags and 0x10) != 0) -1 else 0
            // The thread is created unstarted so that its name and stack adjustment can be applied
            // before it runs.
            val thread = kotlin.concurrent.thread(start = false, block = threadLamb)
            if (priority > 0) {
                thread.priority = priority
            }
            if (threadName != null) {
                thread.name = threadName
            }
            if (start) {
                // A failure in the stack-size workaround is reported and does not stop the thread
                // from starting.
                try {
                    // apply the thread start workaround when it is enabled
                    if (StackSizeFix.isStackSizeFixNeeded()) {
                        StackSizeFix.reduceStackSize(thread)
                    }
                } catch (te: Throwable) {
                    LuBanMgr.reportException(te)
                }
                thread.start()
            }
        }

        /**
         * Reads the caller's frame from the current stack trace.
         */
        @JvmStatic
        fun logCallerInfo() {
            val trace = Throwable().stackTrace
            // Index 2 skips the frames for this method and its direct caller; a stack shorter than
            // three frames would throw.
            val methodName = trace[2].methodName
            val className = trace[2].className
            val lineNumber = trace[2].lineNumber
            // Keeps only the simple class name, for example "com.a.Foo" gives "Foo".
            val callerClass = className.substring(className.lastIndexOf('.') + 1)
        }

        /** An info line to the app log (the root check names the root manager it found). */
        @JvmStatic
        fun logInfo(message: String) {
            AppLogger.info(message)
        }

        fun logValue(value: java.io.Serializable?) {
            logCallerInfo()
            value.toString()
            logCallerInfo()
            value.toString()
        }

        /**
         * Scales the whole bitmap by independent horizontal and vertical factors. For example,
         * 100x50 to 200x200 gives factors 2.0 and 4.0. A null input, or any failure during
         * creation (which is logged), returns null.
         */
        @JvmStatic
        fun zoomBitmap(target: android.graphics.Bitmap?, newWidth: Int, newHeight: Int): android.graphics.Bitmap? {
            if (target == null) {
                return null
            }
            try {
                val width = target.width
                val height = target.height
                val matrix = android.graphics.Matrix()
                val scaleWidth = newWidth / width.toFloat()
                val scaleHeight = newHeight / height.toFloat()
                matrix.postScale(scaleWidth, scaleHeight)
                // create a new bitmap
                return android.graphics.Bitmap.createBitmap(target, 0, 0, width, height, matrix, true)
            } catch (t: Throwable) {
                BizLogger.logException(t, "zoomBitmap")
            }
            return null
        }

        /**
         * Returns the last element of the progression that starts at value, moves by step and
         * stops at defaultValue. For example, value 1, defaultValue 10 and step 4 gives 1, 5, 9,
         * so 9. With step -4 from 10 down to 1 it gives 10, 6, 2, so 2. When value is already past
         * defaultValue in the step's direction, defaultValue is returned unchanged, and a zero
         * step throws.
         */
        fun alignToStep(value: Int, defaultValue: Int, step: Int): Int {
            return if (step > 0) {
                if (value < defaultValue) {
                    defaultValue - differenceModulo(defaultValue, value, step)
                } else {
                    defaultValue
                }
            } else if (step < 0) {
                if (value > defaultValue) {
                    defaultValue + differenceModulo(value, defaultValue, -step)
                } else {
                    defaultValue
                }
            } else {
                throw IllegalArgumentException("Step is zero.")
            }
        }

        /**
         * Remainder that is never negative for a positive b: mod(-3, 4) gives 1, where -3 % 4
         * gives -3.
         */
        private fun mod(a: Int, b: Int): Int {
            val m = a % b
            return if (m < 0) m + b else m
        }

        /**
         * Computes (a - b) mod c by reducing each operand first, so a - b is never formed and
         * cannot overflow. For example, a = 10, b = 1, c = 4 gives mod(2 - 1, 4) = 1.
         */
        private fun differenceModulo(a: Int, b: Int, c: Int): Int {
            return mod(mod(a, c) - mod(b, c), c)
        }

        fun routeToService(context: Context, url: String?, params: JsonObject) {
            // An Activity context is used directly. Any other context falls back to the top
            // activity tracked by the lifecycle monitor. A null url becomes an empty string, and
            // nothing happens when no ScreenNavigator service is registered.
            if (context is Activity) {
                ServiceRouter.instance.getService(ScreenNavigator::class.java)?.launchWithParams(context, url.orEmpty(), params, false)
            } else {
                ServiceRouter.instance.getService(ScreenNavigator::class.java)?.launchWithParams(LifecycleMonitorManager.Holder.INSTANCE.topActivity, url.orEmpty(), params, false)
            }
        }

        /**
         * Core size 0 and maximum 1 with an unbounded queue mean tasks run one at a time on a
         * single worker. That worker ends after 30 idle seconds and is recreated for the next
         * task.
         */
        fun createFirebaseExecutor(): ThreadPoolExecutor {
            return ThreadPoolExecutor(
                0,
                1, 30L,
                TimeUnit.SECONDS,
                LinkedBlockingQueue(),
                NamedThreadFactory("firebase-iid-executor")
            )
        }

        @Throws(NoSuchAlgorithmException::class)
        fun sha256Bytes(src: String): ByteArray {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(src.toByteArray())
            val bytes = digest.digest()
            val sb = StringBuffer()
            val len = bytes.size
            for (i in 0 until len) {
                // Adding 0x100 before formatting makes every byte three hex digits, and dropping
                // the first keeps a two-digit, zero-padded pair: 0x0a becomes "10a" and then "0a".
                sb.append(Integer.toString((bytes[i].toInt() and 0xff) + 0x100, 16).substring(1))
            }
            return sb.toString().toByteArray()
        }

        /** shouldRetry for a Cronet request: its creation time, host and path. */
        fun canRetry(metrics: NetWorkMetrics): Boolean =
            shouldRetry(RequestMetrics(metrics.createdRequestTime, metrics.domain, metrics.requestPath))

        /**
         * A request may be retried only if a config exists, it is younger than the time limit, its
         * host is whitelisted and its path is not blacklisted.
         */
        fun shouldRetry(item: RequestMetrics): Boolean {
            val config = retryConfig ?: return false
            if (System.currentTimeMillis() - item.startTime >= config.canRetryTaskTimeLimit) {
                return false
            }
            if (!config.hostWhiteList.contains(item.host)) {
                return false
            }
            try {
                val pathBlackList = retryConfig?.pathBlackList
                if (pathBlackList != null && pathBlackList.isNotEmpty()) {
                    for (path in pathBlackList) {
                        if ((path.endsWith("/*") && item.path.startsWith(path.substring(0, path.length - 1))) || path == item.path) {
                            return false
                        }
                    }
                }
            } catch (t: Throwable) {
            }
            // An exception while scanning the blacklist is swallowed, so the request is still
            // treated as retryable.
            return true
        }
    }

    override fun onFailure(request: OkTcpRequest, response: PackStatusChecker) {
        // The format indexes put the failure line (request id and error type) first, then the
        // request packet and then the response packet. The casts require the response payload to
        // be both a TcpPacket and a TcpRequest, and the state a TcpErrorType; otherwise a
        // ClassCastException is thrown.
        var message = String.format(" %3\$s\n%1\$s\n%2\$s\n", (request.request as TcpPacket).description.run { "requestPacket : $this" }, (response.payload as TcpPacket).description.run { "responsePacket : $this" }, (response.payload as TcpRequest).requestId.run { "onFailure (RequestId=$this) due to ${(response.state as TcpErrorType)}" })
        SpLoggerHelper.logError("SppAuth-SppTcp: $message")
        // Only a sending failure is handed to the command's handler, as a DataDispatchRunnable on the
        // dispatcher's executor.
        if ((response.state as TcpErrorType) == TcpErrorType.SENDING_FAILED) {
            val tcpMessage = response.payload as TcpPacket
            val reqid = tcpMessage.requestId.toByteArray()
            val packetDispatcher = NetworkDataRouter.getInstance()
            val command = tcpMessage.connectionInfo.command
            val length = reqid.size
            val handler = packetDispatcher.handlers.get(command)
            val executor = packetDispatcher.executor
            ThreadPoolProxy.execute(DataDispatchRunnable(handler, reqid, length), executor)
        }
        // Runs after the error log and the optional dispatch, whatever the error type was.
        SpLoggerHelper.logTrsError(response)
    }

    override fun onSuccess(request: OkTcpRequest, response: PackStatusChecker) {
        val tcpMessage = response.payload as TcpPacket
        val message = String.format("%s", (response.payload as TcpPacket).debugString.run { "Success (RequestId=${(response.payload as TcpRequest).requestId}), responsePacket : $this" })
        SpLoggerHelper.logInfo("SppAuth-SppTcp: $message")
        val respB = tcpMessage.connectionInfo.data
        // Hands the response body for its command, with its length, to NetworkDataRouter, which
        // picks the handler for that command.
        NetworkDataRouter.getInstance().dispatch(tcpMessage.connectionInfo.command, respB.size, respB)
        // The same status logging as onFailure also runs on every successful response.
        SpLoggerHelper.logTrsError(response)
    }

    /**
     * The argument is ignored; each call only writes the fixed login message.
     */
    override fun execute(i: Int) {
        AppLogger.log("SyncManager Login device info success")
    }

}
