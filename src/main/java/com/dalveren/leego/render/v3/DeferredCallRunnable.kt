/*
 * Holds a target and three untyped arguments so that one of two calls can run later as a Runnable.
 * When run, it casts the four values to the types the chosen call needs and forwards them. Kind 0
 * goes to GXDrawerInvokerHelper.runMoveToState, and any other kind goes to
 * DREHighLightVideoModule.dispatchComplete.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREHighLightVideoModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.VideoInfo
import kotlin.jvm.internal.Ref

/**
 * Runs one of two deferred calls, chosen by [kind].
 */
class DeferredCallRunnable(
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // Nothing is checked at construction, so wrong argument types fail only here, when run
        // executes. Nulls fail here too, because every cast is to a non-null type. Negative kinds
        // take the video branch.
        when (kind) {
            0 -> GXDrawerInvokerHelper.runMoveToState(
                target as DREOverlayPanelContainer,
                firstArg as DREMap,
                secondArg as Ref.BooleanRef,
                thirdArg as DREPromise
            )
            else -> DREHighLightVideoModule.dispatchComplete(
                target as DREHighLightVideoModule,
                firstArg as VideoInfo,
                secondArg as VafContext,
                thirdArg as DREViewBase
            )
        }
    }
}
