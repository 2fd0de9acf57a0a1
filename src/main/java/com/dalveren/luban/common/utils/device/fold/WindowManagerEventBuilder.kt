/*
 * Fills a DEVICE_FOLDABLE event laid out the same as SensorEventBuilder, but it always reports
 * foldable with source WINDOW_MANAGER, and it takes its context from AppContext. It holds no
 * state, so one shared object serves every call.
 */
package com.dalveren.luban.common.utils.device.fold

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.common.utils.context.AppContext

/**
 * 来自 WindowManager 路径的事件构建器（可折叠 + WM，类型=9079，DEVICE_FOLDABLE）。
 */
internal object WindowManagerEventBuilder : (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder): Unit = with(recorder) {
        recordValue(FoldableStatusCollector.EventType.DEVICE_FOLDABLE.typeId.toDouble())
        // A fixed value, so the first three numbers are always 1, 1.0 and 3.
        recordValue(1.0)
        recordValue(FoldDetector.FoldSource.WINDOW_MANAGER.sourceId.toDouble())
        val context = AppContext.context!!
        // Before API 30, or on any exception from the lookup, this records 0.0.
        val foldSensorAvailable: Double = try {
            val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val foldAngle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                sm.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)
            } else {
                null
            }
            if (foldAngle != null) 1.0 else 0.0
        } catch (e: Throwable) {
            0.0
        }
        recordValue(foldSensorAvailable)
        recordText(Build.MODEL)
        recordText(Build.MANUFACTURER)
        recordText(Build.BRAND)
        recordText(Build.DEVICE)
    }
}
