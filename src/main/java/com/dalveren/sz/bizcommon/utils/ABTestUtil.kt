/*
 * Reads one remote experiment flag from the SDK registry and reduces it to a yes/no check.
 * fetchExperimentValue gets the raw string and logs its own errors. getExperimentValue turns null,
 * empty, or any value containing "default" into "no". isPerformanceOptimization is true only when
 * the result is exactly "yes", and it falls back to false on any throwable.
 */
package com.dalveren.sz.bizcommon.utils

import android.text.TextUtils
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sz.bizcommon.logger.BizLogger

object ABTestUtil {
    fun getExperimentValue(): String {
        var value: String? = ""
        return try {
            value = fetchExperimentValue()
            // For example, "default_group" becomes "no", while "yes" is passed through unchanged.
            if (value == null || TextUtils.isEmpty(value) || value.contains("default")) "no" else value
        } catch (e: Throwable) {
            BizLogger.logException(
                e,
                "getExperimentValueForKey: video_296_performance_optimization $value"
            )
            BizLogger.logWithTag("ABTestUtil","getExperimentValueForKey: video_296_performance_optimization $value")
            "no"
        }
    }

    private fun fetchExperimentValue(): String? {
        var value: String? = null
        try {
            // The safe calls give null instead of throwing when any link in the registry chain is
            // missing.
            value = SdkRegistry.modules?.sdkModule?.getExperimentValue("video_296_performance_optimization")
        } catch (e: Throwable) {
            BizLogger.logException(
                e,
                "getExperimentValueForKey: video_296_performance_optimization"
            )
        }
        BizLogger.logWithTag("ABTestUtil","getExperimentValueForKey: video_296_performance_optimization $value")
        return value
    }

    @JvmStatic
    fun isPerformanceOptimization(): Boolean {
        try {
            val result = "yes" == getExperimentValue()
            return result
        } catch (e: Throwable) {
            BizLogger.logException(e, "ABTestUtil is296PerformanceOptimization has failed.")
        }
        return false;
    }

}
