/*
 * Wraps MetricRecordUtil.initCybereye as a () -> Unit task object.
 */
package com.ixbevo.basesdk.util

object InitCybereyeTask : () -> Unit {
    override fun invoke() {
        MetricRecordUtil.initCybereye()
    }
}
