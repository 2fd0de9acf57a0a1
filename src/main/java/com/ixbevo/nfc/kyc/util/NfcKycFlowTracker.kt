package com.ixbevo.nfc.kyc.util

import android.os.SystemClock
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.utils.MetricFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Reports the NFC KYC flows to CyberEye: a start count when a flow starts, and its duration with
 * the outcome when it ends. A flow that ends without a recorded start is not reported.
 */
object NfcKycFlowTracker {
    private val startTimes = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun recordFlowStart(flowName: String) {
        startTimes[flowName] = SystemClock.elapsedRealtime()
        CyberEyeManager.reportMetric(MetricFactory.flowStartTotal(flowName))
    }

    @JvmStatic
    fun recordFlowEnd(flowName: String, status: MetricFactory.Status2) {
        val start = startTimes.remove(flowName) ?: return
        CyberEyeManager.reportMetric(
            MetricFactory.flowDuration(flowName, status, SystemClock.elapsedRealtime() - start)
        )
    }
}
