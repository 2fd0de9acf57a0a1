package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.impression.dre.delegate.ImpressionViewDelegate
import org.json.JSONObject

/**
 * The impression manager of a DD host's item card context: it checks and reports impressions as
 * [ImpressionManager] does and tells the host's [impression] binder (when given) of each view that
 * binds or lets go of its impression.
 */
class ItemCardDefaultImpressionManager(
    private val impression: IItemCardViewBindImpression?
) : ImpressionManager() {

    override fun bindVirtualImpressionView(
        impressionView: ImpressionViewDelegate,
        impressionData: JSONObject,
        clientSideDREImpressionReportTimestamp: Long?,
        isItemCard: Boolean
    ) {
        impression?.onBindImpression(impressionView, impressionData)
        super.bindVirtualImpressionView(impressionView, impressionData, clientSideDREImpressionReportTimestamp, isItemCard)
    }

    override fun unBindVirtualImpressionView(virtualImpressionView: ImpressionViewDelegate) {
        impression?.onUnBindImpression(virtualImpressionView)
        super.unBindVirtualImpressionView(virtualImpressionView)
    }
}
