package com.dalveren.leego.context.service

import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.addJumpTimer
import com.dalveren.leego.render.common.IDreTracking

/**
 * The page's click tracking: a tapped view's action data carries its dre_tracking_data (with the
 * click's na_event_id), and the jump it starts is timed from the click.
 */
class DreTrackingImpl(private val page: NavPage?, private val dreAsset: DREAsset?) : IDreTracking {

    override fun trackOnClick(data: String) {
        addJumpTimer(data, page, dreAsset)
    }
}
