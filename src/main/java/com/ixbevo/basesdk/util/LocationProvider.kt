/*
 * Returns the device's last known location and caches it in two volatile fields for a short
 * window. A call inside that window returns the cached value without touching the system.
 * Otherwise it checks for fine or coarse location permission and returns null if neither is
 * granted. With permission, it asks LocationManager for a last known fix under a class-wide lock,
 * falling back from GPS to network to passive providers, and records the result and its time.
 */
package com.ixbevo.basesdk.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.ixbevo.basesdk.DalneZo

internal class LocationProvider {

    companion object {
        /**
         * Lazily built singleton; the constructor reads DalneZo's context, so DalneZo.instance
         * must be usable before first access.
         */
        val instance by lazy { LocationProvider() }
    }

    private val appContext = DalneZo.instance.context

    @Volatile
    private var lastLocation: Location? = null

    @Volatile
    private var lastLocationTime: Long = 0

    fun getLocation(): Location? {
        // reuse the cached location for 36 seconds
        if (System.currentTimeMillis() - lastLocationTime < 36_000) {
            return lastLocation
        }

        // Either permission alone is enough to go on to the lookup.
        val hasLocationPermissions = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

        if (!hasLocationPermissions) {
            return null
        }

        // Locking on the class object means concurrent callers that miss the cache run their
        // provider lookups one at a time.
        return synchronized(LocationProvider::class.java) {
            val mLocationManager =
                appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // An exception from a provider counts the same as having no fix, so the chain moves on
            // to the next provider.
            var location = try {
                mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            } catch (e: Exception) {
                null
            }

            if (null == location) {
                location = try {
                    mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                } catch (e: Exception) {
                    null
                }
            }
            if (null == location) {
                location = try {
                    mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                } catch (e: Exception) {
                    null
                }
            }

            // A null result is cached too, so after a miss further calls return null for the next
            // 36 seconds without asking the system again.
            lastLocation = location
            lastLocationTime = System.currentTimeMillis()

            location.toString()

            location
        }
    }
}
