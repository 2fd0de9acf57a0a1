/*
 * Runnable that reverse-geocodes one coordinate pair and hands the result to the callback through
 * RegionUtil.mainHandler. Any failure is logged and becomes a null result, so each run posts the
 * callback exactly once.
 */
package com.ixbevo.sppalipay.noti

import android.location.Address
import android.location.Geocoder
import com.ixbevo.sppalipay.SppAlipaySdk

class ReverseGeocodeTask(
    private val geocoder: Geocoder,
    private val latitude: Double,
    private val longitude: Double,
    private val callback: (List<Address>?) -> Unit)
    : Runnable {
        override fun run() {
            try {
                val addressList: List<Address>? =
                    geocoder.getFromLocation(latitude, longitude, 1)
                RegionUtil.mainHandler.post { callback(addressList) }
            } catch (e: Throwable) {
                SppAlipaySdk.logger?.warn(
                    "RegionUtil", "getCountryFromLocation, error", e
                )
                // should not return exception here
                RegionUtil.mainHandler.post { callback(null) }
            }
        }
    }
