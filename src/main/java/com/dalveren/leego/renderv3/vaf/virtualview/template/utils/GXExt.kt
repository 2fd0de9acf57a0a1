package com.dalveren.leego.renderv3.vaf.virtualview.template.utils

import com.alibaba.fastjson.JSONObject

/**
 * Reads a value by a path of keys and indexes, such as "data.items[0].title"; null when a step
 * is missing, out of range or not a map or list.
 */
fun JSONObject.getAnyExt(valuePath: String): Any? {
    var current: Any? = this
    for (segment in valuePath.split('.')) {
        if (segment.isEmpty()) continue
        val bracket = segment.indexOf('[')
        val key = if (bracket < 0) segment else segment.substring(0, bracket)
        if (key.isNotEmpty()) {
            current = (current as? Map<*, *>)?.get(key) ?: return null
        }
        if (bracket >= 0) {
            var rest = segment.substring(bracket)
            while (rest.startsWith("[")) {
                val end = rest.indexOf(']')
                if (end < 0) return null
                val index = rest.substring(1, end).trim().toIntOrNull() ?: return null
                val list = current as? List<*> ?: return null
                current = list.getOrNull(index) ?: return null
                rest = rest.substring(end + 1)
            }
        }
    }
    return current
}
