package com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression

import com.alibaba.fastjson.JSON

/**
 * A conditional expression "${condition ? first : second}". The condition is one operand, or two
 * compared with ==, !=, >=, <=, > or <; first and second are operands (see Parser.operandValue).
 */
class ThreeUnknownELParser : Parser() {

    private var condition: String = ""
    private var first: String = ""
    private var second: String = ""

    override fun compile(expression: String) {
        val text = stripWrapper(expression)
        expressionName = text
        val question = indexOutsideQuotes(text, '?', 0)
        val colon = if (question >= 0) indexOutsideQuotes(text, ':', question + 1) else -1
        if (question < 0 || colon < 0) {
            condition = text
            first = text
            second = "null"
            return
        }
        condition = text.substring(0, question).trim()
        first = text.substring(question + 1, colon).trim()
        second = text.substring(colon + 1).trim()
    }

    override fun getValueFromEL(json: JSON?): Any? {
        return if (conditionHolds(json)) operandValue(first, json) else operandValue(second, json)
    }

    private fun conditionHolds(json: JSON?): Boolean {
        for (op in COMPARISONS) {
            val at = indexOutsideQuotes(condition, op, 0)
            if (at > 0) {
                val left = operandValue(condition.substring(0, at), json)
                val right = operandValue(condition.substring(at + op.length), json)
                return compare(left, right, op)
            }
        }
        return isTrue(operandValue(condition, json))
    }

    private fun compare(left: Any?, right: Any?, op: String): Boolean {
        if (left is Number && right is Number) {
            val l = left.toDouble()
            val r = right.toDouble()
            return when (op) {
                "==" -> l == r
                "!=" -> l != r
                ">=" -> l >= r
                "<=" -> l <= r
                ">" -> l > r
                else -> l < r
            }
        }
        val equal = left?.toString() == right?.toString()
        return when (op) {
            "==" -> equal
            "!=" -> !equal
            else -> false
        }
    }

    companion object {
        // Two-character operators first, so ">=" is not read as ">".
        private val COMPARISONS = listOf("==", "!=", ">=", "<=", ">", "<")

        private fun indexOutsideQuotes(text: String, target: Char, from: Int): Int =
            indexOutsideQuotes(text, target.toString(), from)

        private fun indexOutsideQuotes(text: String, target: String, from: Int): Int {
            var quote: Char? = null
            var i = from
            while (i < text.length) {
                val c = text[i]
                if (quote != null) {
                    if (c == quote) quote = null
                } else if (c == '\'' || c == '"') {
                    quote = c
                } else if (text.startsWith(target, i)) {
                    return i
                }
                i++
            }
            return -1
        }
    }
}
