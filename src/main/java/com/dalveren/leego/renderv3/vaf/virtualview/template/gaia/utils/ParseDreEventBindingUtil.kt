package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.utils

/**
 * Turns the expression of an event binding into the key path it names: "${a.b}" and "$a.b" both
 * give "a.b"; an expression with neither form is kept as written.
 */
object ParseDreEventBindingUtil {

    @JvmStatic
    fun parseExpression(expression: String): String {
        val text = expression.trim()
        if (text.startsWith("\${") && text.endsWith("}")) {
            return text.substring(2, text.length - 1).trim()
        }
        if (text.startsWith("$")) {
            return text.substring(1)
        }
        return text
    }
}
