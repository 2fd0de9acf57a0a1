/*
 * Keeps local config modules in step with a remote service through a two-stage HTTP exchange.
 * refreshConfig throttles itself with a stored interval and posts the local module and node
 * versions to the diff endpoint. It then applies module and node deletions, works out which nodes
 * need fresh values (new or changed nodes, and nodes whose matching rule changed), and fetches
 * those nodes in size-limited batches from the nodes endpoint. Fetched values go into each
 * module's key-value storage, URL-typed values are queued for download, listeners are notified per
 * module, and the updated version map is saved. postRequest does the signed POST for both stages,
 * and the isRefreshing flag lets only one refresh run at a time per instance.
 */
package com.dalveren.ccms.net

import android.os.SystemClock
import androidx.biometric.g0
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.ConfigModule
import com.dalveren.ccms.ListenerNotifier
import com.dalveren.ccms.net.model.DiffResponse
import com.dalveren.ccms.net.model.FileInfo
import com.dalveren.ccms.net.model.NodesResponse
import com.dalveren.ccms.storage.CcmsStorage
import com.dalveren.ccms.storage.ModuleRecord
import com.dalveren.ccms.storage.NodeInfo
import com.dalveren.ccms.storage.NodeRecord
import com.dalveren.ccms.util.CcmsLog
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the throttle state in memory, loaded from configStorage on the first refresh and written
 * back after each successful diff; both constructor objects are used in every stage of a refresh.
 */
internal class ConfigRefresher(private val config: CcmsConfig, private val ccmsStorage: CcmsStorage) {
    /**
     * min update interval (in millisecond). If got config from remote success less than the interval,
     * new update request will not executed, otherwise the new task could  be executed.
     */
    private var updateIntervalMs: Long = 0L

    /**
     * a execution time represents the last time of success got the config from remote
     */
    private var lastRefreshTimeMs: Long = 0L

    @Volatile // this var be visited in multi-thread
    private var isRefreshing = false

    @Volatile // this var be visited in multi-thread
    private var isConfigLoaded = false

    /**
     * Set by the first refresh that gets past the throttle check; until then a throttled call
     * still goes to the network, so each new instance performs at least one diff request even
     * inside the interval.
     */
    private var hasRefreshed = false

    /**
     * Created on first use; it holds the user, app version, region and device id sent with the
     * last refresh whose node fetch succeeded, and is compared with the current values to set
     * isMetaChanged in the diff request.
     */
    private val mmkvStore: MMKV? by lazy {
        MMKV.mmkvWithID("RequestDiffModuleLocalInfo")
    }

    /**
     * Runs a complete refresh on the calling thread, doing blocking network and storage I/O, and
     * reports changed keys through call. With force set the interval throttle is skipped, but a
     * refresh already in progress still makes this call return at once.
     */
    fun refreshConfig(call: ListenerNotifier, force: Boolean) {
        // Test and set happen under the lock so two threads cannot both start; a call that loses
        // returns at once rather than waiting, and the finally at the end clears the flag on every
        // exit path, including early returns and exceptions.
        synchronized(this) {
            if (isRefreshing) {
                CcmsLog.debug("ccmsNet", "refreshConfig returned. mIsRefreshing = true.")
                return
            }
            isRefreshing = true
        }
        try {

        // Throttle values are read from storage only once per instance; later calls use the
        // in-memory copies, which are updated after each successful diff.
        if (!isConfigLoaded) {
            updateIntervalMs =
                ccmsStorage.metaStorage.configStorage.getLongOr(0L, "min_update_interval_ms")
            lastRefreshTimeMs =
                ccmsStorage.metaStorage.configStorage.getLongOr(0L, "key_last_refresh_time_ms")
            isConfigLoaded = true
        }

        if (!force) {
            val currentTime: Long = System.currentTimeMillis()
            var shouldSkipHttp = false
            // Example: with updateIntervalMs 600000 and a last success 100000 ms ago, interval
            // 100000 < 600000 so HTTP is skipped; 700000 ms ago would let it run. A negative
            // interval, which comes from a negative server value, blocks all non-forced refreshes.
            if (updateIntervalMs < 0) {
                shouldSkipHttp = true
                // updateInterval is negative means that update request will never happen
                if (CcmsConfig.isDebug()) {
                    CcmsLog.debug("ccmsNet", "update frequency is negative, do not refresh")
                }
            } else {
                val interval = currentTime - lastRefreshTimeMs
                if (interval < updateIntervalMs) {
                    shouldSkipHttp = true
                    if (CcmsConfig.isDebug()) {
                        CcmsLog.debug(
                            "ccmsNet",
                            "refreshConfig frequency limit, updateIntervalMs=${updateIntervalMs}, lstSucceedTime=${lastRefreshTimeMs}, interval=${interval}"
                        )
                    }

                    CcmsLog.debug(
                        "ccmsNet",
                        "refreshConfig returned. refresh too frequently. UpdateInterval=$updateIntervalMs (ms)"
                    )
                }
            }

            // When throttled, only pending downloads are retried; the skip also needs
            // hasRefreshed, so the first non-forced call after construction goes through
            // regardless.
            if (shouldSkipHttp && hasRefreshed) {
                ccmsStorage.retryDownloadFailNode()
                return
            }
        }

        hasRefreshed = true
        isRefreshing = true

        // localVer maps module id to its stored record and node map; it is edited in place below
        // (removals, version bumps, new nodes) and written back as the new local state.
        val localVer: LinkedHashMap<Long, ModuleRecord> = ccmsStorage.metaStorage.readLocalVersions()
        var localNodeInfo = JSONObject()
        var localIsDirty = false
        var localUserId: Long = 0L
        var localAppVersion = ""
        var localRnVer = ""
        var localFinger = ""

        try {
            // When nothing is stored yet the JSONObject constructor throws and is caught, leaving
            // userId 0 and empty strings, so the comparison below will normally mark the meta as
            // changed.
            localNodeInfo = JSONObject(mmkvStore?.decodeString("RequestDiffModuleLocalInfo"))
            localUserId = localNodeInfo.optLong("userId")
            localAppVersion = localNodeInfo.optString("appVersion", "")
            localRnVer = localNodeInfo.optString("rnVersion", "")
            localFinger = localNodeInfo.optString("deviceFingerPrint", "")
        } catch (e: Exception) {
            CcmsLog.info("ccmsNet", e.message.toString())
        }
        try {
            if (CcmsConfig.isDebug()) {
                CcmsLog.debug(
                    "ccmsNet",
                    "runtime: rnVer:${config.region}, userId:${config.userId}, appVer:${config.appVersion}, finger:${config.deviceId}"
                )
                CcmsLog.debug(
                    "ccmsNet",
                    "store: rnVer:${localRnVer}, userId:${localUserId}, appVer:${localAppVersion}, finger:${localFinger}"
                )
            }

            // Any difference between the stored and current identity fields sets isMetaChanged,
            // which is sent with the diff request.
            if (localUserId != config.userId || (localAppVersion != config.appVersion || (localRnVer != config.region || localFinger != config.deviceId))) {
                localIsDirty = true
            }
        } catch (e: Exception) {
            CcmsLog.info("ccmsNet", e.message.toString())
        }
        val moduleVersionInfoList = mutableListOf<ModuleVersionInfo>()
        for ((_, record) in localVer) {
            val moduleVersionInfo = ModuleVersionInfo(record.moduleId, record.version)
            moduleVersionInfoList.add(moduleVersionInfo)
        }

        val appVersion = config.appVersion
        val rnVersion = config.region
        // The provider's token is used when there is a provider and it returns non-null; otherwise
        // the builder's platform value is sent as deviceId.
        val deviceId = config.builder!!.provider?.getToken() ?: config.builder!!.platform
        val userId = config.userId
        val fingerPrint = config.deviceId
        val tag = config.tags
        // The provider's getRegion gives the device fingerprint, not a region, so "VN" is sent.
        val region = if (config.builder!!.provider != null) {
            config.builder!!.provider!!.getRegion()
            "VN"
        } else {
            config.builder!!.language
        }
        // builder is dereferenced with !! here and below, so a config without a builder makes the
        // refresh throw; the finally still clears isRefreshing.
        val url: String = config.builder!!.host + "/core/app/diff"

        val param = JSONObject()
        val meta = JSONObject()
        meta.putOpt("deviceId", deviceId)
        meta.putOpt("platform", "Android")
        meta.putOpt("app_version", appVersion)
        meta.putOpt("userId", userId)
        meta.putOpt("deviceFingerprint", fingerPrint)
        meta.putOpt("region", region)
        param.putOpt("meta", meta)
        val data = JSONObject()
        val tagData = JSONObject()
        tagData.putOpt("APP Version", appVersion)
        tagData.putOpt("RN Version", rnVersion)

        // Caller-supplied tags are added after the two fixed entries, so a tag with the key APP
        // Version or RN Version replaces the fixed value.
        for (item in tag) {
            tagData.putOpt(item.key, item.value)
        }

        data.putOpt("tag", tagData)
        val array = JSONArray()

        // Each known module goes in as {id, ver}, and the server answers relative to these
        // versions.
        for (item in moduleVersionInfoList) {
            val jData = JSONObject()
            jData.putOpt("id", item.id)
            jData.putOpt("ver", item.version)
            array.put(jData)
        }
        data.putOpt("mids", array)
        param.putOpt("data", data)
        param.putOpt("isMetaChanged", localIsDirty)

        val getDiffRequest = param.toString()
        // postRequest does not throw for network faults; it returns 100, 101 or the HTTP status,
        // so a failure reaches the final else branch and is only logged, leaving the throttle time
        // unchanged so the next call can try again.
        val pair: Pair<Int, String> = postRequest(url, getDiffRequest)
        val getDiffResp = DiffResponse(
            pair.first,
            pair.second
        )
        if (getDiffResp.httpCode == HttpURLConnection.HTTP_OK && getDiffResp.errorCode == 0) {
            // The code treats the server value as minutes, so 30 becomes 30 * 60 * 1000 = 1800000
            // ms. The success time is recorded here, before the node fetch, so the throttle
            // applies even if later steps fail.
            val updateInterval = getDiffResp.updateInterval * 60 * 1000L
            CcmsLog.debug("ccmsNet", "setUpdateInterval: $updateInterval (ms)")
            updateIntervalMs = updateInterval
            lastRefreshTimeMs = System.currentTimeMillis()
            ccmsStorage.metaStorage.configStorage.putLong(
                updateIntervalMs,
                "min_update_interval_ms"
            )
            ccmsStorage.metaStorage.configStorage.putLong(
                lastRefreshTimeMs,
                "key_last_refresh_time_ms"
            )

            // delete modules
            for (mod in getDiffResp.removedModules) {
                // For each removed module the existing ConfigModule, or a new one over encrypted
                // storage named after the module, is cleared, so stored data goes even when the
                // module was never loaded in this process; it is then dropped from moduleMap and
                // localVer so it is neither updated nor saved below.
                val moduleName = mod.optString("nm")
                val moduleStore = (ccmsStorage.moduleMap[moduleName]
                    ?: ConfigModule(
                        moduleName,
                        ccmsStorage.kvStorageFactory.createEncryptedStorage(moduleName, ccmsStorage.multiProcess)
                    ))
                moduleStore.kvStorage?.clearAll()
                ccmsStorage.moduleMap.remove(moduleName)
                localVer.remove(mod.optLong("id"))
            }
            // updates collects, per module id, the nodes whose values must be fetched and the
            // summed size used for batching.
            val updates: MutableMap<Long, ModuleRecord> = LinkedHashMap()
            val moduleDiffMap = getDiffResp.moduleDiffs

            // This pass covers local nodes the diff does not list. Their rule match can still
            // change: if none of their rules matches the current rule versions but one used to,
            // the node is re-fetched with no rule; if a different rule now matches than the one
            // last hit, it is re-fetched with that rule. A node whose match is unchanged gets no
            // entry.
            for ((moduleId, moduleRecord) in localVer) {
                val nRecordMap = moduleRecord.localNodeMap
                for ((nodeId, nodeRecord) in nRecordMap) {
                    val moduleInfo = moduleDiffMap[moduleId]
                    val node = moduleInfo?.nodes?.find { pre ->
                        pre.id == nodeId
                    }
                    if (node == null) {
                        val pair = findMatchingPair(nodeRecord.rules, getDiffResp.ruleVersions)
                        if (pair == null) {
                            if (nodeRecord.hitRule != null) {
                                val moduleData = getOrCreateModuleData(updates, moduleId, moduleRecord)
                                moduleData.size += nodeRecord.size
                                moduleData.localNodeMap[nodeId] =
                                    NodeRecord(
                                        nodeRecord.version,
                                        null,
                                        nodeRecord.rules,
                                        nodeRecord.size
                                    )
                            }
                        } else if (pair.rule != nodeRecord.hitRule) {
                            val moduleData = getOrCreateModuleData(updates, moduleId, moduleRecord)
                            moduleData.size += pair.size
                            moduleData.localNodeMap[nodeId] =
                                NodeRecord(
                                    nodeRecord.version,
                                    pair.rule,
                                    nodeRecord.rules,
                                    pair.size
                                )
                        }
                    }
                }
            }

            // Every node listed in the diff is fetched. Its batching size is the matched rule's
            // size when a rule matches, otherwise the node's own size, while the record keeps the
            // node's own size. getOrPut merges with any entry the pass above made for the same
            // module; modules not yet in updates take name and version from the diff.
            for (mr in moduleDiffMap) {
                val moduleData: ModuleRecord = updates.getOrPut(
                    mr.key
                ) {
                    ModuleRecord(
                        mr.key,
                        mr.value.name,
                        mr.value.version,
                        LinkedHashMap<Long, NodeRecord>(),
                        0L
                    )
                }
                for (n in mr.value.nodes) {
                    val pair = findMatchingPair(n.rules, getDiffResp.ruleVersions)
                    if (pair == null) {
                        moduleData.size += n.size
                    } else {
                        moduleData.size += pair.size
                    }
                    moduleData.localNodeMap[n.id] = NodeRecord(n.version, pair?.rule, n.rules, n.size)
                }
            }

            // Applies node deletions from the diff: the key is removed from the module's storage,
            // its pending download entry is dropped and the node is removed from localVer.
            for (moduleRecord in moduleDiffMap.values) {
                val oModule = (ccmsStorage.moduleMap[moduleRecord.name]
                    ?: ConfigModule(
                        moduleRecord.name,
                        ccmsStorage.kvStorageFactory.createEncryptedStorage(moduleRecord.name, ccmsStorage.multiProcess)
                    ))
                for (node in moduleRecord.deletedNodes) {
                    if (CcmsConfig.isDebug()) {
                        CcmsLog.debug("CcmsStorage", "delete node:" + node)
                    }
                    val k = node.optString("k")
                    if (oModule.containsKey(k) && k != null) {
                        oModule.kvStorage?.remove(k)
                    }
                    ccmsStorage.metaStorage.notCompleteNodesStorage.remove(node.optLong("id").toString())
                    val ver = localVer[moduleRecord.id]
                    ver?.localNodeMap?.remove(node.optLong("id"))
                }
                // The module is dropped from moduleMap; the write step below looks it up again and
                // falls back to getOrCreateModule.
                ccmsStorage.moduleMap.remove(moduleRecord.name)
                if (CcmsConfig.isDebug()) {
                    CcmsLog.debug(
                        "CcmsStorage",
                        "update version in diff, mod size:${moduleRecord.nodes.size}, del size:${moduleRecord.deletedNodes.size}, ver:${moduleRecord.version}"
                    )
                }
                // A module with deletions but no new nodes has nothing to fetch, so its new
                // version is saved here; otherwise the version would only be stored after a
                // non-empty node fetch below.
                if (moduleRecord.nodes.isEmpty() && moduleRecord.deletedNodes.isNotEmpty()) {
                    val ver = localVer[moduleRecord.id]
                    ver?.version = moduleRecord.version
                    ccmsStorage.metaStorage.writeLocalVersions(localVer)
                }
            }

            if (updates.isNotEmpty()) {
                // Batching example: with batchSize 100 and module sizes 60, 50 and 30, the first
                // two total 110 >= 100 and form one batch, and the 30 left over forms a trailing
                // batch. Nodes of one module never split across batches, and a single module at or
                // above the limit closes a batch by itself.
                val limit = getDiffResp.batchSize
                val nodeInfoMap: MutableMap<Long, NodeInfo> = LinkedHashMap()
                // Keys are node id and version; the value is the rule the node should be resolved
                // with, or null when no rule applies.
                var r: MutableMap<NodeVersionInfo, RuleVersionInfo?> =
                    LinkedHashMap()
                var s: Long = 0
                val containerR: MutableList<Map<NodeVersionInfo, RuleVersionInfo?>> = mutableListOf()
                for (mr in updates.values) {
                    s += mr.size
                    for ((key, value) in mr.localNodeMap) {
                        r[NodeVersionInfo(key, value.version)] = value.hitRule
                    }
                    if (s >= limit) {
                        containerR.add(r)
                        r =
                            LinkedHashMap()
                        s = 0
                    }
                }
                if (r.isNotEmpty()) {
                    containerR.add(r)
                }
                for (item in containerR) {
                    if (item.isEmpty()) {
                        continue
                    }

                    // Each entry is sent as {n:{id,ver}, r:{id,ver}}, with r an empty object when
                    // no rule applies.
                    val request = JSONObject()
                    val array = JSONArray()
                    for (entry in item) {
                        val innerObject = JSONObject()
                        val nodeInfo = entry.key
                        val jn = JSONObject()
                        jn.put("id", nodeInfo.id)
                        jn.put("ver", nodeInfo.version)
                        innerObject.put("n", jn)
                        val ruleInfo = entry.value
                        val ruleInfoJson = JSONObject()
                        if (ruleInfo != null) {
                            ruleInfoJson.put("id", ruleInfo.id)
                            ruleInfoJson.put("ver", ruleInfo.version)
                        }
                        innerObject.put("r", ruleInfoJson)
                        array.put(innerObject)
                    }
                    request.put("data", array)

                    val getNodeDetailRequest = request.toString()
                    val nodeUrl: String = config.builder!!.host + "/core/app/nodes"
                    val pair: Pair<Int, String> =
                        postRequest(nodeUrl, getNodeDetailRequest)
                    val getNodeResponse =
                        NodesResponse(
                            pair.first,
                            pair.second
                        )
                    // Only successful batches add nodes; a failed batch is logged and its nodes
                    // stay out of nodeInfoMap, while the other batches still apply.
                    if (getNodeResponse.httpCode == HttpURLConnection.HTTP_OK) {
                        nodeInfoMap.putAll(getNodeResponse.nodes)

                        // The identity is stored only after a node batch succeeds, so
                        // isMetaChanged stays true in later diffs until one does.
                        try {
                            val v = JSONObject()
                            v.put("userId", config.userId)
                            v.put("appVersion", config.appVersion)
                            v.put("rnVersion", config.region)
                            v.put("deviceFingerPrint", config.deviceId)
                            mmkvStore?.encode(
                                "RequestDiffModuleLocalInfo", v.toString()
                            )
                        } catch (e: Exception) {
                            CcmsLog.warn("internal", e)
                        }
                    } else {
                        CcmsLog.info(
                            "ccmsNet",
                            "getNodeDetail is error, request is {" + getNodeDetailRequest + "}\n" +
                                    " errorCode is " + getNodeResponse.errorCode + ", \n" +
                                    " errMsg is " + getNodeResponse.errMsg
                        )
                    }
                }
                // If every batch failed or returned no nodes, nothing is written, no listener is
                // called and localVer is not saved.
                if (nodeInfoMap.isEmpty()) {
                    isRefreshing = false
                    return
                }
                for ((moduleId, item) in updates) {
                    val moduleName: String = item.name
                    if (CcmsConfig.isDebug()) {
                        CcmsLog.debug("updateModuleData", moduleName)
                    }

                    // The module may have been removed from moduleMap in the deletion pass above,
                    // so getOrCreateModule supplies it then.
                    val module = ccmsStorage.moduleMap[moduleName] ?: ccmsStorage.getOrCreateModule(moduleName)

                    // 要notify的发生数据改变的key值集合
                    val listenerKeys = CopyOnWriteArrayList<String>()
                    // Type 5 nodes are not written directly; their ids are kept for queuing as
                    // pending downloads, while their keys still go to listeners.
                    var writeFailedNodes = mutableListOf<Long>()
                    for ((nodeId, nodeRecord) in item.localNodeMap) {
                        // Nodes asked for but absent from every successful batch response are
                        // skipped here.
                        val nodeInfo = nodeInfoMap[nodeId] ?: continue
                        if (CcmsConfig.isDebug()) {
                            CcmsLog.debug(
                                "updateModuleNodes",
                                "key=" + nodeInfo.key + ", value=" + nodeInfo.value
                            )
                        }
                        // type 5: the value is a url that has to be downloaded
                        if (nodeInfo.type == 5) {
                            writeFailedNodes.add(nodeId)
                            listenerKeys.add(nodeInfo.key)
                        } else {
                            module.kvStorage!!.writeString(nodeInfo.key, nodeInfo.value)
                            listenerKeys.add(nodeInfo.key)
                        }
                    }

                    for (node in writeFailedNodes) {
                        val n = nodeInfoMap[node]
                        val k = n?.key ?: continue
                        if (module.kvStorage!!.getString(k, "") != null) {
                            if (CcmsConfig.isDebug()) {
                                CcmsLog.debug("CcmsStorage", "addToDownload, nodeid:" + node + ", value:" + n.key + ", url:" + n.value)
                            }
                            // Each queued entry is keyed by node id and holds module name, node
                            // id, key, URL and md5; the deletion pass removes from the same store.
                            // These entries exist before retryDownloadFailNode runs at the end.
                            ccmsStorage.metaStorage.notCompleteNodesStorage.writeString(
                                node.toString(),
                                JSONObject().apply {
                                    putOpt("nm", moduleName)
                                    putOpt("id", node)
                                    putOpt("k", n.key)
                                    putOpt("url", n.value)
                                    putOpt("md5", n.md5)
                                }.toString()
                            )
                        }
                    }

                    try {
                        // Listener failures are logged so that one failing listener does not stop
                        // the other modules from being written and saved.
                        call.notifyListeners(moduleName, listenerKeys)
                    } catch (e: Exception) {
                        CcmsLog.warn("internal", e)
                    }

                    // localVer takes the diff's version for the module and gets every node from
                    // the update list, with its rule match and size, so the next diff request
                    // reports these versions.
                    val ver = localVer[moduleId]
                    if (ver == null) {
                        localVer[moduleId] = ModuleRecord(
                            moduleId,
                            item.name,
                            item.version,
                            LinkedHashMap()
                        )
                    } else {
                        ver.version = item.version
                    }
                    val moduleLocalNodes = localVer[moduleId]
                    for (i in item.localNodeMap) {
                        moduleLocalNodes?.localNodeMap?.set(
                            i.key,
                            NodeRecord(
                                i.value.version,
                                i.value.hitRule,
                                i.value.rules,
                                i.value.size
                            )
                        )
                    }
                }
                // Pending downloads, including those queued above, are retried before the new
                // version map is written.
                ccmsStorage.retryDownloadFailNode()
                ccmsStorage.metaStorage.writeLocalVersions(localVer)
            } else {
                // Nothing to fetch, so only pending downloads are retried.
                ccmsStorage.retryDownloadFailNode()
                CcmsLog.debug("ccmsNet", "no node to update")
            }
        } else {
            CcmsLog.info(
                "ccmsNet",
                "getDiff is error, httpCode is " + getDiffResp.httpCode + ", "
                        + "errorCode is " + getDiffResp.errorCode + ", errMsg is " + getDiffResp.errMsg
            )
        }
        isRefreshing = false
        } finally {
            isRefreshing = false
        }
    }

    /**
     * Sends requestStr as a JSON POST to urlStr with signed headers and returns (code, body). Code
     * is the HTTP status, 100 for a malformed URL or 101 for any exception; body is non-empty only
     * for HTTP 200.
     */
    fun postRequest(urlStr: String, requestStr: String): Pair<Int, String> {
        CcmsLog.verbose("ccmsNet", "request Url is $urlStr")
        val appKey: String = config.builder!!.appKey
        val appSecret: String = config.builder!!.appSecret
        var currentMilliSeconds: Long

        // A stored server offset, saved after an earlier 403, makes the timestamp follow server
        // time; -1 means none is stored and the device clock is used. Either way the header value
        // is in seconds.
        val serverTimeDeltaMs =
            ccmsStorage.metaStorage.configStorage.getLongOr(-1L, "server_delta_time_ms")
        currentMilliSeconds = if (serverTimeDeltaMs == -1L) {
            System.currentTimeMillis() / 1000L
        } else {
            (SystemClock.elapsedRealtime() + serverTimeDeltaMs) / 1000L
        }
        // A fresh UUID per request is sent in the signature header and is also part of the
        // auth-param input together with the key, timestamp and secret.
        val uuid = UUID.randomUUID()
        // 签名
        val headerMap = hashMapOf(
            "CCMS-APP-appkey" to appKey,
            "CCMS-APP-timestamp" to currentMilliSeconds.toString(),
            "CCMS-APP-auth-signature" to uuid.toString(),
            "CCMS-APP-auth-param" to g0.n(appKey + currentMilliSeconds + uuid + appSecret)
        )

        val url = try {
            URL(urlStr)
        } catch (exception: MalformedURLException) {
            CcmsLog.info("ccmsNet", "url = $urlStr is not format")
            return Pair(100, "")
        }
        var connection: HttpURLConnection? = null
        return try {
            val httpUrlConnection =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection = httpUrlConnection
            httpUrlConnection.requestMethod = "POST"
            httpUrlConnection.doOutput = true
            httpUrlConnection.doInput = true
            // 30 second connect and read timeouts; a timeout throws and ends in the 101 result.
            httpUrlConnection.connectTimeout = 30000
            httpUrlConnection.readTimeout = 30000
            httpUrlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
            for ((key, value) in headerMap) {
                httpUrlConnection.addRequestProperty(key, value)
            }
            CcmsLog.debug("ccmsNet", "requestHeader : $headerMap, \nrequestBody : $requestStr")
            httpUrlConnection.connect()
            val os = httpUrlConnection.outputStream
            // use closes the output stream after the body is written; reading responseCode then
            // completes the request.
            os.use { it.write(requestStr.toByteArray()) }
            val responseCode: Int = httpUrlConnection.responseCode
            CcmsLog.info("ccmsNet", "responseCode : $responseCode, responseHeader : ${httpUrlConnection.headerFields}")
            // A 403 carries the server time; dots are stripped, so "12.345" becomes 12345, and its
            // offset from elapsedRealtime is stored for the next request's timestamp. The 403
            // itself is still returned as a failure, and a missing or non-numeric header leads to
            // the 101 result.
            if (responseCode == 403) {
                val serverTime = httpUrlConnection.getHeaderField("CCMS-SERVER-TIME").replace(".", "").toLong()
                val deltaTime = serverTime - SystemClock.elapsedRealtime()
                ccmsStorage.metaStorage.configStorage.putLong(deltaTime, "server_delta_time_ms")
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val content = StringBuilder()
                val reader = BufferedReader(InputStreamReader(httpUrlConnection.inputStream))
                // Lines are appended without their line breaks, which leaves a JSON body intact.
                reader.useLines { lines ->
                    lines.forEach { line ->
                        content.append(line)
                    }
                }
                val rspData = content.toString()
                CcmsLog.debug("ccmsNet", "rspData is $rspData")
                Pair(responseCode, rspData)
            } else {
                Pair(responseCode, "")
            }
        } catch (e: Exception) {
            CcmsLog.error("ccmsNet", e)
            Pair(101, "")
        } finally {
            // The connection is released whether the request succeeded, failed or threw.
            connection?.disconnect()
        }
    }

    companion object {
        /**
         * Returns the first rule in rules whose id is in ruleVersions with the same version
         * string, paired with that rule's size, or null when none matches or rules is empty.
         * Example: rules (7,"a") and (9,"b") with ruleVersions {9:"b"} yield rule 9 with its size.
         */
        @JvmStatic
        fun findMatchingPair(
            rules: List<FileInfo>,
            ruleVersions: Map<Long, String>,
        ): FileInfo? {
            for ((rule, size) in rules) {
                val version = ruleVersions[rule.id]

                if (version != null && version == rule.version) {
                    return FileInfo(
                        RuleVersionInfo(rule.id, rule.version),
                        size
                    )
                }
            }

            return null
        }

        /**
         * Returns the update entry for moduleId, creating one on first use with the local record's
         * name and version and an empty node map, so several nodes of one module add to a single
         * entry and its size.
         */
        @JvmStatic
        fun getOrCreateModuleData(
            updates: MutableMap<Long, ModuleRecord>,
            moduleId: Long,
            moduleRecord: ModuleRecord,
        ): ModuleRecord {
            return updates.getOrPut(moduleId) {
                ModuleRecord(
                    moduleId,
                    moduleRecord.name,
                    moduleRecord.version,
                    mutableMapOf()
                )
            }
        }
    }
}
