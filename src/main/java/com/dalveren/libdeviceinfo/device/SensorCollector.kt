package com.dalveren.libdeviceinfo.device

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.HandlerThread

/**
 * Keeps the latest light and proximity readings. The owner registers it on [sensorManager],
 * delivering on [handlerThread], and reads the values; -1.0 means no reading came yet.
 */
class SensorCollector(context: Context) : SensorEventListener {
    val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    var handlerThread: HandlerThread? = null

    @Volatile
    var lightValue: Float = -1.0f
        private set

    @Volatile
    var proximityValue: Float = -1.0f
        private set

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        val values = event.values ?: return
        if (values.isEmpty()) return
        when (event.sensor?.type) {
            Sensor.TYPE_LIGHT -> lightValue = values[0]
            Sensor.TYPE_PROXIMITY -> proximityValue = values[0]
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
