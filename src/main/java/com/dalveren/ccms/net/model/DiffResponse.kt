package com.dalveren.ccms.net.model

import com.dalveren.ccms.storage.ModuleRecord
import org.json.JSONArray
import org.json.JSONObject

/**
 * The answer of /core/app/diff: {"errno", "errmsg", "data"}, data holding the refresh interval in
 * minutes ("update_interval"), the node batch size ("batch_size"), the removed modules
 * ("del_mods", each {"id", "nm"}), the changed modules ("mods", each {"id", "nm", "ver", "nodes",
 * "del_nodes"}: nodes in the form ModuleRecord.NodeParser reads, deleted nodes as {"id", "k"}) and
 * the current rule versions ("rules", each {"id", "ver"}). A body that is not such an object leaves
 * the lists empty and errorCode -1.
 */
internal class DiffResponse(val httpCode: Int, body: String) {

    /** One node of a changed module: its id, version, the rules it can be fetched under and its size. */
    class DiffNode(val id: Long, val version: String, val rules: List<FileInfo>, val size: Long)

    /** One changed module, by id: its nodes to fetch and the nodes it no longer has. */
    class DiffModule(
        val id: Long,
        val name: String,
        val version: String,
        val nodes: List<DiffNode>,
        val deletedNodes: List<JSONObject>
    )

    var errorCode: Int = -1
        private set
    var errMsg: String = ""
        private set
    var updateInterval: Long = 0L
        private set
    var batchSize: Long = 0L
        private set
    val removedModules: MutableList<JSONObject> = mutableListOf()
    val moduleDiffs: MutableMap<Long, DiffModule> = LinkedHashMap()
    val ruleVersions: MutableMap<Long, String> = LinkedHashMap()

    init {
        if (body.isNotEmpty()) {
            try {
                val json = JSONObject(body)
                errorCode = json.optInt("errno", -1)
                errMsg = json.optString("errmsg")
                json.optJSONObject("data")?.let { parseData(it) }
            } catch (e: Exception) {
                errorCode = -1
                errMsg = e.message ?: ""
            }
        }
    }

    private fun parseData(data: JSONObject) {
        updateInterval = data.optLong("update_interval")
        batchSize = data.optLong("batch_size")
        objects(data.optJSONArray("del_mods")).forEach { removedModules.add(it) }
        objects(data.optJSONArray("mods")).forEach { mod ->
            val id = mod.optLong("id")
            val nodes = ModuleRecord.NodeParser.parseNodeMap(mod.optJSONArray("nodes")).map { (nodeId, record) ->
                DiffNode(nodeId, record.version, record.rules, record.size)
            }
            moduleDiffs[id] = DiffModule(
                id,
                mod.optString("nm"),
                mod.optString("ver"),
                nodes,
                objects(mod.optJSONArray("del_nodes"))
            )
        }
        objects(data.optJSONArray("rules")).forEach { rule ->
            ruleVersions[rule.optLong("id")] = rule.optString("ver")
        }
    }

    private fun objects(array: JSONArray?): List<JSONObject> {
        if (array == null) {
            return emptyList()
        }
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }
}
