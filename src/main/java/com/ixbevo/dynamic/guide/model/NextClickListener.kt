/*
 * Handles the Next button. The first click for a given BubbleGuide sends a "button" click event
 * carrying the pending index, the label chosen at bind time and the feature name, then asks the
 * controller to advance.
 */
package com.ixbevo.dynamic.guide.model

import android.view.View
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.ixbevo.dynamic.guide.core.BubbleGuideController
import com.ixbevo.dynamic.wrapper.WrapperRegistry

/**
 * Listener for the "Next" button click.
 * Prevents rapid double-clicks and delegates to controller for next page logic.
 */
internal class NextClickListener(
    private val guide: BubbleGuide,
    private val controller: BubbleGuideController,
    private val buttonText: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked flag lives on the BubbleGuide rather than on this listener, and nothing here
        // clears it, so every later click for that guide stops at this line.
        if (guide.clicked) return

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
        // The event reads pendingIndex before the controller moves on.
        controller.showNextPage()
    }
}
