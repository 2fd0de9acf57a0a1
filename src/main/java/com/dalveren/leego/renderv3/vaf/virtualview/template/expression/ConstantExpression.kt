/*
 * Wraps a fixed template value that ignores the data it is evaluated against.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.fastjson.JSON
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

class ConstantExpression(private val expression: Any) : GXIExpression {

  /**
   * Strips one pair of single quotes, so 'abc' yields abc. The length check stops a lone ' from
   * reaching substring(1, 0), which would throw.
   */
  private val res: Any =
      if (expression is String && expression.length >= 2 && expression.startsWith("'") && expression.endsWith("'")) {
        expression.substring(1, expression.length - 1)
      } else {
        expression
      }

  override fun getExpressionName(): Any? = expression

  override fun expression(): Any = expression

  override fun value(data: JSON?): Any? = res

  override fun isConst(): Boolean = true
}
