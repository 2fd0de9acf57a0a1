/*
 * Global layout listener that sends each tracker with a resolved operation to DynamicBiTracker the
 * first time the view is laid out visible. It then marks the tag in the shared TrackingFlags map,
 * so later passes report nothing, whether they come from this listener or from any other with the
 * same tag.
 */
package com.ixbevo.dynamic.render.base

import android.view.View
import android.view.ViewTreeObserver
import com.ixbevo.dynamic.tracking.TrackingFlags
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker

/**
 * A minimalized listener checking tracking visibility for the layout once.
 */
internal class VisibilityTrackingListener(
    private val trackingTag: String,
    private val view: View,
    private val trackers: List<TrackingItem>,
    private val owner: DUAbsViewNode<*, *>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val trackingTag = trackingTag
        val view = view
        val trackers = trackers
        val owner = owner
        // A missing entry counts as not yet tracked.
        var hasTracked: Boolean? = TrackingFlags.flags[trackingTag]
        // The VISIBLE check runs first, so isVisible() is called only for views set to VISIBLE,
        // and the flag is read again just before it.
        if (hasTracked != true && view.visibility == View.VISIBLE) {
            hasTracked = TrackingFlags.flags[trackingTag]
            if (hasTracked != true && view.isVisible()) {
                for (tracker in trackers) {
                    val tms = tracker.resolveTmsOperation()
                    if (tms != null) {
                        WrapperRegistry.getWrapper(owner.duContext.accessKey).coreHandler
                        DynamicBiTracker.INSTANCE.track(
                            tms,
                            tracker.pageType,
                            tracker.pageSection,
                            tracker.targetType,
                            tracker.data
                        )
                    }
                }

                // The flag is set even when no tracker resolved an operation, so the tag is used
                // up on the first visible pass regardless.
                TrackingFlags.flags[trackingTag] = true
            }
        }
    }
}
