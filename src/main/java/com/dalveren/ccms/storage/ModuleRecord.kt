/*
 * Holds one module's id, name, version, size and per-node records, and converts all of it to and
 * from a JSON string. toJson writes the nodes as an array, and Factory.fromJson reads that string
 * back through NodeParser, so the field names in the writer and the parser must match for a round
 * trip to work. localNodeMap is kept as the map that was passed in.
 */
package com.dalveren.ccms.storage

import com.dalveren.ccms.net.RuleVersionInfo
import com.dalveren.ccms.net.model.FileInfo
import java.util.LinkedHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class ModuleRecord(
    var moduleId: Long,
    val name: String,
    var version: String,
    val localNodeMap: MutableMap<Long, NodeRecord>,
    var size: Long
) {
    /**
     * Parses a node array. Each entry has "id", "ver", "size", an optional
     * "hitRule" object with "id" and "ver", and a "rules" array whose items
     * have "id", "ver" and "size".
     */
    object NodeParser {
        fun parseNodeMap(array: JSONArray?): LinkedHashMap<Long, NodeRecord> {
            val nodeMap = LinkedHashMap<Long, NodeRecord>()
            // A missing or null "nodes" array gives an empty map, not null.
            if (array == null) {
                return nodeMap
            }

            for (i in 0 until array.length()) {
                val node = array.optJSONObject(i)
                // Entries that are not JSON objects are skipped. A missing "id" or "size" becomes
                // 0, and a missing "ver" becomes an empty string.
                node?.let {
                    val id = node.optLong("id")
                    val ver = node.optString("ver")
                    val size = node.optLong("size")

                    val hitRuleJson = node.optJSONObject("hitRule")
                    val hitRuleVersionInfo = hitRuleJson?.let {
                        val ruleId = hitRuleJson.optLong("id")
                        val ruleVer = hitRuleJson.optString("ver")
                        RuleVersionInfo(
                            ruleId,
                            ruleVer
                        )
                    }

                    val rulesJson = node.optJSONArray("rules")
                    val rules = arrayListOf<FileInfo>()
                    rulesJson?.let {
                        for (j in 0 until rulesJson.length()) {
                            val rule = rulesJson.optJSONObject(j)
                            val ruleId = rule.optLong("id")
                            val ruleVer = rule.optString("ver")

                            val ruleVI = RuleVersionInfo(
                                ruleId,
                                ruleVer
                            )

                            val ruleSize = rule.optLong("size")
                            rules.add(
                                FileInfo(ruleVI, ruleSize)
                            )
                        }
                    }

                    val nodeRecord =
                        NodeRecord(ver, hitRuleVersionInfo, rules, size)

                    // A repeated id replaces the earlier record but keeps the first record's place
                    // in iteration order, because LinkedHashMap keeps insertion order when a key
                    // is reinserted.
                    nodeMap[id] = nodeRecord
                }
            }

            return nodeMap
        }
    }

    /**
     * The stored form that ModuleVersionStore writes per module id and reads back through
     * [Factory.fromJson]: {"id","name","ver","size","nodes"}, the nodes in the array form that
     * [NodeParser] reads.
     */
    fun toJson(): String {
        val nodes = JSONArray()
        localNodeMap.forEach { (id, node) ->
            val nodeJson = JSONObject()
            nodeJson.put("id", id)
            nodeJson.put("ver", node.version)
            nodeJson.put("size", node.size)
            // hitRule is written only when it is present, while "rules" is always written,
            // possibly empty. Parsing therefore gives back a null hitRule and an empty list.
            node.hitRule?.let {
                nodeJson.put("hitRule", JSONObject().put("id", it.id).put("ver", it.version))
            }
            val rules = JSONArray()
            node.rules.forEach {
                rules.put(JSONObject().put("id", it.rule.id).put("ver", it.rule.version).put("size", it.size))
            }
            nodeJson.put("rules", rules)
            nodes.put(nodeJson)
        }
        // Example: module 3 named "ui" at version "1.0" with size 0 and one node 7 (version "2",
        // size 10, no hitRule, no rules) gives an object with id 3, name "ui", ver "1.0", size 0,
        // and a nodes array holding one object with id 7, ver "2", size 10 and an empty rules
        // array.
        return JSONObject()
            .put("id", moduleId)
            .put("name", name)
            .put("ver", version)
            .put("size", size)
            .put("nodes", nodes)
            .toString()
    }

    object Factory {
        /**
         * Reads what [toJson] wrote; text that is not such an object gives null.
         */
        fun fromJson(json: String): ModuleRecord? {
            return try {
                val obj = JSONObject(json)
                // Only "id" is required, because getLong throws a JSONException when it is absent
                // or not a number. The other fields fall back to an empty string, 0 or an empty
                // node map.
                ModuleRecord(
                    obj.getLong("id"),
                    obj.optString("name"),
                    obj.optString("ver"),
                    NodeParser.parseNodeMap(obj.optJSONArray("nodes")),
                    obj.optLong("size")
                )
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * Records built through this constructor start with size 0.
     */
    constructor(id: Long, key: String, ver: String, nodeMap: MutableMap<Long, NodeRecord>) : this(
        id, key, ver, nodeMap, 0
    )
}
