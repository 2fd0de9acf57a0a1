/*
 * Implements CustomModuleApi as a no-op: every factory method returns null, and reportDataRate
 * discards its arguments.
 */
package com.dalveren.luban.api.custom

import com.facebook.react.ReactPackage

class CustomModuleApiImpl : CustomModuleApi {

    override fun newEvent(eventId: Int): CustomMetricRecorder? = null

    override fun customDashboardEvent(
        eventId: Int,
        eventName: String,
        linkAPMMetricType: TraceTaskType
    ): CustomDashboardProvider? = null

    /**
     * No React package is provided, so a caller collecting packages has to skip the null.
     */
    override fun provideCustomFeaturesReactPackage(): ReactPackage? = null

    /**
     * The parameters take the interface's defaults, because an override inherits them, and the =
     * Unit body ignores all sixteen values.
     */
    override fun reportDataRate(
        enableFps: Boolean,
        enableCpu: Boolean,
        enableMemory: Boolean,
        fpsSamplingCycle: Int,
        enableNetwork: Boolean,
        enableGroundTruth: Boolean,
        groundTruthSamplingRate: Int,
        enableLightMetric: Boolean,
        lightMetricSamplingRate: Int,
        enableBattery: Boolean,
        batterySamplingRate: Int,
        enableThermal: Boolean,
        thermalSamplingCycle: Int,
        enableStorageUsage: Boolean,
        storageUsageSamplingRate: Int,
        enabled: Boolean?
    ) = Unit

}
