/*
 * Fills one DEVICE_FOLDABLE event from a detection result: type id, 1.0 or 0.0 for isFoldable, the
 * FoldSource sourceId, whether a hinge-angle sensor exists, then four Build strings.
 */
package com.dalveren.luban.common.utils.device.fold

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import com.dalveren.luban.api.custom.CustomMetricRecorder

/**
 * 设备可折叠上报的事件构建器（类型=9079，DEVICE_FOLDABLE）。
 */
internal class SensorEventBuilder(
    private val isFoldable: Boolean,
    private val source: FoldDetector.FoldSource,
    private val context: Context
) : (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder): Unit = with(recorder) {
        recordValue(FoldableStatusCollector.EventType.DEVICE_FOLDABLE.typeId.toDouble())
        recordValue(if (isFoldable) 1.0 else 0.0)
        recordValue(source.sourceId.toDouble())
        // This is checked apart from isFoldable. For example, a vendor-branch positive without a
        // hinge sensor records 1, 1.0, 2, 0.0. Before API 30, or on any exception, it gives 0.0.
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
