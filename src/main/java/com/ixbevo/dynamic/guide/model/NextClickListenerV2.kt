/*
 * Works the same way as NextClickListener. It guards on the guide's clicked flag, sends a "button"
 * click event with order, button_name and feature, then requests the next page.
 */
package com.ixbevo.dynamic.guide.model

import android.view.View
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.ixbevo.dynamic.guide.core.BubbleGuideController
import com.ixbevo.dynamic.wrapper.WrapperRegistry

internal class NextClickListenerV2(
    private val guide: BubbleGuide,
    private val controller: BubbleGuideController,
    private val buttonText: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (guide.clicked) return

        // The flag is set before tracking and navigation, so later taps are ignored even if either
        // of those calls throws.
        guide.clicked = true
        val wrapper = WrapperRegistry.getWrapper(controller.guideKey)
        wrapper.coreHandler

        DynamicBiTracker.INSTANCE.click(
            JsonObject().apply {
                addProperty("order", controller.pendingIndex)
                addProperty("button_name", buttonText)
                addProperty("feature", guide.featureName)
            },
            controller.guideName,
            controller.guideGroup,
            "button"
        )
        controller.showNextPage()
    }
}
