/*
 * Wraps a FullLoadComputeFinishLambda as a four-argument function and forwards every call to it
 * unchanged.
 */
package com.dalveren.luban.module.fullload.business.monitor

import com.dalveren.luban.api.fullload.ViewLoadState
import com.dalveren.luban.common.lcp.ResourceType

internal class ComputeResultInvoker(
    finishLambda: FullLoadComputeFinishLambda
) : (Map<ResourceType, RateStats>?, ViewLoadState?, Boolean, Boolean) -> Unit {

    /**
     * The cast is checked when the invoker is built: a lambda that is not a four-parameter
     * function throws ClassCastException there, not on invoke.
     */
    @Suppress("UNCHECKED_CAST")
    val log = finishLambda as (
        resourceStats: Map<ResourceType, RateStats>?,
        loadState: ViewLoadState?,
        keyboardFlag: Boolean,
        imeFlag: Boolean
    ) -> Unit

    override fun invoke(
        resourceStats: Map<ResourceType, RateStats>?,
        loadState: ViewLoadState?,
        keyboardFlag: Boolean,
        imeFlag: Boolean
    ) {
        log.invoke(resourceStats, loadState, keyboardFlag, imeFlag)
    }
}
