/*
 * Reads and writes values inside org.json trees addressed by dotted paths, and flattens a
 * JSONObject into a map. Both path methods split the path on dots and walk it one segment at a
 * time, keeping the current node in a local variable. A segment ending in ']' is an array index,
 * taken either on the current node itself ([1]) or on one of its keys (list[1]). A type mismatch,
 * bad index or missing node ends the walk early, and any Throwable inside either path method is
 * reported through ExceptionReporter instead of escaping.
 */
package com.dalveren.leego.utils

import android.text.TextUtils
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import org.json.JSONArray
import org.json.JSONObject

object JSONUtils {

    /**
     * Nested objects and arrays are kept as they are, not converted. opt yields null only for
     * absent keys, so JSONObject.NULL entries stay in the map, and a null input gives an empty
     * map.
     */
    fun json2Map(jsonObject: JSONObject?): Map<String, Any> {
        if (jsonObject == null) return mutableMapOf()
        val map = hashMapOf<String, Any>()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.opt(key)
            if (value != null) {
                map[key] = value
            }
        }
        return map
    }

    /**
     * Returns null for a null input, a null or empty path, a step that cannot be followed, or an
     * absent final key. For "data.items[2].name" it reads data, takes its items array, checks 2
     * against its length, moves to element 2, then reads name.
     */
    fun getOrgJSONValueByPath(obj: Any?, path: String?): Any? {
        if (obj == null || path == null || TextUtils.isEmpty(path)) return null
        var value: Any? = null
        var o = obj
        try {
            val pathList = path.split(".")
            // A return inside this inline lambda leaves the whole method, not just the current
            // segment; empty segments, as in "a..b", are skipped.
            pathList.forEachIndexed { index, pathItem ->
                if (pathItem.isNotEmpty()) {
                    if (pathItem.endsWith("]")) {
                        // 这里是使用了类似 list[1] 的写法来读取 json 里面的某一项
                        val leftIndex = pathItem.indexOf("[")
                        val rightIndex = pathItem.indexOf("]")
                        // Only the first '[' and the first ']' are read, so "m[0][1]" takes index
                        // 0 of m; a non-numeric index returns null.
                        val arrayIndex = pathItem.substring(leftIndex + 1, rightIndex).toIntOrNull()
                            ?: return null
                        val jsonArray =
                            if (leftIndex == 0) {
                                // 这里是使用了类似 [1] 的写法，对象本身读取出来就是数组
                                o as? JSONArray
                            } else {
                                // 这里使用了类似 list[1] 的写法，需要先读取 list 的键值后，才能拿到数组
                                val key = pathItem.substring(0, leftIndex)
                                o = (o as? JSONObject)?.opt(key)
                                o as? JSONArray
                            } ?: return null
                        if (arrayIndex >= jsonArray.length()) return null
                        if (index == pathList.size - 1) {
                            // 读取最后一项
                            value = jsonArray.opt(arrayIndex)
                        } else {
                            o = jsonArray.opt(arrayIndex)
                        }
                    } else {
                        val jsonObject = o as? JSONObject ?: return null
                        if (index == pathList.size - 1) {
                            // 读取最后一项
                            if (jsonObject.has(pathItem)) {
                                value = jsonObject.opt(pathItem)
                            }
                        } else {
                            o = jsonObject.opt(pathItem)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            ExceptionReporter.report(t)
        }
        return value
    }

    /**
     * Sets the value at the end of the path, or removes the final key or array element when
     * isFieldRemove is true, changing obj in place; intermediate nodes are never created. It
     * returns true only when an existing key or an in-range array slot was written or removed, so
     * adding a new key still returns false.
     */
    fun modifyOrgJSONValueByPath(
        obj: Any?,
        path: String?,
        value: Any?,
        isFieldRemove: Boolean = false
    ): Boolean {
        if (obj == null || path == null) return false
        var handled = false
        var o = obj
        try {
            val pathList = path.split(".")
            pathList.forEachIndexed { index, pathItem ->
                if (pathItem.isNotEmpty()) {
                    if (pathItem.endsWith("]")) {
                        // 这里是使用了类似 list[1] 的写法来读取 json 里面的某一项
                        val leftIndex = pathItem.indexOf("[")
                        val rightIndex = pathItem.indexOf("]")
                        val arrayIndex = pathItem.substring(leftIndex + 1, rightIndex).toIntOrNull()
                            ?: return false
                        val jsonArray =
                            if (leftIndex == 0) {
                                // 这里是使用了类似 [1] 的写法，对象本身读取出来就是数组
                                o as? JSONArray
                            } else {
                                // 这里使用了类似 list[1] 的写法，需要先读取 list 的键值后，才能拿到数组
                                val key = pathItem.substring(0, leftIndex)
                                o = (o as? JSONObject)?.opt(key)
                                o as? JSONArray
                            } ?: return false
                        if (arrayIndex >= jsonArray.length()) return false
                        if (index == pathList.size - 1) {
                            // 写入最后一项
                            if (isFieldRemove) {
                                jsonArray.remove(arrayIndex)
                            } else {
                                jsonArray.put(arrayIndex, value)
                            }
                            handled = true
                        } else {
                            o = jsonArray.opt(arrayIndex)
                        }
                    } else {
                        val jsonObject = o as? JSONObject ?: return false
                        if (index == pathList.size - 1) {
                            // 写入最后一项
                            if (!jsonObject.has(pathItem)) {
                                // key 不存在
                                if (!isFieldRemove) jsonObject.put(pathItem, value)
                            } else {
                                if (isFieldRemove) {
                                    jsonObject.remove(pathItem)
                                } else {
                                    // For an existing key, a null value makes org.json drop the
                                    // key rather than store null.
                                    jsonObject.put(pathItem, value)
                                }
                                handled = true
                            }
                        } else {
                            o = jsonObject.opt(pathItem)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // Failures from org.json, such as put with a negative index, are reported, and the
            // flag reached so far is returned.
            ExceptionReporter.report(t)
        }
        return handled
    }
}
