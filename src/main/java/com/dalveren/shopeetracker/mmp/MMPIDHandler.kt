package com.dalveren.shopeetracker.mmp

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.ubt.EventDataBuilder

/**
 * The MMP id that attribution matches events by: the install's id, sent with the install and
 * app-open actions that are triggered automatically.
 */
object MMPIDHandler {

    /** Null for other events, and before the tracker is initialized. */
    @JvmStatic
    fun getMMPIDBy(operation: String, subOp: String?, objectId: String?, objectType: String?): String? {
        if (operation !in EventDataBuilder.AUTO_TRIGGER_OPERATIONS || !ShopeeTracker.isInitialized()) {
            return null
        }
        return ShopeeTracker.getInstance().getMMPID()
    }
}
