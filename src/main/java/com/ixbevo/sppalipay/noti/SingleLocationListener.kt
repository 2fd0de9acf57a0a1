/*
 * Listener that handles a single location fix. On the first fix it unregisters itself from the
 * LocationManager and passes the coordinates and caller's callback to RegionUtil.reverseGeocode. A
 * batch of fixes is reduced to its newest entry. Any exception while handling a fix reports null
 * to the callback. Provider, status and flush events are ignored.
 */
package com.ixbevo.sppalipay.noti

import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.ixbevo.sppalipay.SppAlipaySdk

class SingleLocationListener(
    application: Application,
    private val locationManager: LocationManager,
    private val callback: (CountryInfo?) -> Unit,
) : LocationListener {

    /**
     * Stored as the Application instance, so the listener never holds an Activity context.
     */
    private val context: Context = application

    override fun onLocationChanged(location: Location) {
        try {
            SppAlipaySdk.logger?.debug("RegionUtil","requestLocationUpdates, onLocationChanged, location:$location")
            // Unregistering before geocoding stops later fixes from starting a second lookup. If
            // this call throws, the geocode is skipped and the callback receives null.
            locationManager.removeUpdates(this)
            RegionUtil.reverseGeocode(
                context,
                location.latitude,
                location.longitude,
                callback,
            )
        } catch (e: Throwable) {
            SppAlipaySdk.logger?.error("RegionUtil", "requestLocationUpdates, error", e)
            // should not return exception here
            callback(null)
        }
    }

    /**
     * Only the newest location in the batch goes through the single-location path.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        // An empty batch does nothing: the callback is not invoked and the listener stays
        // registered.
        locations.lastOrNull()?.let { location ->
            onLocationChanged(location = location)
        }
    }

    override fun onProviderEnabled(provider: String) {
        // do nothing
    }

    override fun onProviderDisabled(provider: String) {
        // do nothing
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        // do nothing
    }

    override fun onFlushComplete(requestCode: Int) {
        // do nothing
    }
}
