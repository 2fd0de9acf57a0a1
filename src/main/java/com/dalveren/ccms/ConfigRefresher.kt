/*
 * Synchronizes module configuration with a server by posting a signed diff request and applying
 * the returned module deletions and node changes to ModuleStorage. refresh decides whether a
 * request may go out, requestDiff builds and sends it, and parseDiff turns the response into a
 * TransferState2 that the success callback applies. When the server signals more data, requestDiff
 * calls itself again, carrying the module list and offset pair from the previous response. On the
 * final page the metadata, frequency limit and refresh time are persisted and downloadNodes is
 * started. State shared across calls lives in the mutable fields, mainly metaData, modules and
 * offset.
 */
package com.dalveren.ccms

import android.os.SystemClock
import androidx.biometric.g0
import com.dalveren.ccms.net.DownloadManager2
import com.dalveren.ccms.net.HttpRequester
import com.dalveren.ccms.net.model.ModuleDiff
import com.dalveren.ccms.net.model.ModuleInfo
import com.dalveren.ccms.net.model.NodeInfo
import com.dalveren.ccms.net.model.TransferState2
import com.dalveren.ccms.storage.ModuleStorage
import com.dalveren.ccms.util.CcmsLog
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class ConfigRefresher(
        val config: CcmsConfig,
        ccmsStorage2: ModuleStorage,
        fileDownload2: DownloadManager2,
        ccmsNetwork: HttpRequester
) {
    val storage: ModuleStorage = ccmsStorage2
    val fileDownloader: DownloadManager2 = fileDownload2
    val network: HttpRequester = ccmsNetwork
    /**
     * Set by refresh just before a request and cleared at the start of either response callback;
     * while it is set, further refresh calls return at once.
     */
    var isRefreshing = false
    /**
     * Frequency-limit rejection only takes effect once this is true, so the first refresh of each
     * instance always sends a request.
     */
    var hasRefreshedOnce = false
    /**
     * Reloaded from sdkStorage on every refresh; a negative value blocks unforced refreshes, while
     * zero lets every one through.
     */
    var frequencyLimitMs = 0L
    /**
     * Row and column paging position echoed back to the server; taken from each response's
     * next.offset and reset to zero when the last page arrives.
     */
    var offset = arrayOf(0L, 0L)
    /**
     * Modules reported in the request; filled from storage when empty, then replaced by the list
     * the server returns under next.
     */
    var modules: ArrayList<ModuleInfo> = ArrayList()
    /**
     * Metadata sent with each request of a refresh cycle; built once while empty, reused on
     * continuation pages, and cleared after it is persisted on the final page.
     */
    var metaData: LinkedHashMap<String, Any?> = LinkedHashMap()

    /**
     * Example: with frequency_limit 60000 and the last success 10000 ms ago, an unforced call
     * after the first one is rejected, yet it still starts downloadNodes so pending file nodes are
     * fetched.
     */
    fun refresh(force: Boolean) {
        if (isRefreshing) {
            CcmsLog.info("", "refreshing, return from current refresh")
            return
        }
        // Both values default to 0 when absent, so on first run the interval is the full current
        // time and a zero limit rejects nothing.
        frequencyLimitMs = storage.sdkStorage.getLongOr(0, "frequency_limit")
        val lastSucceedTime = storage.sdkStorage.getLongOr(0, "last_refresh")

        // unless forced, a refresh within the frequency limit is rejected
        if (!force) {
            val interval = System.currentTimeMillis() - lastSucceedTime
            val rejectRefresh = when {
                frequencyLimitMs < 0 -> {
                    CcmsLog.info("", "update frequency is negative, do not refresh")
                    true
                }
                interval < frequencyLimitMs -> {
                    CcmsLog.info("", "refreshConfig frequency limit, frequency=$frequencyLimitMs" +
                            ", updateIntervalMs=$frequencyLimitMs" +
                            ", lstSucceedTime=$lastSucceedTime" +
                            ", interval=$interval")
                    true
                }
                else -> false
            }
            if (rejectRefresh && hasRefreshedOnce) {
                CcmsLog.info("", "rejected by frequency limit control")
                downloadNodes()
                return
            }
        }
        // isRefreshing is set before requestDiff so that a refresh call made while the request is
        // in flight is turned away.
        hasRefreshedOnce = true
        isRefreshing = true
        requestDiff()
    }

    fun requestDiff() {
        val sb = StringBuilder()
                .append(config.builder.host)
                .append("/core/app/diff_v2")

        val appSecret = config.builder.appSecret
        val appKey = config.builder.appKey
        // -1 means no stored base, so the wall clock is used; otherwise the stored value plus
        // elapsedRealtime is converted to seconds, e.g. 1000000 and 5000 give 1005.
        val serverTs = storage.sdkStorage.readLong()
        val curTs =
            if (serverTs == -1L) System.currentTimeMillis() / 1000
            else (serverTs + SystemClock.elapsedRealtime()) / 1000
        // A fresh UUID per request is sent as the signature header and also goes into the
        // auth-param input together with key, timestamp and secret.
        val uuid = UUID.randomUUID()

        val headers = hashMapOf(
                "CCMS-APP-appkey" to appKey,
                "CCMS-APP-timestamp" to curTs.toString(),
                "CCMS-APP-auth-signature" to uuid.toString(),
                "CCMS-APP-auth-param" to g0.n("$appKey$curTs$uuid$appSecret")
        )

        val payload = JSONObject()

        // Meta is computed only at the start of a refresh cycle; continuation pages resend the
        // same map unchanged, including its type.
        if (metaData.isEmpty()) {
            val newMeta = LinkedHashMap<String, Any?>()
            newMeta["userId"] = config.userId
            newMeta["APP Version"] = config.appVersion
            newMeta["RN Version"] = config.region

            newMeta["region"] = config.builder.provider?.run {
                getRegion()
                ""
            } ?: config.builder.language

            newMeta["deviceFingerprint"] = config.deviceId
            newMeta["deviceId"] = config.builder.provider?.token ?: config.builder.platform

            CcmsLog.info("", "load meta data")
            val tmpMap = mutableMapOf<String, Any?>()
            // Each value is compared against what was stored under the same key at the end of the
            // last cycle, using a getter matched to the current value's type; null values count as
            // strings and are read with a "{}" default.
            newMeta.keys.forEach { key ->
                val value = when (newMeta[key] ?: "") {
                    is Long -> storage.sdkStorage.getLongOr(-3L, key)
                    is Int -> storage.sdkStorage.getInt(key)
                    is Boolean -> storage.sdkStorage.isValid(key)
                    is Float -> storage.sdkStorage.getFloat(key)
                    is Double -> storage.sdkStorage.getDouble(key)
                    else -> storage.sdkStorage.getString(key, "{}") ?: "{}"
                }
                tmpMap[key] = value
            }

            var changeCounter = 0
            tmpMap.keys.forEach { key ->
                if (tmpMap[key] != newMeta[key]) {
                    changeCounter++
                }
            }

            // 1: every value changed, 0: nothing changed, 2: some values changed
            val sendType = when {
                // The six keys counted here exclude type, which is added afterwards; e.g. six of
                // six differing gives 1, two of six gives 2.
                changeCounter == newMeta.size -> 1
                changeCounter == 0 -> 0
                else -> 2
            }

            newMeta["type"] = sendType
            CcmsLog.info("", "meta type is:$sendType")
            metaData = newMeta
        }

        val metaMap = metaData
        val meta = JSONObject()
        for (k in metaMap.keys) {
            meta.put(k, metaMap[k])
        }
        payload.put("meta", meta)

        val data = JSONObject()
        val updatingArray = JSONArray()
        // Stored module infos are the starting point on the first request, or when the previous
        // response listed no modules.
        if (modules.isEmpty()) {
            storage.loadModuleInfos().forEach { modules.add(it) }
        }
        modules.forEach {
            val module = JSONObject()
            // The id is written under the same key that parseDiff reads it back from in
            // next.modules.
            module.put("", it.id)
            module.put("version", it.version)
            module.put("key", it.key)
            updatingArray.put(module)
        }
        data.put("modules", updatingArray)

        // The offset is 0/0 on the first page and carries the previous response's values on
        // continuation pages.
        val offsetMap = JSONObject()
        offsetMap.put("row", offset[0])
        offsetMap.put("column", offset[1])
        data.put("offset", offsetMap)
        payload.put("data", data)

        val tags = JSONObject()
        config.tags?.let {
            for (k in it.keys) {
                tags.put(k, it[k])
            }
        }
        payload.put("tag", tags)

        val body = payload.toString()
        CcmsLog.info("", "diff2 body:$body")
        network.request(sb.toString(), headers, body, object : RequestListener {
            override fun onSuccess(data: String) {
                CcmsLog.info("", "diff2 response:$data")
                // Cleared before parsing, so an unparsable response also ends the refresh without
                // applying anything.
                isRefreshing = false

                val state = parseDiff(data) ?: return
                // delete modules
                state.runningTasks.forEach {
                    val key = it.moduleInfo?.key ?: return@forEach
                    val module = storage.moduleCache[key] ?: storage.getOrCreateModule(key)
                    module.kvStorage?.clearAll()
                    storage.moduleCache.remove(key)
                    storage.modulesInfoKv.remove(key)
                }
                // create modules
                state.pendingTasks.forEach {
                    // pendingTasks holds modified modules with their added and removed nodes; each
                    // is applied on its own, so one failure does not stop the rest.
                    try {
                        storage.applyModuleModel(it)
                    } catch (e: Exception) {
                        // a module that fails to apply is skipped
                    }
                }
                // modules to send with the next request
                modules.clear()
                state.finishedTasks.forEach {
                    try {
                        it.moduleInfo?.let { info -> modules.add(info) }
                    } catch (e: Exception) {
                        CcmsLog.reportException("internal", e)
                    }
                }
                // These come from next.offset and are sent with the following continuation
                // request.
                offset[0] = state.totalBytes
                offset[1] = state.downloadedBytes
                // continue
                if (state.isComplete) {
                    // isComplete mirrors the server's continue flag, so true means another page is
                    // pending, and nothing is persisted until the last one.
                    requestDiff()
                } else {
                    // store meta data
                    val map = metaData
                    CcmsLog.info("", "store meta data")
                    for (key in map.keys) {
                        val value = map[key] ?: ""
                        // Each key, including type, is removed and rewritten with a setter matched
                        // to its runtime type; these are the values the next cycle's meta build
                        // compares against.
                        storage.sdkStorage.remove(key)
                        when (value) {
                            is Long -> storage.sdkStorage.putLong(value, key)
                            is Int -> storage.sdkStorage.putInt(value, key)
                            is Boolean -> storage.sdkStorage.putBoolean(key, value)
                            is Float -> storage.sdkStorage.putFloat(key, value)
                            is Double -> storage.sdkStorage.putDouble(value, key)
                            else -> storage.sdkStorage.writeString(key, value.toString())
                        }
                    }
                    metaData.clear()
                    offset[0] = 0L
                    offset[1] = 0L

                    // update lastRefresh & frequencyLimit
                    val frequency = state.startTime * 1000
                    CcmsLog.info("", "frequency limit = $frequency")
                    storage.sdkStorage.remove("frequency_limit")
                    storage.sdkStorage.putLong(frequency, "frequency_limit")
                    frequencyLimitMs = frequency

                    // last_refresh is written only here, on a final page, so continuation pages
                    // and failures leave the frequency window unchanged.
                    val now = System.currentTimeMillis()
                    storage.sdkStorage.remove("last_refresh")
                    storage.sdkStorage.putLong(now, "last_refresh")

                    storage.sdkStorage.remove("v2_valid")
                    storage.sdkStorage.putBoolean("v2_valid", true)

                    // download file nodes
                    downloadNodes()
                }
            }

            override fun onFailure(httpCode: Int, errmsg: String?) {
                isRefreshing = false
                try {
                    CcmsLog.error("", "request diff2 single error:$errmsg")
                    // A 403 response carries a number in errmsg that is stored as server_time; a
                    // non-numeric message throws NumberFormatException, which the catch reports.
                    if (httpCode == 403 && errmsg != null) {
                        val ts = errmsg.toLong()
                        storage.sdkStorage.remove("server_time")
                        storage.sdkStorage.putLong(ts, "server_time")
                    }
                } catch (e: Exception) {
                    CcmsLog.reportException("external", e)
                }
            }
        })
    }

    fun downloadNodes() {
        // Code 0 marks a successful download; other codes are ignored.
        val listener = DownloadManager2.TaskResultCallback { code, task ->
            if (code == 0) {
                CcmsLog.info("", "update file download node:${task.url} ")
                // save the downloaded node value into its module
                val moduleKey = task.moduleKey
                val node = NodeInfo(task.nodeKey, task.nodeValue, 0L, 0L, 5L)
                // The module comes from the cache or is created, and its kvStorage must be
                // non-null here or the !! throws inside the callback.
                val module = storage.moduleCache[moduleKey] ?: storage.getOrCreateModule(moduleKey)
                module.kvStorage!!.writeString(node.key, node.value)
                storage.listener?.let { changeListener ->
                    val keys = ArrayList<String>()
                    keys.add(node.key)
                    // The listener gets a single-key list for each downloaded node.
                    changeListener.onModuleUpdated(moduleKey, keys)
                }
            }
        }
        fileDownloader.download(listener)
    }

    /**
     * Returns null only when parsing throws; a response without a data object yields an empty
     * state, which onSuccess handles as a final page with no changes.
     */
    private fun parseDiff(data: String): TransferState2? {
        val state = TransferState2()
        try {
            val jsonObject = JSONObject(data)
            val code = jsonObject.optInt("errno")
            val msg = jsonObject.optString("errmsg")
            val contentObject = jsonObject.optJSONObject("data") ?: return state
            contentObject.apply {
                // diff.modify entries become pendingTasks, each with its mod nodes as additions
                // and its del nodes as removals.
                optJSONObject("diff")?.also { diffObject ->
                    diffObject.optJSONArray("modify")?.let { array ->
                        for (i in 0 until array.length()) {
                            array.getJSONObject(i).apply {
                                val module = ModuleInfo(
                                        optLong("module_id"),
                                        optLong("module_version"),
                                        optString("module_key"),
                                        optBoolean("get_latest")
                                )
                                val addUpdate: MutableList<NodeInfo> = mutableListOf()
                                optJSONObject("nodes")?.optJSONArray("mod")?.let { m ->
                                    for (ai in 0 until m.length()) {
                                        m.getJSONObject(ai).apply {
                                            val node = NodeInfo(
                                                    optString("node_key"),
                                                    optString("node_value"),
                                                    optLong("node_id"),
                                                    optLong("node_version"),
                                                    optLong("node_type")
                                            )
                                            addUpdate.add(node)
                                        }
                                    }
                                }

                                val removeUpdate: MutableList<NodeInfo> = mutableListOf()
                                optJSONObject("nodes")?.optJSONArray("del")?.let { m ->
                                    for (ai in 0 until m.length()) {
                                        m.getJSONObject(ai).apply {
                                            // Removed nodes need only key and id, so value,
                                            // version and type are left empty or zero.
                                            val node = NodeInfo(
                                                    optString("node_key"),
                                                    "",
                                                    optLong("node_id"),
                                                    0L,
                                                    0L
                                            )
                                            removeUpdate.add(node)
                                        }
                                    }
                                }

                                state.pendingTasks.add(ModuleDiff(module, removeUpdate, addUpdate))
                            }
                        }
                    }
                    // diff.delete entries become runningTasks with version 0 and no node lists;
                    // onSuccess removes those modules.
                    diffObject.optJSONArray("delete")?.let { array ->
                        for (i in 0 until array.length()) {
                            array.getJSONObject(i).apply {
                                val module = ModuleInfo(
                                        optLong("module_id"),
                                        0L,
                                        optString("module_key"),
                                        false
                                )
                                state.runningTasks.add(
                                        ModuleDiff(
                                                module,
                                                mutableListOf(),
                                                mutableListOf()
                                        )
                                )
                            }
                        }
                    }
                }
                // next.modules becomes finishedTasks, the module list for the following request,
                // while next.offset and next.continue drive paging.
                optJSONObject("next")?.apply {
                    optJSONArray("modules")?.let {
                        for (index in 0 until it.length()) {
                            it.getJSONObject(index).apply {
                                val id = optLong("")
                                val version = optLong("version")
                                val key = optString("key")
                                state.finishedTasks.add(
                                        ModuleDiff(
                                                ModuleInfo(
                                                        id,
                                                        version,
                                                        key,
                                                        false
                                                ),
                                                mutableListOf(),
                                                mutableListOf()
                                        )
                                )
                            }
                        }
                    }
                    optJSONObject("offset").let {
                        state.totalBytes = it.optLong("row")
                        state.downloadedBytes = it.optLong("column")
                    }
                    state.isComplete = optBoolean("continue")
                }
                // config.frequencyLimit is kept in startTime, and onSuccess multiplies it by 1000.
                state.startTime =
                        optJSONObject("config").optLong("frequencyLimit")
            }
        } catch (e: Exception) {
            // Any exception during parsing is logged and makes the whole response null, so no
            // partial diff is applied.
            CcmsLog.info("", "${e.message}")
            return null
        }
        return state
    }
}
