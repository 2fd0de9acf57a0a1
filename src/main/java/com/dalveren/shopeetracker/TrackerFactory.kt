/*
 * Holds one shared instance of each tracking reporter, created when the object is first loaded, so
 * every caller reaches the same data point, network performance, APMS, UBT and realtime tracker.
 * Java callers use the static getX methods. The renamed property getters keep the generated
 * getters from clashing with those methods, which share their JVM names.
 */
package com.dalveren.shopeetracker

import com.dalveren.apms.ApmsObserver
import com.dalveren.datapoint.DataPointCallback
import com.dalveren.datapoint.DataPointReporter
import com.dalveren.monitor.network.HttpMetricsReporter
import com.dalveren.monitor.network.NetworkEventListener
import com.dalveren.realtime.RealtimeEventReporter
import com.dalveren.realtime.RealtimeListener
import com.dalveren.ubt.EventTrackerImpl
import com.dalveren.ubt.UbtEventListener

object TrackerFactory {
    /**
     * Data point tracker
     */
    @get:JvmName("dataPointValue")
    val dataPoint: DataPointCallback = DataPointReporter()

    /**
     * Network performance tracker
     */
    @get:JvmName("performanceValue")
    val performance: NetworkEventListener = HttpMetricsReporter()

    /**
     * Exposes the TrackingUtil object itself as a static field for Java callers.
     */
    @JvmStatic
    val helper = TrackingUtil

    /**
     * This has no explicit getter method, so the static generated getter is the Java entry point.
     */
    @JvmStatic
    val apmsTracker: ApmsObserver = ApmsEventTracker()

    /**
     * UBT tracker
     */
    @get:JvmName("ubtTrackerValue")
    val ubtTracker: UbtEventListener = EventTrackerImpl()

    /**
     * Realtime tracker
     */
    @get:JvmName("realtimeTrackerValue")
    val realtimeTracker: RealtimeListener = RealtimeEventReporter()

    /**
     * Returns the same instance as the dataPoint property.
     */
    @JvmStatic
    fun getDataPoint(): DataPointCallback = dataPoint

    @JvmStatic
    fun getPerformance(): NetworkEventListener = performance

    @JvmStatic
    fun getUbtTracker(): UbtEventListener = ubtTracker

    @JvmStatic
    fun getRealtimeTracker(): RealtimeListener = realtimeTracker
}
