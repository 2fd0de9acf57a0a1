package com.dalveren.leego.render.common

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

/**
 * What the render layer asks of its host: expressions, logs, toggles and unit conversions. The
 * render factory sets one through StaticHelper.setInstance.
 */
interface IStaticHelper {

    fun createExprForProps(value: Any?): GXIExpression?

    fun createExpr(expr: String?, key: Any?, lastExpr: Any?): GXIExpression?

    fun createExprWithPrefix(prefix: String?, key: Any?): GXIExpression?

    fun logI(tag: String, content: String)

    fun logE(tag: String, content: String)

    fun isLifeCycleToggleOn(toggleKey: String): Boolean

    fun isDebuggable(): Boolean

    fun reportException(ex: Exception)

    fun dpToPx(dp: Float): Float

    fun ptToPx(pt: Float): Float
}
