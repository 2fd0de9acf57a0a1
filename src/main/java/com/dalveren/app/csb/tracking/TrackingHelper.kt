package com.dalveren.app.csb.tracking

import com.dalveren.app.csb.network.CsBCheckoutInfo
import com.dalveren.app.csb.util.CountryCodes

object TrackingHelper {

    val typeLabels = mapOf(
        0 to "",
        1 to "onus",
        2 to "offus"
    )

    // Takes the last comma-separated part of the merchant location and returns it only if it is a supported code
    fun parseValidCode(info: CsBCheckoutInfo): String? {
        return CountryCodes.supportedCountries.let { codes ->
            info.merchantInfo?.merchantLocation?.split(",")
                ?.lastOrNull()
                ?.trim()
                ?.uppercase()
                ?.takeIf { it in codes }
        }
    }

    fun getTypeLabel(info: CsBCheckoutInfo): String {
        return typeLabels[info.merchantInfo?.merchantScope ?: 0] ?: ""
    }
}
