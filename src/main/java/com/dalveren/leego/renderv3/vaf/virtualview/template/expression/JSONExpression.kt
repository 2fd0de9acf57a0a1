/*
 * Evaluates a JSON template by rebuilding it against the data. Objects and arrays are walked
 * recursively into new containers. Each string member is turned into an expression through
 * StaticHelper and evaluated, nested expressions are evaluated directly, and other values are
 * copied unchanged. The source JSON is only read, so one instance can be evaluated against many
 * data sets. getTypeNames reads the type field from the top object or from each object in a
 * top-level array.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.render.common.StaticHelper
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

class JSONExpression(private val expression: JSON) : GXIExpression {

    private fun getJsonArrayResult(array: JSONArray, data: JSON?): Any {
        val result = JSONArray()
        for (obj in array) {
            if (obj is String) {
                // If StaticHelper has no instance or yields no expression, null is added, so the
                // result keeps the template's length and positions.
                result.add(StaticHelper.getInstance()?.createExprWithPrefix(null, obj)?.value(data))
            } else if (obj is JSONObject) {
                result.add(getJsonResult(obj, data))
            } else if (obj is JSONArray) {
                result.add(getJsonArrayResult(obj, data))
            } else if (obj is GXIExpression) {
                result.add(obj.value(data))
            } else {
                result.add(obj)
            }
        }
        return result
    }

    /**
     * Builds a new object with the same keys; each value follows the same rules as array elements.
     */
    private fun getJsonResult(json: JSONObject, data: JSON?): Any {
        val result = JSONObject()
        for (key in json.keys) {
            val obj = json[key]
            if (obj is String) {
                // If no expression is produced, the key is still put, with a null value.
                result.put(key, StaticHelper.getInstance()?.createExprWithPrefix(null, obj)?.value(data))
            } else if (obj is JSONObject) {
                result.put(key, getJsonResult(obj, data))
            } else if (obj is JSONArray) {
                result.put(key, getJsonArrayResult(obj, data))
            } else if (obj is GXIExpression) {
                result.put(key, obj.value(data))
            } else {
                result.put(key, obj)
            }
        }
        return result
    }

    private fun getResult(obj: Any?, data: JSON?): Any? {
        if (obj is JSONObject) {
            return getJsonResult(obj, data)
        } else if (obj is JSONArray) {
            return getJsonArrayResult(obj, data)
        } else if (obj is String) {
            if (obj.startsWith("'")) {
                return (obj as String).substring(1, obj.length - 1)
            }
        }
        return obj
    }

    override fun getTypeNames(): List<String> {
        try {
            return when (expression) {
                is JSONObject -> {
                    listOf(expression.getString("type"))
                }

                is JSONArray -> {
                    val list = ArrayList<String>()
                    for (ele in expression as JSONArray) {
                        // Non-object elements are skipped, so [{type: a}, 3] yields [a].
                        if (ele is JSONObject) {
                            list.add(ele.getString("type"))
                        }
                    }
                    list
                }

                else -> emptyList()
            }
        } catch (t: Throwable) {
            // Any failure falls back to an empty list.
        }
        return emptyList()
    }

    override fun expression(): Any = expression

    override fun getExpressionName(): Any = expression

    /**
     * The result is rebuilt on every call; nothing is cached between evaluations.
     */
    override fun value(data: JSON?): Any? {
        return getResult(expression, data)
    }
}
