package com.dalveren.splogger.data

/**
 * Report of a log too large to keep, handed to LogConfig.onLog: how many such logs there have been
 * (count), the log's first 100 characters, its tag, and its number among all formatted logs.
 */
data class LogDetectionData(
    val count: Long,
    val log: String,
    val tag: String,
    val index: Long
)
