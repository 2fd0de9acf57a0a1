/*
 * Handles the close button by removing the controller's current guide layout. It then sends a
 * "close" click event tagged with the pending index and the guide's feature name, filed under the
 * controller's guide name and group.
 */
package com.ixbevo.dynamic.guide.model

import android.view.View
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.ixbevo.dynamic.guide.core.BubbleGuideController
import com.ixbevo.dynamic.wrapper.WrapperRegistry

/**
 * Listener for the close (dismiss) button click.
 * Removes the guide layout and tracks the event.
 */
internal class CloseClickListener(
    private val controller: BubbleGuideController,
    private val guide: BubbleGuide
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The layout is removed before tracking, so if the tracker call throws, the bubble is
        // already gone.
        controller.removeCurrentGuideLayout()
        val wrapper = WrapperRegistry.getWrapper(controller.guideKey)
        wrapper.coreHandler

        DynamicBiTracker.INSTANCE.click(
            JsonObject().apply {
                addProperty("order", controller.pendingIndex)
                addProperty("feature", guide.featureName)
            },
            controller.guideName,
            controller.guideGroup,
            "close"
        )
    }
}
