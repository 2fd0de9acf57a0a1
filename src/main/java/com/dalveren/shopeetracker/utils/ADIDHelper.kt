package com.dalveren.shopeetracker.utils

import com.dalveren.shopeetracker.ShopeeTracker

/**
 * The advertising id that events are reported with: the one the tracker's tracking meta holds.
 */
object ADIDHelper {
    /** Null until the tracking meta is built, or when it holds none. */
    @JvmStatic
    fun getAdvertisingId(): String? = ShopeeTracker.getInstance().trackingMeta?.advertising_id
}
