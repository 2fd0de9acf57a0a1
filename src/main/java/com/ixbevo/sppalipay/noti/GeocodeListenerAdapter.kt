/*
 * Turns a Geocoder result into a CountryInfo from the first address, or into null when the list is
 * empty.
 */
package com.ixbevo.sppalipay.noti

import android.location.Address
import android.location.Geocoder

class GeocodeListenerAdapter(private val callback: (CountryInfo?) -> Unit) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        if (!addresses.isEmpty()) {
            callback(RegionUtil.toCountryInfo(addresses[0]))
        } else {
            callback(null)
        }
    }
}
