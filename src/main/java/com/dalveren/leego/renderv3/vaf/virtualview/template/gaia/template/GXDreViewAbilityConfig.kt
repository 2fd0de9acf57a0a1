package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * When a view-ability node's content counts as seen: whether the check is on, how long (ms) it
 * must stay in view, and the visible percentages that count (one threshold, or a start and an end
 * threshold).
 */
data class GXDreViewAbilityConfig(
    var enable: Boolean? = null,
    var minimumViewTime: Int? = null,
    var visiblePercentThreshold: Int? = null,
    var startVisiblePercentThreshold: Int? = null,
    var endVisiblePercentThreshold: Int? = null
) {

    /**
     * Takes the bound values whose keys are present.
     */
    fun update(map: PropertyMap) {
        map.getBoolean(-1298848381)?.let { enable = it }
        (map.getInteger(111972721) ?: map.getInteger(623333878))?.let { minimumViewTime = it }
        map.getInteger(579113032)?.let { visiblePercentThreshold = it }
        map.getInteger(94263965)?.let { startVisiblePercentThreshold = it }
        map.getInteger(-1615263274)?.let { endVisiblePercentThreshold = it }
    }
}
