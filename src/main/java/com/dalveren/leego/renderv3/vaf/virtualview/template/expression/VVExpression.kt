/*
 * Holds a "${...}" style expression body and evaluates it against JSON data. The constructor picks
 * a parser and compiles the expression once, so each `value` call only evaluates. Trace sections
 * wrap both steps when detailed tracing is on. When debugging is enabled, null results are
 * reported together with the input JSON. The companion strips the prefix and suffix from
 * expression strings held by VV or AOT expressions.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import android.os.Trace
import com.alibaba.fastjson.JSON
import com.libra.ScreenUtils
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.render.common.AotExpression
import com.dalveren.leego.renderv3.vaf.framework.debugger.ExpressionDebuggerHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.factory.GXExpressionFactory.VV_EXPRESSION_PREFIX
import com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression.Parser
import com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression.SimpleELParser
import com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression.ThreeUnknownELParser

/**
 * ${$.xxx}
 */
class VVExpression(private val expression: String) : GXIExpression {

    companion object {
        /**
         * 将${$.a.b.c}转为$.a.b.c
         */
        fun getExpressionStrRemovePrefixAndPostfix(vvExpression: VVExpression): String? {
            // Removes the two-character prefix and the closing brace, e.g. "${$.a.b}" gives
            // "$.a.b". Any string without both delimiters gives null.
            if (vvExpression.expression.startsWith(VV_EXPRESSION_PREFIX) && vvExpression.expression.endsWith("}")) {
                return vvExpression.expression.substring(2, vvExpression.expression.length - 1)
            }
            return null
        }

        fun getAotExpressionStrRemovePrefixAndPostfix(vvExpression: AotExpression): String? {
            // Only AOT expressions whose `expression()` is a String are stripped; anything else
            // returns null.
            val expressionString = vvExpression.expression()
            if (expressionString is String) {
                if (expressionString.startsWith(VV_EXPRESSION_PREFIX) && expressionString.endsWith("}")) {
                    return expressionString.substring(2, expressionString.length - 1)
                }
            }
            return null
        }
    }

    val parser: Parser

    init {
        // The parser is chosen once from ScreenUtils.b(expression) and compiled here. Construction pays
        // the compile cost, and value() only evaluates.
        parser =
            if (ScreenUtils.b(expression)) ThreeUnknownELParser() else SimpleELParser()
        // Begin and end use the same flag check so that trace sections stay paired.
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("VVExpression.compile")
        }
        parser.compile(expression)
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection()
        }
    }

    override fun value(json: JSON?): Any? {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("VVExpression.value")
        }
        val ret = parser.getValueFromEL(json)

        // Null results are recorded only in debug mode, so normal rendering pays nothing for error
        // tracking.
        if (DREDebugUtil.enable && ret == null) {
            ExpressionDebuggerHelper.INSTANCE.recordError(this.expression, json)
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection()
        }
        return ret
    }

    /**
     * The name comes from the parser and is only available after compilation in `init`.
     */
    override fun getExpressionName(): Any? = parser.expressionName

    override fun expression(): Any {
        return expression
    }

}
