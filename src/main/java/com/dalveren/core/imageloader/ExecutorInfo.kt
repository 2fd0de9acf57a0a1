/*
 * Describes an executor's name, thread count and thread timeout.
 */
package com.dalveren.core.imageloader

data class ExecutorInfo(
    val name: String,
    val threadCount: Int,
    val threadTimeout: Long,
) {
    class Builder {
        var name = ""
        var threadCount = 0
        var threadTimeoutMs: Long = 0
        fun build(): ExecutorInfo {
            // Only the name is checked: an empty name throws, while count and timeout pass through
            // unchecked and default to 0.
            if (name.isEmpty()) {
                throw IllegalArgumentException("Name must be non-null and non-empty, but given: $name")
            }
            return ExecutorInfo(name, threadCount, threadTimeoutMs)
        }
    }
}
