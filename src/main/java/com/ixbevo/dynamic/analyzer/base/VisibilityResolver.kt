/*
 * Maps a loosely typed JSON value to a Visibility. Strings, numbers and booleans each get their
 * own rules, and anything else counts as visible.
 */
package com.ixbevo.dynamic.analyzer.base

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive

internal object VisibilityResolver {
    /**
     * Null and JSON null are Gone. A string is first matched exactly against each candidate's
     * visibility text, then against "true" and "false" in any case. Any other non-empty string is
     * Visible and an empty string is Gone.
     */
    fun resolveVisibility(element: JsonElement?): Visibility {
        if (element == null || element is JsonNull) {
            return Visibility.Gone
        }
        if (JsonElementExt.isStringPrimitive(element)) {
            // String 字符串，优先判断 visibility
            val textString = element.asString
            // 1.字符串判断
            Visibility.values().forEach { candidate ->
                if (textString == candidate.visibility) {
                    return candidate
                }
            }
            // 2.布尔字符串（忽略大小写）："true"-Visible，"false"-Gone
            if (!textString.isNullOrEmpty() &&
                (textString.equals("true", true) || textString.equals("false", true))
            ) {
                return when {
                    textString.equals("true", true) -> Visibility.Visible
                    else -> Visibility.Gone
                }
            }
            // 3.其他字符
            return when {
                !textString.isNullOrEmpty() -> Visibility.Visible // 有字符，不为空：Visible
                else -> Visibility.Gone // 没字符，为空：Gone
            }
        } else if (JsonElementExt.isNumberPrimitive(element)) {
            // Number 数字，优先判断 visibilityNumber
            val number = element.asNumber
            // 1.数字判断
            Visibility.values().forEach { candidate ->
                if (number.toInt() == candidate.visibilityNumber) {
                    // The comparison truncates with toInt, so 0.4 matches a candidate whose
                    // visibilityNumber is 0.
                    return candidate
                }
            }
            // 2.剩下的数字（包括visibility之外的数字）：0-Gone，其他-Visible
            return when {
                // Reached only when no candidate matched. Here the full value is used, so an
                // unmatched 0.4 is not 0.0 and gives Visible.
                number.toDouble() == 0.0 -> Visibility.Gone
                else -> Visibility.Visible
            }
        } else if (element is JsonPrimitive && element.asJsonPrimitive.isBoolean) {
            // Boolean 直接判断
            return when {
                element.asBoolean -> Visibility.Visible
                else -> Visibility.Gone
            }
        }
        // JSON objects and arrays fall through to Visible.
        return Visibility.Visible
    }
}
