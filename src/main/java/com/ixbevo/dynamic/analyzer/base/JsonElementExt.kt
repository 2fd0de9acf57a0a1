/*
 * Reads values out of Gson trees and classifies primitives, for the analyzers that consume JSON
 * data. getElementByPath walks a dotted path one segment at a time: it peels off everything before
 * the first dot, resolves that segment, then recurses into the child with the rest of the path.
 */
package com.ixbevo.dynamic.analyzer.base

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixbevo.dynamo.log.DynamoLog

object JsonElementExt {
    fun isStringPrimitive(element: JsonElement): Boolean {
        return element is JsonPrimitive && element.asJsonPrimitive.isString
    }

    fun isNumberPrimitive(element: JsonElement): Boolean {
        return element is JsonPrimitive && element.asJsonPrimitive.isNumber
    }

    /**
     * The value of a boolean primitive; null and JSON null are false, any other value is true.
     */
    fun getBooleanOrTure(element: JsonElement?): Boolean {
        if (element == null || element.isJsonNull) return false
        if (element is JsonPrimitive && element.isBoolean) return element.asBoolean
        return true
    }

    /**
     * Example "a.b[1]": the first dot gives key "a" and rest "b[1]". The object under "a" is
     * looked up, then "b[1]" takes array "b" from it and returns element 1 if the size is over 1.
     * Otherwise it logs and returns null.
     */
    fun getElementByPath(valuePath: String, element: JsonElement): Any? {
        try {
            val point = valuePath.indexOf(".")
            val leftSquare = valuePath.indexOf("[")
            val rightSquare = valuePath.indexOf("]")
            // This case is taken only when there is no dot, so "a[0].b" first splits at the dot
            // and resolves "a[0]" here on the recursive call.
            if (point == -1 && leftSquare != -1 && rightSquare != -1) { // 获取到的数据是数组的某一个元素
                val key = valuePath.substring(0, leftSquare)
                val indexString = valuePath.substring(leftSquare + 1, rightSquare)
                val index = indexString.toInt()
                val jsonArray = element.asJsonObject.getAsJsonArray(key)
                return if (jsonArray.size() > index) {
                    jsonArray[index]
                } else {
                    // 越界：记录日志并返回null
                    val msg = "getAnyExt, IndexOutOfBounds: "+"XPath: $valuePath, Index: $index, Size: ${jsonArray.size()}"
                    DynamoLog.logger?.error("SPPDynamicSDK_JsonElementExt", msg)
                    return null
                }

            } else if (point == -1 && leftSquare == -1 && rightSquare == -1) { // 获取元素(必须是叶子节点)
                // A leaf lookup on a non-object, such as an array or primitive, gives null rather
                // than throwing.
                return if (element is JsonObject)
                    element.asJsonObject[valuePath]
                else {
                    null
                }
            } else { // 获取对象
                val key = valuePath.substring(0, point).trim()
                val nextPath = valuePath.substring(point + 1, valuePath.length)
                val childElement = getElementByPath(key, element)
                // A missing key or a non-JSON result ends the walk with null.
                if (childElement !is JsonElement) {
                    return null
                }
                return getElementByPath(nextPath, childElement)
            }
        } catch (e: Exception) {
            // Any failure is rethrown as AnalyzerException with the cause attached: a non-object
            // parent, a non-integer index, or an absent array, where getAsJsonArray gives null.
            throw AnalyzerException("getAnyExt, error ", e)
        }
    }
}
