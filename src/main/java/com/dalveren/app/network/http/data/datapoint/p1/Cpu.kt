package com.dalveren.app.network.http.data.datapoint.p1

/** The CPU reading of the high-frequency section: core count, usage and CPU type. */
class Cpu(
    @JvmField val cores: Int,
    @JvmField val usage: Double?,
    @JvmField val type: String?,
)
