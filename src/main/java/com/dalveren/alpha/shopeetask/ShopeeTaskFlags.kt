package com.dalveren.alpha.shopeetask

/**
 * Flags of the start-up task flow: [submitting] is true while the application submits its task
 * set, so code run during the submission can tell it apart from later runs.
 */
object ShopeeTaskFlags {
    @JvmField
    @Volatile
    var submitting: Boolean = false
}
