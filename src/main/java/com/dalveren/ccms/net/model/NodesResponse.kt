package com.dalveren.ccms.net.model

import com.dalveren.ccms.storage.NodeInfo
import org.json.JSONObject

/**
 * The answer of /core/app/nodes: {"errno", "errmsg", "data"}, data an array of nodes, each {"id",
 * "ver", "k", "v", "type", "md5"} (type 5: v is the url of a file to download, md5 its digest).
 * A body that is not such an object gives no nodes and errorCode -1.
 */
internal class NodesResponse(val httpCode: Int, body: String) {
    var errorCode: Int = -1
        private set
    var errMsg: String = ""
        private set
    val nodes: MutableMap<Long, NodeInfo> = LinkedHashMap()

    init {
        if (body.isNotEmpty()) {
            try {
                val json = JSONObject(body)
                errorCode = json.optInt("errno", -1)
                errMsg = json.optString("errmsg")
                val array = json.optJSONArray("data")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val node = array.optJSONObject(i) ?: continue
                        nodes[node.optLong("id")] = NodeInfo(
                            node.optString("ver"),
                            node.optString("k"),
                            node.optString("v"),
                            node.optInt("type"),
                            node.optString("md5")
                        )
                    }
                }
            } catch (e: Exception) {
                errorCode = -1
                errMsg = e.message ?: ""
            }
        }
    }
}
