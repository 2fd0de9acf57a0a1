/*
 * One trace point's time, thread, name and type; format() fixes the extra's text once, a String
 * kept and anything else as empty, and getExtraStr() reads it.
 */
package com.dalveren.leego.dre.base.trace

import androidx.annotation.Keep

@Keep
data class TrackPoint constructor(
    var time: Long,
    var tid: Long,
    var threadName: String,
    var name: String,
    var type: String,
    private val extra: Any?
) {

    fun format(): TrackPoint {
        if (null != extraStrValue) return this
        if (extra is String) extraStrValue = extra
        else extraStrValue = ""
        return this
    }

    fun getExtraStr(): String {
        return extraStrValue ?: ""
    }

    private var extraStrValue: String? = null
}
