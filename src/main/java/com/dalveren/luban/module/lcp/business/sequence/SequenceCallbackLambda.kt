/*
 * Gives ComputeLcpTask's callback a named type. invoke passes every rate code, including -2 and
 * -3, straight through to callback.
 */
package com.dalveren.luban.module.lcp.business.sequence

import com.dalveren.luban.common.lcp.ViewInfo

typealias SequenceCallback = (Int, ScreenSequenceState?) -> Unit

/**
 * 将计算出的 LCP 面积比例转发给记录回调.
 */
class SequenceCallbackLambda(
    val viewInfos: ArrayList<ViewInfo>,
    val callback: SequenceCallback
) : (Int, ScreenSequenceState?) -> Unit {
    override fun invoke(areaRate: Int, sequenceState: ScreenSequenceState?) {
        callback(areaRate, sequenceState)
    }
}
