/*
 * Evaluates expression text with one shared GXAnalyze engine. The companion installs hooks the
 * first time the class is used: function calls are routed to FunctionExpressionHelper, and value
 * paths are resolved in the JSON data and converted into engine values. value initialises the
 * engine if needed and asks it for the result. When debugging is on it records null results, and
 * it returns null after reporting any exception.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import android.os.SystemClock
import android.os.Trace
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.renderv3.vaf.framework.debugger.ExpressionDebuggerHelper
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.getAnyExt
import java.math.BigDecimal

class GXAnalyzeWrapper(private val expression: Any) : GXIExpression {

  companion object {
    val analyze = GXAnalyze()

    init {
      analyze.initComputeExtend(object : GXAnalyze.IComputeExtend {
        override fun computeFunctionExpression(functionName: String, params: LongArray): Long {
          val result: Long = FunctionExpressionHelper.computeFunctionExpression(functionName, params)
          // A zero result, from an unknown name or from a function that declined, is replaced by a
          // fresh null value instead of being passed back as zero.
          return if (result != 0L) {
            result
          } else {
            GXAnalyze.createValueNull()
          }
        }

        override fun computeValueExpression(valuePath: String, data: Any?): Long {
          // The path $$ stands for the data itself: an array or object is handed over whole, and
          // any other data ends as null below.
          if ("\$\$" == valuePath) {
            when (data) {
              is JSONArray -> return GXAnalyze.createValueArray(data)
              is JSONObject -> return GXAnalyze.createValueMap(data)
            }
          }
          when (data) {
            is JSONObject -> {
              // Path lookup happens only when data is a JSONObject; any other data gives null.
              val value = data.getAnyExt(valuePath)
              // Int and Long become long values. Float, Double and BigDecimal are narrowed to
              // Float before they become float64 values, so digits beyond single precision are
              // lost.
              when (value) {
                is JSONArray -> return GXAnalyze.createValueArray(value)
                is JSONObject -> return GXAnalyze.createValueMap(value)
                is Boolean -> return GXAnalyze.createValueBool(value)
                is String -> return GXAnalyze.createValueString(value)
                is Int -> return GXAnalyze.createValueLong(value.toLong())
                is Long -> return GXAnalyze.createValueLong(value.toLong())
                is Float -> return GXAnalyze.createValueFloat64(value.toFloat())
                is Double -> return GXAnalyze.createValueFloat64(value.toFloat())
                is BigDecimal -> return GXAnalyze.createValueFloat64(value.toFloat())
                null -> return GXAnalyze.createValueNull()
              }
              // Any unlisted type becomes null. It is logged with a stack trace only when logging
              // is enabled.
              if (DRELogger.isLogEnable) {
                Logs.e(
                  "GXAnalyzeWrapper",
                  "$data, valuePath = $valuePath Not recognize value = $value",
                  Exception(),
                )
              }
              return GXAnalyze.createValueNull()
            }
          }
          return GXAnalyze.createValueNull()
        }
      })
    }
  }

  public override fun value(data: JSON?): Any? {
    try {
      val startTime = SystemClock.uptimeMillis()
      if (DREViewBase.DETAIL_TRACE) {
        Trace.beginSection("GXAnalyzeWrapper.value")
      }
      val startAnalyzeTime = SystemClock.uptimeMillis()
      DRERenderSDK.perfMgr?.expParse(startAnalyzeTime - startTime)
      // The shared engine is initialised by the first evaluation; later calls skip this step.
      if (!analyze.isInit) {
        analyze.initGXAnalyze()
      }
      val result = analyze.getResult(expression, data)
      if (DREDebugUtil.enable && result === null) {
        ExpressionDebuggerHelper.INSTANCE.recordError(expression.toString(), data)
      }
      return result
    } catch (e: Exception) {
      // Exceptions are reported and the method falls through to return null. The trace section
      // opened above is closed in finally either way.
      DRERenderSDK.reportException(e)
    } finally {
      if (DREViewBase.DETAIL_TRACE) {
        Trace.endSection()
      }
    }
    return null
  }

  override fun expression(): Any = expression

  override fun getExpressionName(): Any = expression

}
