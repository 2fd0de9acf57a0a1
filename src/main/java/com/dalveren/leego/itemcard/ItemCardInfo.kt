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

    override fun toString(): String =
        "ItemCardInfo(templateId=$itemCardTemplateId, templateVersion=$itemCardTemplateVersion, " +
            "actionTarget=$actionTargetOfDRENativeItemCard)"
}
