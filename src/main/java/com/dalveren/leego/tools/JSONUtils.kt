/*
 * Finds and edits nodes in fastjson trees, where a node is identified by its "dreKey" or "key"
 * field. Lookup walks the tree depth-first and returns the first match. Updates are copy-on-write:
 * updateAnyByKey dispatches to the object or array variant, and the two recurse into each other.
 * Only the containers on the path to the first match are copied. When nothing matches, the very
 * same instance comes back, so callers detect a change with an identity check, and unchanged
 * subtrees stay shared between the old and new trees.
 */
package com.dalveren.leego.tools

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

object JSONUtils {
    /**
     * Every key of items overwrites the same key in target; keys absent from items are left as
     * they are.
     */
    private fun partialReplaceJSONValues(target: JSONObject?, items: JSONObject) {
        // 局部替换items中的属性key-value到target中
        if (null == target) return
        for (key in items.keys) {
            target[key] = items[key]
        }
    }

    /**
     * True when either dreKey or key equals targetKey, so {"key":"a"} matches "a" even without a
     * dreKey.
     */
    fun isCurrentLevelMatch(node: Any?, targetKey: String): Boolean {
        return node is JSONObject && (node.getString("dreKey") == targetKey || node.getString("key") == targetKey)
    }

    /**
     * dreKey wins over key when both fields exist.
     */
    fun getKeyValue(node: Any?): String = when {
        node is JSONObject && node.containsKey("dreKey") -> node.getString("dreKey")
        node is JSONObject && node.containsKey("key") -> node.getString("key")
        else -> ""
    }

    /**
     * Searches depth-first in iteration order and returns the matching object itself, not a copy,
     * so edits to it change the tree. Returns null when nothing matches or when node is neither an
     * object nor an array.
     */
    fun findDataByKey(node: Any?, targetKey: String): Any? {
        // 处理 JSONObject 节点
        if (node is JSONObject) {
            if (isCurrentLevelMatch(node, targetKey)) {
                return node
            }
            for (key in node.keys) {
                val result = findDataByKey(node[key], targetKey)
                if (result != null) {
                    return result
                }
            }
        } else if (node is JSONArray) {
            for (i in 0 until node.size) {
                val result = findDataByKey(node[i], targetKey)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    /**
     * Only the container is new; the elements are the same references.
     */
    fun shallowCopyJSONArray(data: JSONArray): JSONArray {
        return JSONArray().also {
            for (i in 0 until data.size) {
                it.add(data[i])
            }
        }
    }

    fun shallowCopyJSONObject(data: JSONObject): JSONObject {
        return JSONObject().also {
            for (key in data.keys) {
                it[key] = data[key]
            }
        }
    }

    /**
     * Looks only at direct elements and removes the first match. Example: [{key:"a"},{key:"b"}]
     * with "b" returns a copy [{key:"a"}] and index 1; with no match, the input array itself comes
     * back with -1.
     */
    fun removeJSONArrayByKey(data: JSONArray, targetKey: String): Pair<JSONArray, Int> {
        for (i in 0 until data.size) {
            val node = data[i]
            when {
                isCurrentLevelMatch(node, targetKey) -> {
                    return Pair(shallowCopyJSONArray(data).also {
                        it.removeAt(i)
                    }, i)
                }
            }
        }
        return Pair(data, -1)
    }

    fun updateJSONArrayByKey(data: JSONArray, targetKey: String, items: JSONObject?): JSONArray {
        for (i in 0 until data.size) {
            // Null elements are skipped.
            val node = data[i] ?: continue
            when {
                isCurrentLevelMatch(node, targetKey) -> {
                    return shallowCopyJSONArray(data).also {
                        // Null items removes the matched element. Otherwise the element is cloned
                        // and then merged, so the original element and the original array stay
                        // unchanged.
                        if (null == items) {
                            it.removeAt(i)
                        } else {
                            val clone = shallowCopyJSONObject(node as JSONObject)
                            partialReplaceJSONValues(clone, items)
                            it[i] = clone
                        }
                    }
                }

                else -> {
                    val newData = updateAnyByKey(node, targetKey, items)
                    // A different instance means a match was found deeper, so only this slot is
                    // replaced, in a copied array.
                    if (newData !== node) {
                        return shallowCopyJSONArray(data).also {
                            it[i] = newData
                        }
                    }
                }
            }
        }
        return data
    }

    /**
     * Only the children of data are checked, not data itself. At most one match changes per call,
     * because each branch breaks right after copying.
     */
    fun updateJSONObjectByKey(data: JSONObject, targetKey: String, items: JSONObject?): JSONObject {
        // 处理 JSONObject 节点
        var obj = data
        // The loop reads the original keys; the break after each reassignment of obj stops it
        // before it could iterate the copy.
        for (key in obj.keys) {
            val node: Any = obj[key] ?: continue
            when {
                node is JSONObject -> {
                    when {
                        isCurrentLevelMatch(node, targetKey) -> {
                            obj = shallowCopyJSONObject(obj).also {
                                if (null == items) {
                                    // Null items removes the whole key from the parent copy.
                                    // Example: {"a":{"key":"x"},"b":1} with "x" and null items
                                    // gives {"b":1}.
                                    it.remove(key)
                                } else {
                                    val clone = shallowCopyJSONObject(node)
                                    partialReplaceJSONValues(clone, items)
                                    it[key] = clone
                                }
                            }
                            break
                        }

                        else -> {
                            val newNode = updateJSONObjectByKey(node, targetKey, items)
                            if (newNode !== node) {
                                obj = shallowCopyJSONObject(obj).also {
                                    it[key] = newNode
                                }
                                break
                            }
                        }
                    }
                }

                else -> {
                    // Arrays are searched through updateAnyByKey. Scalars come back as the same
                    // instance, so the identity check fails and the loop moves on.
                    val newNode = updateAnyByKey(node, targetKey, items)
                    if (newNode !== node) {
                        obj = shallowCopyJSONObject(obj).also {
                            it[key] = newNode
                        }
                        break
                    }
                }
            }
        }
        return obj
    }

    /**
     * Anything other than an object or an array is returned as is.
     */
    fun updateAnyByKey(data: Any, targetKey: String, items: JSONObject?): Any {
        when (data) {
            is JSONObject ->
                return updateJSONObjectByKey(data, targetKey, items)

            is JSONArray ->
                return updateJSONArrayByKey(data, targetKey, items)

            else -> return data
        }
    }
}
