package com.dalveren.shopeetracker.config

import org.json.JSONException
import org.json.JSONObject

/**
 * The white list of realtime (UBTA) events: which operation, page type, page section and target
 * type may be reported in realtime. Until a list is set every event is allowed; once set, only the
 * listed ones are.
 */
object UbtaWhiteListHandler {

    /**
     * key : o + pt + ps + tt; null until a config is set
     */
    @Volatile
    private var whiteList: Set<String>? = null

    private fun generateKey(
        operation: String, pageType: String?, pageSection: String?, targetType: String?
    ): String {
        return operation + ',' + (pageType ?: "") + ',' + (pageSection ?: "") + ',' + (targetType ?: "")
    }

    fun checkIfAllow(
        operation: String, pageType: String?, pageSection: String?, targetType: String?
    ): Boolean {
        val list = whiteList ?: return true
        return list.contains(generateKey(operation, pageType, pageSection, targetType))
    }

    /**
     * input config string: {"data": [{"o": ..., "pt": ..., "ps": ..., "tt": ...}, ...]}
     */
    @Throws(JSONException::class)
    fun setConfigString(jsonString: String) {
        val array = JSONObject(jsonString).optJSONArray("data")
        val keys = mutableSetOf<String>()
        if (array != null) {
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                val operation = item.optString("o")
                if (operation == "") {
                    continue
                }
                keys.add(generateKey(operation, item.optString("pt"), item.optString("ps"), item.optString("tt")))
            }
        }
        whiteList = keys
    }
}
