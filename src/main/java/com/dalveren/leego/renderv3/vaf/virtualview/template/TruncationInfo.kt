package com.dalveren.leego.renderv3.vaf.virtualview.template

/**
 * dataIndex is a var in the primary constructor, so it counts in equals and hashCode; changing it
 * on an instance held in a hash set or map changes its hash.
 */
data class TruncationInfo(
    /**
     * 用于记录是否栏位可截断
     */
    val isTruncatable: Boolean = false,
    /**
     * Minimum visual width ratio of a node.
     */
    val minVisibleRatio: Float = 1.0f,
    /**
     * If true, minVisibleRatio is used as a ratio
     */
    val isRatio: Boolean = true,
    /**
     * Minimum visual width of a node.
     */
    val minVisibleRatioWidth: Int = 0,
    /**
     * Whether the node is a placeholder.
     */
    val isPlaceholder: Boolean = false,
    /**
     * Truncation priority.
     */
    val truncatePriority: Int = 0,

    var dataIndex: Int = 0
) {

    /**
     * Copies every field except dataIndex, which restarts at 0, so the copy does not keep the
     * original's position.
     */
    fun cloneNewObject(): TruncationInfo {
        return TruncationInfo(
            this.isTruncatable,
            this.minVisibleRatio,
            this.isRatio,
            this.minVisibleRatioWidth,
            this.isPlaceholder,
            this.truncatePriority,
            0
        )

    }

    // truncatePriority and dataIndex are not part of the text form
    override fun toString(): String {
        return "TruncationInfo(isTruncatable=$isTruncatable, minVisibleRatio=$minVisibleRatio, isRatio=$isRatio, " +
                "minVisibleRatioWidth=$minVisibleRatioWidth, isPlaceholder=$isPlaceholder)"
    }

    companion object {
        /**
         * "100%" is the text form of MIN_VISIBLE_RATIO_DEFAULT_Float, 1.0f.
         */
        const val MIN_VISIBLE_RATIO_DEFAULT = "100%"
        const val MIN_VISIBLE_RATIO_DEFAULT_INT = 20

        const val MIN_VISIBLE_RATIO_DEFAULT_Float = 1.0f

        const val TRUNCATE_TYPE_4 = 4
        const val IS_TRUNCATABLE_DEFAULT = false
        const val IS_PLACE_HOLDER_DEFAULT = false
        const val TRUNCATION_PRIORITY_DEFAULT = 0

        const val GAIAX_DATABINDING_ITEM_TRUNCATION_IS_PLACE_HOLDER = "isPlaceholder"
        const val GAIAX_DATABINDING_ITEM_TRUNCATION_PRIORITY = "truncatePriority"
    }
}
