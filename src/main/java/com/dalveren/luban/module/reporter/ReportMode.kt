package com.dalveren.luban.module.reporter

/**
 * Which path a network record comes from: the SDK's own interceptors and event listener
 * (INNER_REPORTER, whitelist state in ReporterState) or the app's network module (API_REPORTER,
 * whitelist state in ReportCounters). NetInfoReporter reads the matching whitelist counters.
 */
enum class ReportMode {
    INNER_REPORTER,
    API_REPORTER,
}
