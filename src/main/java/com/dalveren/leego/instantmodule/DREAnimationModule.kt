package com.dalveren.leego.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.DREAnimationSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.RenderDelegate

/**
 * Registered to JS as "DREAnimation". Every method forwards to the animation module supplied by
 * the current render factory.
 */
@InstantModuleComponent("DREAnimation")
class DREAnimationModule(context: InstantModuleContext?) : DREAnimationSpec(context) {

    private val innerAnimationModule: DREAnimationSpec =
        RenderDelegate.getRenderFactory().createAnimationModule(context)

    override fun makeUpBindAnimation(token: String?) {
        innerAnimationModule.makeUpBindAnimation(token)
    }

    override fun invalidate() {
        innerAnimationModule.invalidate()
    }
}
