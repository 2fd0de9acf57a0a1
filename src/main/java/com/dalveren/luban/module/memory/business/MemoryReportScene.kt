package com.dalveren.luban.module.memory.business

/**
 * Why a memory usage window was closed and reported; MemoryUsageTask passes the ordinal, which is
 * stored as MemoryInfo.triggerType and sent with the report.
 */
enum class MemoryReportScene {
    NORMAL,
    ENTER_FOREGROUND,
    ENTER_BACKGROUND,
    PAGE_SWITCH,
    TAB_SWITCH,
    ACTIVITY_STOP,
    LOW_MEMOEY_WARNING
}
