/*
 * Decides whether the device has a foldable screen and which kind of evidence said so. It checks
 * in a fixed order: first a hinge-angle sensor together with the declared hinge-angle feature,
 * then at most one vendor-specific probe chosen by a system property or the manufacturer string.
 * Every probe catches Throwable, so a failed probe counts as not foldable.
 */
package com.dalveren.luban.common.utils.device.fold

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import com.dalveren.luban.common.utils.device.DeviceProperties
import java.util.Locale

object FoldDetector {

    /**
     * sourceId is the number the event builders record; detectFoldSupport only returns SENSOR,
     * SYSTEM_PROPERTY or UNKNOWN, and WINDOW_MANAGER comes from WindowManagerEventBuilder.
     */
    enum class FoldSource(val sourceId: Int) {
        UNKNOWN(0),
        SENSOR(1),
        SYSTEM_PROPERTY(2),
        WINDOW_MANAGER(3)
    }

    /**
     * Detect if device supports foldable screen.
     * @return Pair(isFoldable, source)
     */
    fun detectFoldSupport(context: Context): Pair<Boolean, FoldSource> {
        // The hinge sensor type exists only from API 30 (R), so earlier versions yield false.
        val sensorFoldable = try {
            val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                sm.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE) != null
            } else false
        } catch (e: Throwable) {
            false
        }

        // The sensor and the declared feature must both be present; either one alone falls through
        // to the vendor checks.
        if (sensorFoldable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
        ) {
            return Pair(true, FoldSource.SENSOR)
        }

        // Only the first matching branch runs, so a device with the UI version property set never
        // reaches the manufacturer checks.
        val isFoldable = when {
            // Counts as foldable only when miuiFoldState() returns exactly 2.
            DeviceProperties.getSystemProperty("ro.miui.ui.version.name").isNotBlank() -> try {
                DeviceProperties.miuiFoldState() == 2
            } catch (e: Throwable) { false }

            // Calls the static getDeviceType by reflection; a missing class or method throws and
            // yields false.
            Build.MANUFACTURER.lowercase(Locale.ROOT).contains("vivo") -> try {
                val clazz = Class.forName("android.util.FtDeviceInfo")
                "foldable" == clazz.getMethod("getDeviceType").invoke(clazz)
            } catch (e: Throwable) { false }

            // A non-Boolean hasFeature result counts as false; both features true gives false,
            // fold only gives true.
            Build.MANUFACTURER.lowercase(Locale.ROOT).contains("oppo") -> try {
                val claz = Class.forName("com.oplus.content.OplusFeatureConfigManager")
                val oplusFeatureConfigManager =
                    claz.getMethod("getInstance").invoke(null)
                val hasFeature = claz.getDeclaredMethod("hasFeature", String::class.java)
                val hasFoldFeature = hasFeature
                    .invoke(
                        oplusFeatureConfigManager,
                        "oplus.hardware.type.fold"
                    ) as? Boolean ?: false
                val hasVerticalFoldFeature = hasFeature
                    .invoke(
                        oplusFeatureConfigManager,
                        "oplus.hardware.type.vertical_fold"
                    ) as? Boolean ?: false
                (hasFoldFeature && !hasVerticalFoldFeature)
            } catch (e: Throwable) { false }

            // Any one of the three signals is enough.
            Build.MANUFACTURER.lowercase(Locale.ROOT).contains("huawei") -> try {
                context.packageManager.hasSystemFeature("com.huawei.hardware.sensor.posture") ||
                    DeviceProperties.getSystemProperty("ro.config.hw_fold_disp").isNotEmpty() ||
                    DeviceProperties.getSystemProperty("persist.sys.fold.disp.size").isNotEmpty()
            } catch (e: Throwable) { false }

            else -> false
        }

        // Every vendor positive is labelled SYSTEM_PROPERTY, even when it came from reflection or
        // a package feature.
        return if (isFoldable) Pair(true, FoldSource.SYSTEM_PROPERTY) else Pair(false, FoldSource.UNKNOWN)
    }
}
