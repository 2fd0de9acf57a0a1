/*
 * A mutable pair of durations, mDur and sDur. @Keep stops shrinking tools from removing or
 * renaming it.
 */
package com.dalveren.luban.threads

import androidx.annotation.Keep

@Keep
data class LaunchItem(var mDur: Long = 0, var sDur: Long = 0) {
    override fun toString(): String {
        return "LaunchItem(mDur=$mDur, sDur=$sDur)"
    }
}
