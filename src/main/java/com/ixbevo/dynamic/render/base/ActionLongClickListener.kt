/*
 * Long-press listener that has the node run each action in order with the shared binding. It then
 * sends each tracker with a resolved operation to DynamicBiTracker, and it skips both steps when
 * the action list is null. Unlike the click path, it tags no action on the view.
 */
package com.ixbevo.dynamic.render.base

import android.view.View
import com.ixbevo.dynamic.actions.base.DynamicAction
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker

internal class ActionLongClickListener(
    private val actions: List<DynamicAction>?,
    private val node: DUAbsViewNode<*, *>,
    private val binding: ArgsBuilder?,
    private val trackers: List<TrackingItem>?
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val actions = actions
        val node = node
        val binding = binding
        val trackers = trackers
        if (actions != null) {
            for (action in actions) {
                node.executeStep(action, binding)
            }

            if (trackers != null) {
                for (tracker in trackers) {
                    val tms = tracker.resolveTmsOperation()
                    if (tms != null) {
                        WrapperRegistry.getWrapper(node.duContext.accessKey).coreHandler
                        DynamicBiTracker.INSTANCE.track(
                            tms,
                            tracker.pageType,
                            tracker.pageSection,
                            tracker.targetType,
                            tracker.data
                        )
                    }
                }
            }
        }

        // Returning false leaves the long press unconsumed, so Android may still deliver a click
        // when the finger lifts.
        return false
    }
}
