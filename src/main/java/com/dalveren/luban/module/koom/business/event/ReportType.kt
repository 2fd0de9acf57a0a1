package com.dalveren.luban.module.koom.business.event

/**
 * Why a KOOM report was recorded: a tracked object leaked, or the memory ceiling was crossed. The
 * name is what the report and its upload carry as the issue type.
 */
enum class ReportType {
    LEAK,
    CEILING
}
