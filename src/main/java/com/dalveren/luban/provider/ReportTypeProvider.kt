/*
 * Maps network, image and default reporting to one of two ReportDestination values; implementers
 * must supply all three.
 */
package com.dalveren.luban.provider

import androidx.annotation.Keep

@Keep
interface ReportTypeProvider {
    public fun networkMonitor(): ReportDestination

    public fun imageMonitor(): ReportDestination

    public fun default_(): ReportDestination

    enum class ReportDestination {
        OUT,
        INNER
    }
}
