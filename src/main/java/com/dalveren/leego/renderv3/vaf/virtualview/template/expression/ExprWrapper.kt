/*
 * Decorates an expression so its results can be logged. value delegates to the wrapped expression
 * and passes the result to writeExp, which queues a task on executor that appends one line to
 * expFile. Logging stays off while executor is null, and the name, type names and constness all
 * come from the wrapped expression.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import java.io.File
import java.util.concurrent.Executor

class ExprWrapper(private val exp: GXIExpression) : GXIExpression {

  companion object {
    const val DEBUG_EXPR = false

    var executor: Executor? = null

    var expFile: File? = null

    // Stack traces are not printed.
    fun printStackTrace(e: Exception) {
    }

    internal fun logExpression(o: Any?, exp: GXIExpression, data: JSON?) {
      try {
        // Strings are quoted so that an empty or blank result stays visible in the line.
        val res = if (o is String) "\"$o\"" else o
        expFile?.appendText(exp.javaClass.simpleName + "=" + exp.expression() +
            " value=" + res + " data=" + data + "\n")
      } catch (e: Exception) {
        // Write failures go to printStackTrace, whose body is empty, so they never reach the
        // caller.
        printStackTrace(e)
      }
    }

    fun writeExp(exp: GXIExpression, o: Any?, data: JSON?) {
      if ((exp is JSONExpression) || exp.isConst()) return
      executor?.also { executor ->
        ExecutorProxy.executeOn(
            Runnable { logExpression(o, exp, data) },
            executor)
      }
    }
  }

  // Unwraps nested wrappers down to the innermost expression.
  @JSONField(name = "expression")
  override fun expression(): Any {
    var inner = exp
    while (inner is ExprWrapper) inner = inner.exp
    return inner.expression()
  }

  /**
   * The result is returned unchanged. The log line is written later on the executor, so the file
   * can lag behind evaluation.
   */
  override fun value(data: JSON?): Any? =
      exp.value(data).also { writeExp(exp, it, data) }

  @JSONField(serialize = false) override fun getExpressionName(): Any? = exp.getExpressionName()

  override fun getTypeNames(): List<String> = exp.getTypeNames()

  @JSONField(serialize = false) override fun isConst(): Boolean = exp.isConst()
}
