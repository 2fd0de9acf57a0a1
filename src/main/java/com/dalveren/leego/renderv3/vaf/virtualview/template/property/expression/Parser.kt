package com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression

import com.alibaba.fastjson.JSON

/**
 * An EL expression of a template ("${...}"): compiled once, then evaluated against a node's data.
 */
abstract class Parser {

    /**
     * The expression's text without "${" and "}" (e.g. "$.a.b"), as compiled; null before compile.
     */
    var expressionName: Any? = null
        protected set

    abstract fun compile(expression: String)

    abstract fun getValueFromEL(json: JSON?): Any?

    companion object {
        /**
         * The text inside "${" and "}", or the text itself when it is not wrapped.
         */
        fun stripWrapper(expression: String): String {
            val text = expression.trim()
            return if (text.startsWith("\${") && text.endsWith("}")) {
                text.substring(2, text.length - 1).trim()
            } else {
                text
            }
        }

        /**
         * The value of one operand: a data path ("$" is the data itself, "$.a.b[0]" goes into it),
         * a quoted string, a number, true, false or null; any other text stands for itself.
         */
        fun operandValue(operand: String, json: JSON?): Any? {
            val text = operand.trim()
            if (text == "$" || text.startsWith("$.") || text.startsWith("$[")) {
                return pathValue(text, json)
            }
            if (text.length >= 2 && (text.startsWith("'") && text.endsWith("'") ||
                        text.startsWith("\"") && text.endsWith("\""))
            ) {
                return text.substring(1, text.length - 1)
            }
            return when (text) {
                "true" -> true
                "false" -> false
                "null" -> null
                else -> text.toLongOrNull()?.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
                    ?: text.toDoubleOrNull()
                    ?: text
            }
        }

        /**
         * Follows a path like "$.a.b[0].c" from json; null where a step finds nothing.
         */
        fun pathValue(path: String, json: JSON?): Any? {
            var current: Any? = json
            var i = 1 // after "$"
            while (i < path.length && current != null) {
                when (path[i]) {
                    '.' -> {
                        var end = i + 1
                        while (end < path.length && path[end] != '.' && path[end] != '[') end++
                        val key = path.substring(i + 1, end)
                        current = (current as? Map<*, *>)?.get(key)
                        i = end
                    }
                    '[' -> {
                        val end = path.indexOf(']', i)
                        if (end < 0) return null
                        val inside = path.substring(i + 1, end).trim().trim('\'', '"')
                        current = when (current) {
                            is List<*> -> inside.toIntOrNull()?.let { current.getOrNull(it) }
                            is Map<*, *> -> current[inside]
                            else -> null
                        }
                        i = end + 1
                    }
                    else -> return null
                }
            }
            return current
        }

        /**
         * Whether a value counts as true in a condition: false, null, 0, "" and "false" do not.
         */
        fun isTrue(value: Any?): Boolean = when (value) {
            null -> false
            is Boolean -> value
            is Number -> value.toDouble() != 0.0
            is String -> value.isNotEmpty() && value != "false"
            else -> true
        }
    }
}
