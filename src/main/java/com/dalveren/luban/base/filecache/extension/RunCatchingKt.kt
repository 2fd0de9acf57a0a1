package com.dalveren.luban.base.filecache.extension

/**
 * Runs block and gives its result, or null when it throws.
 */
internal inline fun <T> runCatchingOrNull(block: () -> T): T? {
    return try {
        block()
    } catch (t: Throwable) {
        null
    }
}
