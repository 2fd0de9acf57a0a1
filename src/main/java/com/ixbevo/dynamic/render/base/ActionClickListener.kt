/*
 * Click listener that runs a node's actions in list order through the node's executeStep, giving
 * each the same binding. It then sends each tracker whose resolveTmsOperation is non-null to
 * DynamicBiTracker. A pickAndExtractCode action is also stored as a tag on the node's view before
 * it runs.
 */
package com.ixbevo.dynamic.render.base

import android.view.View
import com.beeasy.toppay.R
import com.ixbevo.dynamic.actions.base.DynamicAction
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker

internal class ActionClickListener(
    private val actions: List<DynamicAction>?,
    private val node: DUAbsViewNode<*, *>,
    private val binding: ArgsBuilder?,
    private val trackers: List<TrackingItem>?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val actions = actions
        val node = node
        val binding = binding
        val trackers = trackers
        // A null action list also skips the trackers, so a click that has trackers but no actions
        // reports nothing.
        if (actions != null) {
            for (action in actions) {
                // The tag is written only when the node currently has a view.
                if (action.actionType == "pickAndExtractCode") {
                    node.view?.setTag(R.id.tag_key_pick_and_extract_code_step, action)
                }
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
    }
}
