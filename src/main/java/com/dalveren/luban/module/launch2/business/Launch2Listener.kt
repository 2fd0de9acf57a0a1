package com.dalveren.luban.module.launch2.business

/**
 * Maps every index to a comma separator.
 */
internal object CommaSeparator : (Int) -> String {
    /**
     * The index is ignored, so every position gets the same separator.
     */
    override fun invoke(p1: Int): String {
        return ","
    }
}
