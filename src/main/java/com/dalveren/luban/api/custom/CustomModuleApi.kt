/*
 * Declares the custom-metrics contract, covering recorders created per event id, dashboard
 * providers tied to a trace task type, an optional React Native package, and a report of
 * collection rates.
 */
package com.dalveren.luban.api.custom

import com.facebook.react.ReactPackage

/**
 * The defaults for reportDataRate live only here, since an override may not redeclare them, so any
 * call through this type gets false, 0 and null for each argument it leaves out.
 */
interface CustomModuleApi {

    /**
     * The nullable return means callers must handle the case where no recorder is given for the
     * event id.
     */
    fun newEvent(eventId: Int): CustomMetricRecorder?

    fun customDashboardEvent(eventId: Int, eventName: String, linkAPMMetricType: TraceTaskType): CustomDashboardProvider?

    fun provideCustomFeaturesReactPackage(): ReactPackage?

    /**
     * 上报采集速率消息
     */
    fun reportDataRate(
        enableFps: Boolean = false,
        enableCpu: Boolean = false,
        enableMemory: Boolean = false,
        fpsSamplingCycle: Int = 0,
        enableNetwork: Boolean = false,
        enableGroundTruth: Boolean = false,
        groundTruthSamplingRate: Int = 0,
        enableLightMetric: Boolean = false,
        lightMetricSamplingRate: Int = 0,
        enableBattery: Boolean = false,
        batterySamplingRate: Int = 0,
        enableThermal: Boolean = false,
        thermalSamplingCycle: Int = 0,
        enableStorageUsage: Boolean = false,
        storageUsageSamplingRate: Int = 0,
        enabled: Boolean? = null,
    )
}
