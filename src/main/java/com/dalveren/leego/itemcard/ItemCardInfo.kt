package com.dalveren.leego.itemcard

/**
 * Which item card template a root view was built from (template id and version), the action
 * target a native item card's clicks go to, and the data the card was last bound with (its
 * actions are read from it).
 */
class ItemCardInfo(
    val itemCardTemplateId: String,
    val itemCardTemplateVersion: String
) {
    var actionTargetOfDRENativeItemCard: String? = null

    var itemCardActionData: Any? = null
        private set

    fun bindItemCardActionData(data: Any?) {
        itemCardActionData = data
    }

    /** Only an item card's root view is given an ItemCardInfo, so the view holding this one is such a root. */
    fun isItemCardRootViw(): Boolean = true

    /** The root of a native item card: one that newItemCardView gave an action target. */
    fun isItemCardRootViwOfDRENativeItermCard(): Boolean = actionTargetOfDRENativeItemCard != null

    override fun toString(): String =
        "ItemCardInfo(templateId=$itemCardTemplateId, templateVersion=$itemCardTemplateVersion, " +
            "actionTarget=$actionTargetOfDRENativeItemCard)"
}
