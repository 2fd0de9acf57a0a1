package com.dalveren.leego.renderv3.vaf.perf

/**
 * The moments of a page's life at which GCInfoCollector reports its node and view counts.
 */
enum class TraceStage {
    CREATING,
    FLING,
    LOADMORE,
    DESTROYING
}
