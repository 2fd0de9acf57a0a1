package com.dalveren.addon.shake.impl

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.dalveren.addon.shake.ShakeDetector2
import com.dalveren.addon.shake.proto.StartShakeDetectionRequest
import kotlin.math.sqrt

/**
 * Detects shakes from the accelerometer: a reading whose force beyond gravity reaches the
 * threshold is a shake, and shakes closer together than [MIN_INTERVAL_MS] count once. The
 * request's sensitivity is the threshold in m/s²; 0 (absent) uses [DEFAULT_THRESHOLD].
 */
class ShakeDetectorImpl(context: Context) : ShakeDetector2, SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private var listener: ShakeDetector2.ShakeListener? = null
    private var threshold = DEFAULT_THRESHOLD
    private var lastShakeAt = 0L

    /**
     * Stops detection and answers whether the device has an accelerometer to detect shakes with.
     */
    override fun isAvailable(): Boolean {
        sensorManager?.unregisterListener(this)
        listener = null
        return sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
    }

    /**
     * Starts detection for the listener, replacing an earlier one; false when there is no
     * accelerometer.
     */
    override fun register(params: StartShakeDetectionRequest, listener: ShakeDetector2.ShakeListener): Boolean {
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        sensorManager.unregisterListener(this)
        this.listener = listener
        threshold = if (params.sensitivity > 0) params.sensitivity.toFloat() else DEFAULT_THRESHOLD
        lastShakeAt = 0L
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val force = sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH
        if (force < threshold) {
            return
        }
        val now = SystemClock.uptimeMillis()
        if (lastShakeAt != 0L && now - lastShakeAt < MIN_INTERVAL_MS) {
            return
        }
        lastShakeAt = now
        listener?.onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        const val DEFAULT_THRESHOLD = 13f
        const val MIN_INTERVAL_MS = 500L
    }
}
