/*
 * Runs a timed network diagnosis and delivers the result as JSON text. A DiagnosisHandler on an
 * update thread ticks once a second and advances elapsed time until the timeout passes or
 * stepCount equals maxSteps. It then builds the report from the shared DiagnosisReport, hands the
 * text to a listener callback and quits its looper. collectNetworkInfo and collectGatewayInfo fill
 * report sections and each bump stepCount, while startUrlChecks raises maxSteps once per
 * configured URL before starting one thread per URL. Pings run the system ping command, and
 * buildPingSummary turns the parsed items into counts and per-probe entries.
 */
package com.dalveren.app.network.diagnosis

import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import androidx.camera.camera2.internal.p
import androidx.camera.camera2.internal.r
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.network.status.NetworkStatus
import com.dalveren.app.network.status.connectivity.ConnectivityStatusMonitor
import com.dalveren.app.network.tcp.monitor.TcpNetDiagnosisListener
import com.dalveren.app.network.tcp.monitor.TcpNetDiagnosisLogger
import com.dalveren.app.network.util.NetworkDnsResolver
import com.dalveren.httpdns.HttpDNS
import com.dalveren.monitor.trace.Tracer
import com.dalveren.shopeetracker.ShopeeTracker
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.net.InetAddress
import java.util.regex.Pattern
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * timeoutMillis must be above zero or init throws; it serves both as the deadline and as the
 * divisor for tick progress.
 */
class NetDiagnosisTask(timeoutMillis: Long, callback: TcpNetDiagnosisLogger?) {

    /**
     * Runs on the update thread's looper, and elapsedMillis is changed only in handleMessage on
     * that thread.
     */
    inner class DiagnosisHandler(looper: Looper) : Handler(looper) {
        val MSG_TICK = 1
        var elapsedMillis = 0L
        val intervalMillis = 1000L

        override fun handleMessage(message: Message) {
            Tracer.begin("handleMessage", "com/dalveren/app/network/diagnosis/NetDiagnosisTask\$DiagnosisHandler", "message")
            if (message.what == MSG_TICK) {
                val progress = elapsedMillis
                val expiredTime = timeoutMillis
                val isExpired = progress >= expiredTime
                // Exact equality: the run ends early only when stepCount equals maxSteps at the
                // moment a tick is handled.
                val isAllFinished = stepCount == maxSteps
                // Progress in percent, e.g. 5000 of 10000 ms gives 50. It matters only with
                // allowEarlyStop, which init always sets false, so finished steps end the run at
                // once.
                val currentProgress = (elapsedMillis * 100) / timeoutMillis
                // Example: with timeoutMillis 3000, the ticks at elapsedMillis 0, 1000 and 2000
                // reschedule, and the tick at 3000 ends the run about three seconds after the
                // first. If stepCount equals maxSteps on an earlier tick, that tick ends the run
                // instead.
                if (isExpired || (isAllFinished && !(allowEarlyStop && currentProgress < 70))) {
                    // Set first so that startUrlChecks, reading this volatile flag on its own
                    // thread, stops starting new checks.
                    finished = true
                    // A JSON failure becomes a "Parse Failed:" string, so the finish path below
                    // still runs.
                    val report = try {
                        buildReportJson(this@NetDiagnosisTask)
                    } catch (e: Exception) {
                        "Parse Failed:" + e.message
                    }
                    val callBack = callback
                    // Only a callback that is also a TcpNetDiagnosisListener gets the report text;
                    // every non-null callback gets onSuccess below.
                    if (callBack != null && callBack is TcpNetDiagnosisListener) {
                        callBack.onDiagnosisResult(report)
                    }

                    if (compressReport) {
                        val stream = ByteArrayOutputStream()
                        try {
                            val gzipStream = GZIPOutputStream(stream)
                            gzipStream.write(report.toByteArray())
                            gzipStream.close()
                        } catch (e: Exception) {
                            // ignore
                        }
                        Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
                    }
                    // handler is set in startUpdateThread before the first tick is sent, so it is
                    // non-null here. Removing pending ticks and quitting safely ends the update
                    // thread after this message.
                    val diagnosisHandler = handler!!
                    diagnosisHandler.removeMessages(diagnosisHandler.MSG_TICK)
                    callback?.onSuccess()
                    diagnosisHandler.looper.quitSafely()
                } else {
                    // onStart fires on every tick that does not finish the run, not just the
                    // first.
                    this@NetDiagnosisTask.callback?.onStart()
                    elapsedMillis = elapsedMillis + intervalMillis
                    sendEmptyMessageDelayed(MSG_TICK, intervalMillis)
                }
            }
            Tracer.end("handleMessage", "com/dalveren/app/network/diagnosis/NetDiagnosisTask\$DiagnosisHandler", "message")
        }
    }

    /**
     * Raised by each collector that completes, and compared with maxSteps on every tick.
     */
    var stepCount = 0
    val callback: DiagnosisCallback?
    @Volatile
    var finished = false
    val compressReport: Boolean
    /**
     * Shared result that the collectors fill and buildReportJson reads at the end.
     */
    val data = DiagnosisReport()
    var handler: DiagnosisHandler? = null
    val allowEarlyStop: Boolean
    var enabled = false
    /**
     * Starts at 3 and grows by one per non-empty diagnosis URL, e.g. two URLs give 5.
     */
    var maxSteps = 3
    var tickRunnable: p
    val timeoutMillis: Long

    init {
        // A zero or negative timeout throws, which also keeps the percentage division in
        // handleMessage from dividing by zero.
        if (timeoutMillis > 0) {
            this.compressReport = true
            this.timeoutMillis = timeoutMillis
            this.callback = callback
            this.allowEarlyStop = false
            this.tickRunnable = p(this, 5)
        } else {
            throw RuntimeException("Create NetDiagnosisTask Failed. timeOut:$timeoutMillis callBack:$callback")
        }
    }

    /**
     * Starts the diagnosis: tickRunnable starts the update thread and the check threads, so this
     * returns at once and the callback gets the report when the steps finish or time runs out.
     */
    fun start() {
        tickRunnable.run()
    }

    /**
     * All URLs are counted before any thread starts, so maxSteps already holds its final value
     * when the first check can finish. This prevents stepCount from matching a smaller total and
     * ending the run early.
     */
    fun startUrlChecks() {
        val urls = SettingConfigStore.getInstance().networkDiagnosisUrls
        for ((key, url) in urls) {
            if (!TextUtils.isEmpty(url)) {
                maxSteps++
            }
        }
        for ((key, url) in urls) {
            // Once the run has finished, no further URL threads start; threads already started
            // keep running.
            if (finished) {
                return
            }
            if (!TextUtils.isEmpty(url)) {
                // Each non-empty URL gets its own thread, started through startThread.
                startThread(Thread(r(6, url, this)))
            }
        }
    }

    fun startUpdateThread() {
        val handlerThread = HandlerThread("UpdateThread")
        // The thread is started before its looper is read: HandlerThread.getLooper waits for a
        // started thread to prepare its looper and returns null for a thread that never started.
        startThread(handlerThread)
        val handler = DiagnosisHandler(handlerThread.looper)
        this.handler = handler
        // The first tick is sent at once, with elapsedMillis at 0.
        handler.sendEmptyMessage(handler.MSG_TICK)
    }

    companion object {
        @JvmStatic
        fun startThread(thread: Thread) {
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread)
                }
            } catch (e: Throwable) {
                LuBanMgr.getNonFatalTracker().reportException(e)
            }
            thread.start()
        }

        @JvmStatic
        fun collectNetworkInfo(task: NetDiagnosisTask) {
            val info = task.data.basicInfo
            info.summary = ShopeeTracker.getInstance().getSessionId()
            val networkInfo = task.data.networkInfo
            val applicationContext = ShopeeApplication.getInstance()
            // ipAddress holds the default proxy host, which the report writes as "proxy". It is
            // empty below API 23 or when no proxy is set.
            val ip = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                val connectivityManager = applicationContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val defaultProxy = connectivityManager.getDefaultProxy()
                defaultProxy?.host ?: ""
            } else {
                ""
            }
            networkInfo.ipAddress = ip

            val networkTypeName = NetworkStatus.getNetworkTypeName()
            networkInfo.networkType = networkTypeName
            // Only the names 2g to 5g count as mobile, and only then is the operator read from the
            // connectivity status; any other type leaves it empty.
            val isMobile = when (networkTypeName) {
                "2g", "3g", "4g", "5g" -> true
                else -> false
            }
            val operator = if (isMobile) {
                val status = NetworkStatus.getConnectivity().value as ConnectivityStatusMonitor
                status.getStatusName()
            } else {
                ""
            }
            networkInfo.operator = operator

            // Any stack type other than 1, 2 or 3 is written as "Def". The value lands in
            // dnsServer, which the report emits as "ipStack".
            val dnsServer = when (NetworkDnsResolver.getIpStackType()) {
                1 -> "IPv4-Only"
                2 -> "IPv6-Only"
                3 -> "Mix"
                else -> "Def"
            }
            networkInfo.dnsServer = dnsServer
            task.stepCount++
        }

        @JvmStatic
        fun collectGatewayInfo(task: NetDiagnosisTask) {
            val localInfo = task.data.localDetect
            val applicationContext = ShopeeApplication.getInstance()
            val gateway = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                val connectivityManager = applicationContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With the connectivity proxy enabled, the active network comes from
                // ConnectivityStateCallback instead of the manager.
                val activeNetwork = if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                    ConnectivityStateCallback.fetchActiveNetwork(connectivityManager)
                } else {
                    connectivityManager.activeNetwork
                }
                val linkProperties = connectivityManager.getLinkProperties(activeNetwork)
                if (linkProperties != null) {
                    val routes = linkProperties.routes
                    if (routes != null) {
                        var foundGateway: String? = null
                        for (route in routes) {
                            if (route.destination.toString().startsWith("0.0.0.0")) {
                                foundGateway = route.gateway.toString().substring(1)
                                break
                            }
                        }
                        // Any missing piece (API below 23, no link properties, no routes or no
                        // default route) gives the fixed fallback address, which is still pinged
                        // below.
                        foundGateway ?: "255.255.255.255"
                    } else {
                        "255.255.255.255"
                    }
                } else {
                    "255.255.255.255"
                }
            } else {
                "255.255.255.255"
            }
            localInfo.summary = gateway
            val items = localInfo.items
            // Three single pings, with codes 0, 1 and 2, which appear as "seq" in the ping
            // summary.
            for (index in 0 until 3) {
                val addr = localInfo.summary ?: ""
                val item = pingHost(addr)
                item.code = index
                items.add(item)
            }
            task.stepCount++
        }

        @JvmStatic
        fun pingHost(host: String): DiagnosisItem {
            // One echo request with a two-second deadline, so each call blocks its thread for up
            // to about two seconds.
            val command = "ping -c 1 -w 2 $host"
            var line: String?
            val output = StringBuilder()
            var bufferedReader: BufferedReader? = null
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec(command)
                val reader = BufferedReader(InputStreamReader(process.inputStream))
                bufferedReader = reader
                line = reader.readLine()
                // Lines are joined without separators. Any exception during reading lands in the
                // catch, and whatever was appended before it is still parsed below.
                while (line!!.length > 0) {
                    output.append(line)
                    line = reader.readLine()
                }
                reader.close()
                process.waitFor()
            } catch (e: Exception) {
                // ignore
            } finally {
                try {
                    bufferedReader?.close()
                    process?.destroy()
                } catch (e: Exception) {
                    // ignore
                }
            }

            val line2 = output.toString()
            val item = DiagnosisItem()
            // A reply such as "from <ip>: icmp_seq=1 ttl=57 time=12.3 ms" marks success. The ttl
            // gives description "57" and the number before "ms" gives name "12.3", which
            // buildPingSummary reads as ttl and rtt.
            val matcher = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)").matcher(line2)
            if (matcher.find()) {
                val ttlMatcher = Pattern.compile("(?<=ttl=)([0-9]+)(?=\\s)").matcher(line2)
                if (ttlMatcher.find()) {
                    item.description = ttlMatcher.group().trim()
                }
                val nameMatcher = Pattern.compile("(?<==)([\\.0-9\\s]+)(?=ms)").matcher(line2)
                if (nameMatcher.find()) {
                    item.name = nameMatcher.group().trim()
                }
            } else if (line2.isEmpty()) {
                item.detail = "Unknown host or network error"
            } else {
                item.detail = "Timeout"
            }
            return item
        }

        @JvmStatic
        fun resolveAndPing(detect: InternetDetect): DiagnosisItem {
            val item = DiagnosisItem()
            if (TextUtils.isEmpty(detect.host)) {
                item.detail = "No host"
                return item
            }
            try {
                // The system lookup runs only when HttpDNS gives no address. An exception from
                // either ends in the catch, with its message as the detail.
                val ips = HttpDNS.getInstance().getIPByDomain(detect.host ?: "")
                val httpDnsIp = ips?.get(0)
                val hostAddress = if (TextUtils.isEmpty(httpDnsIp)) InetAddress.getAllByName(detect.host)?.get(0)?.hostAddress else null
                return when {
                    !TextUtils.isEmpty(httpDnsIp) -> {
                        detect.result = "httpDNS"
                        detect.ip = httpDnsIp
                        pingHost(httpDnsIp!!)
                    }
                    !TextUtils.isEmpty(hostAddress) -> {
                        detect.result = "localDNS"
                        detect.ip = hostAddress
                        pingHost(hostAddress!!)
                    }
                    else -> {
                        item.detail = "Can't parse ip address"
                        item
                    }
                }
            } catch (e: Exception) {
                item.detail = e.message
                return item
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildPingSummary(resultList: ArrayList<com.dalveren.app.network.diagnosis.DiagnosisItem>): JSONObject {
            val report = JSONObject()
            val responseArray = JSONArray()
            val resultCount = resultList.size
            var successCnt = 0
            var lastError: String? = null
            for (result in resultList) {
                val detail = result.detail
                if (detail == null) {
                    successCnt++
                } else {
                    lastError = detail
                }

                val entry = JSONObject()
                // name and description hold the RTT and TTL text from pingHost. Null or unparsable
                // text becomes 0, while "12.3" gives an rtt of 12.3.
                val rttValue = (result.name ?: "0").toDoubleOrNull() ?: 0L
                val ttlValue = (result.description ?: "0").toIntOrNull() ?: 0
                entry.put("rtt", rttValue)
                entry.put("ttl", ttlValue)
                entry.put("seq", result.code)
                // A per-entry errorMsg appears only for failed items.
                detail?.let { entry.put("errorMsg", it) }
                responseArray.put(entry)
            }
            report.put("response", responseArray)
            report.put("successCnt", successCnt)
            report.put("pingCnt", resultCount)
            report.put("errorCode", if (lastError != null) 1 else 0)
            report.put("errorMsg", lastError ?: "")
            return report
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildReportJson(task: NetDiagnosisTask): String {
            val jsonArray = JSONArray()
            val basicJson = JSONObject()
            val basicData = task.data.basicInfo
            basicJson.put("type", basicData.type)
            basicJson.put("session_id", basicData.summary)
            basicJson.put("os_type", "1")
            jsonArray.put(basicJson)

            val networkJson = JSONObject()
            val networkData = task.data.networkInfo
            networkJson.put("type", networkData.type)
            // Field names differ from the report keys: ipAddress is the proxy, dnsServer the IP
            // stack, operator the subType and networkType the status.
            networkJson.put("proxy", networkData.ipAddress)
            networkJson.put("ipStack", networkData.dnsServer)
            networkJson.put("subType", networkData.operator)
            networkJson.put("status", networkData.networkType)
            jsonArray.put(networkJson)

            val localJson = JSONObject()
            val localData = task.data.localDetect
            localJson.put("type", localData.type)
            localJson.put("gateway", localData.summary)
            localJson.put("ping", buildPingSummary(localData.items))
            jsonArray.put(localJson)

            val internetJson = JSONObject()
            val internetData = task.data.internetDetect
            internetJson.put("type", internetData.type)
            internetJson.put("host", internetData.host)
            internetJson.put("currentIp", internetData.ip)
            internetJson.put("ipSource", internetData.result)
            internetJson.put("ping", buildPingSummary(internetData.items))
            jsonArray.put(internetJson)

            for (internetData in task.data.internetDetectList) {
                val itemJson = JSONObject()
                // A null entry still adds an empty object, so later entries keep their positions.
                if (internetData != null) {
                    itemJson.put("type", internetData.type)
                    itemJson.put("host", internetData.host)
                    itemJson.put("currentIp", internetData.ip)
                    itemJson.put("ipSource", internetData.result)
                    itemJson.put("ping", buildPingSummary(internetData.items))
                }
                jsonArray.put(itemJson)
            }
            return jsonArray.toString()
        }
    }
}
