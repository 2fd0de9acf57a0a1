/*
 * Tracks a single location request from the permission popup to a delivered coordinate.
 * requestLocation stores the listener in pendingCallback and the options in fields, and the popup
 * result picks a direct fetch, the prompt listener or the Huawei check. fetchLocation asks
 * LocationServiceManager for a fix. On some errors it falls back to openLocationSettings, and the
 * screen's result returns through onActivityResult to fetch again. Paths that finish a request
 * clear pendingCallback, so later fetches return silently.
 */
package com.dalveren.addon.location.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.ixtefen.location.LocationService.LocationServiceManager
import com.ixtefen.location.LocationService.NiceLocationListener
import com.dalveren.addon.location.LocationProvider
import com.dalveren.addon.location.LocationRequester
import com.dalveren.addon.location.impl.proto.LocationSettingListener
import com.dalveren.addon.location.proto.GetCachedLocationResponse
import com.dalveren.addon.location.proto.LocationCallback2
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.app.util.LocationPromptProvider

/**
 * locationCache, when present, serves getCallback and receives every delivered fix;
 * isAppInBackground is evaluated on each request.
 */
class LocationProviderImpl(
    val locationCache: LocationProvider?,
    locationServicesListener: LocationPromptProvider,
    val isAppInBackground: () -> Boolean,
) : LocationRequester {
    private val servicesListener: com.dalveren.addon.location.impl.proto.LocationProvider =
        locationServicesListener
    private val huaweiHelper: HuaweiSettingsChecker = HuaweiSettingsChecker(this)
    /**
     * Listener of the request in progress; a new requestLocation overwrites it.
     */
    private var pendingCallback: LocationCallback2? = null
    /**
     * When true, every fetch is try-only and reports settings errors instead of opening settings.
     */
    private var foregroundOnly: Boolean = false
    private var showHint: Boolean = false

    override fun requestLocation(
        activity: Activity?,
        permissionProvider: PermissionHandler,
        foregroundOnly: Boolean,
        showHint: Boolean,
        listener: LocationCallback2
    ) {
        val requestActivity = activity
        if (requestActivity == null) {
            // Without an activity the listener gets -1 and no state changes.
            return listener.onError(-1)
        }

        // Block request if app is background
        if (isAppInBackground.invoke()) {
            // Checked before pendingCallback is set, so a rejected call leaves an earlier
            // request's listener in place.
            listener.onError(-1)
            return
        }

        // set pending callback when request permission, to be able to send changes back during activity result
        pendingCallback = listener
        // remember the request options for the steps that follow the permission popup
        this.foregroundOnly = foregroundOnly
        this.showHint = showHint

        val permission = PermissionPopupInfo(
            listOf("foreground_location"), servicesListener.getName()
        )
        permissionProvider.showPermissionPopup(requestActivity, permission, object : PermissionHandler.PermissionCallback {
            // A popup error is ignored, leaving pendingCallback set and the listener unanswered.
            override fun onError(response: PermissionResultMapper) { }

            override fun onResult(list: ArrayList<*>?, popupTapAction: PopupTapAction) {
                // Granted if any entry is the Boolean true, so [false, true] grants; a null list
                // counts as denied.
                val result = list?.any { it == true } ?: false
                if (result) {
                    if (this@LocationProviderImpl.foregroundOnly) {
                        fetchLocation(requestActivity, false)
                    } else if (!servicesListener.isEnabledFor(this@LocationProviderImpl.showHint)) {
                        // When the prompt listener isn't enabled for this hint setting, fetch with
                        // force so settings errors end in an error rather than a prompt.
                        fetchLocation(requestActivity, true)
                    } else if (LocationManagerCompat.isLocationEnabled((requestActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager))) {
                        // location is enabled, so just request it
                        fetchLocation(requestActivity, true)
                    } else {
                        huaweiHelper.checkSettings(requestActivity)
                    }
                } else {
                    // Cleared before notifying, so a later activity result can't fetch for this
                    // request.
                    pendingCallback = null
                    listener.onLocationDisabled()
                }
            }
        })
    }

    /**
     * Must be forwarded from the host activity; any other request code is ignored.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        when (requestCode) {
            ACTIVITY_REQUEST_SETTINGS_LOCATION -> {
                // Code 0 fetches at once; any other code fetches if location is now on, or else
                // opens the prompt flow with force.
                if (resultCode == 0) {
                    fetchLocation(activity, true)
                } else if (!LocationManagerCompat.isLocationEnabled((activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager))) {
                    openLocationSettings(activity, true)
                } else {
                    fetchLocation(activity, true)
                }
                servicesListener.stop()
            }
            // Retries with force, so a further settings error reports an error instead of
            // reopening settings.
            ACTIVITY_REQUEST_LOCATION_SOURCE -> {
                fetchLocation(activity, true)
            }
        }
    }

    fun fetchLocation(context: Activity, force: Boolean) {
        val callbackRestored = pendingCallback ?: return

        // Example: force false and foregroundOnly false give tryOnly false, the only case where a
        // settings error opens location settings.
        val tryOnly = force || foregroundOnly

        LocationServiceManager.getInstance().isCancelled = false
        LocationServiceManager.getInstance().isStopped = false
        LocationServiceManager.getInstance().requestLocation(object : NiceLocationListener {
            override fun onError(reason: Int) {
                // On any error, a last known location still counts as success.
                val location = LocationServiceManager.getInstance().getLastLocation()
                if (location != null) {
                    LocationProviderImpl.deliverLocation(this@LocationProviderImpl, callbackRestored, location)
                } else if (reason == 4097 || reason == 4102 || reason == 4099 || reason == 4100) {
                    // errors that the location settings screen may help with
                    if (tryOnly) {
                        pendingCallback = null
                        callbackRestored.onError(2)
                    } else {
                        // The request stays pending while the prompt flow runs; a later fetch
                        // answers it.
                        openLocationSettings(context, false)
                    }
                } else {
                    pendingCallback = null
                    callbackRestored.onError(2)
                }
            }

            override fun onGetNiceLocation(location: Location) {
                LocationProviderImpl.deliverLocation(this@LocationProviderImpl, callbackRestored, location)
            }
        })
    }

    /**
     * Null when no cache was given.
     */
    override fun getCallback(): GetCachedLocationResponse? {
        return locationCache?.getCallback()
    }

    fun openLocationSettings(activity: Activity, force: Boolean) {
        servicesListener.start(activity, force, showHint, object : LocationSettingListener {
            override fun onSettingChanged(enabled: Boolean) {
                if (enabled) {
                    try {
                        // The request stays pending; the screen's result arrives under
                        // ACTIVITY_REQUEST_LOCATION_SOURCE, which fetches with force.
                        activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), ACTIVITY_REQUEST_LOCATION_SOURCE)
                        return
                    } catch (ignored: Exception) {
                    }
                    // the settings screen could not be opened, request the location anyway
                    fetchLocation(activity, true)
                } else {
                    // Declining ends the request with error 2; the null-safe call covers a request
                    // already answered.
                    pendingCallback?.onError(2)
                    pendingCallback = null
                }
            }
        })
    }
    companion object {
        // request code for resolving the location settings check
        const val ACTIVITY_REQUEST_SETTINGS_LOCATION = 332
        // request code for the system location source settings screen
        const val ACTIVITY_REQUEST_LOCATION_SOURCE = 333

        @JvmStatic
        fun deliverLocation(provider: LocationProviderImpl, callback: LocationCallback2, location: Location) {
            // Cleared before the listener runs, so a new request registered from inside onLocation
            // isn't wiped out.
            provider.pendingCallback = null
            callback.onLocation(location.latitude, location.longitude)
            val cache = provider.locationCache
            // Time goes from milliseconds to whole seconds by integer division: 1,234,567 becomes
            // 1,234.
            if (cache != null) cache.setCallback(GetCachedLocationResponse(location.longitude, location.latitude, (location.time / 1000), null))
        }
    }
}
