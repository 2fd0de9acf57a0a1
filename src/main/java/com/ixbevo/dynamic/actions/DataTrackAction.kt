package com.ixbevo.dynamic.actions

import com.dalveren.core.servicerouter.ServiceRouter
import com.google.gson.JsonObject
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.merge_common.services.EventTracker

/**
 * The "trackData" action: builds one tracking event from the template's parameters (page_type,
 * operation or tracking_operation, page_section, target_type, data) and sends it through the
 * app's EventTracker; without a tracker registered nothing is sent.
 */
class DataTrackAction : IActionNode {

    override fun execute(context: DUContext, parameters: JsonObject?, extraParams: JsonObject?, callContext: ArgsBuilder?) {
        DynamoLog.debug("DUDataTrackAction", "Action: trackData, params: $parameters")
        if (parameters == null) return
        val item = TrackingItem(
            evalString(parameters.get("page_type"), context, callContext),
            evalString(parameters.get("operation"), context, callContext),
            evalString(parameters.get("tracking_operation"), context, callContext),
            evalString(parameters.get("page_section"), context, callContext),
            evalString(parameters.get("target_type"), context, callContext),
            parameters.get("data")?.takeIf { it.isJsonObject }?.asJsonObject,
        )
        val tracker = ServiceRouter.getInstance().getService(EventTracker::class.java) ?: return
        tracker.trackEvent(
            item.resolveTmsOperation(),
            item.pageSection,
            item.targetType ?: "",
            item.pageType ?: "",
            item.data,
        )
    }
}
