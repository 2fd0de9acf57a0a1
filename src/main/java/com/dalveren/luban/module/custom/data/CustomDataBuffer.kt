/*
 * Collects numeric values and text dimensions for one custom event type, each capped at 30, and
 * hands the whole buffer to Reporter when start or stop is called. The record methods append to
 * the two lists and return the buffer so calls can be chained, which means whatever was recorded
 * before start or stop is what gets reported. All four record methods, start and stop lock on the
 * instance (@Synchronized uses the same monitor as synchronized(this)), so recording and reporting
 * from different threads run one at a time.
 */
package com.dalveren.luban.module.custom.data

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.custom.business.CustomEventReporting.Reporter

class CustomDataBuffer(val eventType: Int) : CustomMetricRecorder {

  /**
   * In this class the record methods are the only code that adds to this list, always under the
   * instance lock, and they keep its size at 30 or below.
   */
  val values: ArrayList<Double> by synchronizedLazy {
    arrayListOf()
  }
  val dimensions: ArrayList<String> by synchronizedLazy {
    ArrayList()
  }

  /**
   * Reports the buffer first; then, only for event type 9007 with the debug window enabled, it
   * builds the custom info and stores it under the CUSTOM key of the debug UI module, and
   * runCatching swallows any exception from that step.
   */
  @Synchronized
  override fun start() {
    Reporter.report(this)
    if (eventType == 9007 && LaunchHelper.debugWindowEnabled) {
      val javaLogParams = Reporter.buildCustomInfo(this)
      runCatching {
        if (LaunchHelper.debugWindowEnabled) {
          UiModuleHolder.uiModule?.saveCache("CUSTOM", javaLogParams)
        }
      }
    }
  }

  /** recordText and start, under the names some callers use (append a dimension, then report). */
  fun append(text: String): CustomDataBuffer = recordText(text)

  fun report() = start()

  @Synchronized
  override fun stop() {
    // Reports the buffer together with LaunchHelper.reportFlag as read at call time; unlike start,
    // it does no debug-window caching.
    Reporter.reportWithFlag(this, LaunchHelper.reportFlag)
  }

  override fun recordValue(value: Double): CustomDataBuffer = synchronized(this) {
    // At the limit the value is dropped. Once AppContext is initialized this throws; before that
    // it only logs under LuBanError and still returns this. For example, with 30 values stored, a
    // 31st call never adds.
    if (values.size >= 30) {
      val e = IllegalStateException("value($value) put failed for exceeding max limit 30")
      if (AppContext.isInitialized) {
        throw e
      } else {
        LLog.printThrowable("LuBanError", e)
      }
    } else {
      values.add(value)
    }
    return@synchronized this
  }

  override fun recordText(dimension: String): CustomDataBuffer = synchronized(this) {
    if (dimensions.size >= 30) {
      val e = IllegalStateException("dimension($dimension) put failed for exceeding max limit 30")
      if (AppContext.isInitialized) {
        throw e
      } else {
        LLog.printThrowable("LuBanError", e)
      }
    } else {
      dimensions.add(dimension)
    }
    return@synchronized this
  }

  override fun recordSamples(newValues: MutableList<Double>): CustomDataBuffer =
    synchronized(this) {
      // The batch is all-or-nothing: with 28 values stored, a 2-item batch fits exactly at 30, but
      // a 3-item batch totals 31 and none of its items are added.
      if (values.size + newValues.size <= 30) {
        values.addAll(newValues)
      } else {
        val e = IllegalStateException(
          "${newValues.size} values put failed, existed: ${values.size}, input: ${newValues.size}, max: " +
            "30"
        )
        if (AppContext.isInitialized) {
          throw e
        } else {
          LLog.printThrowable("LuBanError", e)
        }
      }
      return@synchronized this
    }

  override fun recordRanges(newDimensions: MutableList<String>): CustomDataBuffer =
    synchronized(this) {
      // Dimensions follow the same all-or-nothing cap; with 30 stored, an empty list still passes
      // because 30 <= 30.
      if (dimensions.size + newDimensions.size <= 30) {
        dimensions.addAll(newDimensions)
      } else {
        val e = IllegalStateException(
          "$newDimensions dimensions put failed, existed: ${dimensions.size}, input: ${newDimensions.size}, max: " +
            "30"
        )
        if (AppContext.isInitialized) {
          throw e
        } else {
          LLog.printThrowable("LuBanError", e)
        }
      }
      return@synchronized this
    }
}
