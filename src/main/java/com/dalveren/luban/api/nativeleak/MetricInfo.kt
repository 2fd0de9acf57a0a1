/*
 * Mutable record of one named metric's allocated and freed sizes, marked @Keep so code shrinking
 * keeps it.
 */
package com.dalveren.luban.api.nativeleak

import androidx.annotation.Keep

@Keep
data class MetricInfo(var name: String, var allocSize: Long, var freeSize: Long) {
    override fun toString(): String {
        return "MetricInfo(name='$name', allocSize=$allocSize, freeSize=$freeSize)"
    }
}
