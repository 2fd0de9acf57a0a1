package com.dalveren.leego.render.common.perf.data

// LCP数据
data class DreLcpData(
    var templateInfos: MutableList<DrePerfTemplateData>,
    var notPreloadCount: Int,
    var prelaodFinished: Boolean,
    var expParseDur: Long
)
