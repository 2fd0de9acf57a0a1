package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.dalveren.impression.dre.delegate.ImpressionViewDelegate
import org.json.JSONObject

/**
 * The DD host's side of an item card view's impression: told when a view of the card binds its
 * impression data and when it lets it go, so the host can follow the impressions of its cards.
 */
interface IItemCardViewBindImpression {
    fun onBindImpression(impressionView: ImpressionViewDelegate, impressionData: JSONObject)

    fun onUnBindImpression(impressionView: ImpressionViewDelegate)
}
