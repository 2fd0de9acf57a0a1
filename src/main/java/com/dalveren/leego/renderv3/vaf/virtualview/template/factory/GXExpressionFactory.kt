/*
 * Turns template values into `GXIExpression` objects. It also answers truthiness and "$"-path
 * questions. `createUsePrefix` picks the kind by shape: JSON values, "@{...}" bodies sent to the
 * registered extension, "${...}" bodies built as `VVExpression`, and constants. `create` and
 * `isTrue` go straight to the extension registered in `GXRegisterCenter`. They yield null when no
 * extension is set.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.factory

import com.alibaba.fastjson.JSON
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.ConstantExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.JSONExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.VVExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXRegisterCenter

object GXExpressionFactory {
    /**
     * The backslash escapes string templating, so the constant is the literal two characters "${".
     */
    const val VV_EXPRESSION_PREFIX = "\${"
    const val GAIA_EXPRESSION_PREFIX = "@{"

    fun isTrue(value: Any?): Boolean? = isTrue(null, value)

    /**
     * Strips a single leading "$", e.g. "$a.b" gives "a.b". Non-strings and strings without that
     * prefix give null.
     */
    fun valuePath(value: Any?): String? {
        val str = value as? String
        if (str?.startsWith("$") == true) {
            return str.substring(1, str.length)
        }
        return null
    }

    fun isTrue(name: String?, value: Any?): Boolean? {
        return GXRegisterCenter.instance.extensionExpression?.isTrue(name, value)
    }

    private fun create(value: Any?): GXIExpression? = create(null, value)

    fun create(name: String?, value: Any?): GXIExpression? = createInternal(name, value)

    private fun createInternal(name: String?, value: Any?): GXIExpression? {
        // A null value short-circuits to null without consulting the extension.
        return if (value == null) null else {
            GXRegisterCenter.instance.extensionExpression?.create(
                name,
                value
            )
        }
    }


    fun createUsePrefix(name: String?, value: Any?): GXIExpression? =
        GXExpressionFactory.createUsePrefixInternal(name, value)

    /**
     * Order matters: JSON values first, then "@{...}" strings, then "${...}" strings. Anything
     * else, including strings missing either delimiter, becomes a constant.
     */
    private fun createUsePrefixInternal(name: String?, value: Any?): GXIExpression? {
        if (value == null) {
            return null
        }
        if (value is JSON) {
            return JSONExpression(value)
        }
        if (value is String) {
            if (value.startsWith(GAIA_EXPRESSION_PREFIX) && value.endsWith("}")) {
                // The body between "@{" and "}" keeps its quotes when it is a quoted literal, e.g.
                // "@{'x'}" becomes a constant holding "'x'".
                var expressionStr = value.substring(2, value.length - 1)
                if (expressionStr.startsWith("'") && expressionStr.endsWith("'")) {
                    return ConstantExpression(expressionStr)
                } else {
                    // This can return null when no extension expression is registered.
                    return GXRegisterCenter.instance?.extensionExpression?.create(
                        name,
                        expressionStr
                    )
                }
            }
            if (value.startsWith(VV_EXPRESSION_PREFIX) && value.endsWith("}")) {
                // The body is passed to `VVExpression` without the prefix and brace, e.g. "${$.a}"
                // gives "$.a".
                var expressionStr = value.substring(2, value.length - 1)
                if (expressionStr.startsWith("'") && expressionStr.endsWith("'")) {
                    return ConstantExpression(expressionStr)
                } else {
                    return VVExpression(expressionStr)
                }
            }
        }
        // Numbers, booleans and strings missing either delimiter all become constants holding the
        // original value.
        return ConstantExpression(value)
    }
}
