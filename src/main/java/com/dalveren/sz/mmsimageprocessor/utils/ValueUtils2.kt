/*
 * Sentinel helpers: the inline functions run their action only on set values, and
 * toNullableInteger turns the sentinel into null.
 */
package com.dalveren.sz.mmsimageprocessor.utils

// -1 marks an unset value
internal inline fun Int.invokeIfValid(action: (Int) -> Unit) {
    if (this != -1) {
        action(this)
    }
}

internal inline fun Long.invokeIfValidLong(action: (Long) -> Unit) {
    if (this != -1L) {
        action(this)
    }
}

internal fun Int.toNullableInteger(): Int? {
    return if (this == -1) null else this
}
