/*
 * Asks Huawei Mobile Services whether the device's location settings satisfy a request and, when
 * they don't, tries to let the user fix them. Most outcomes call the provider's fetchLocation with
 * force false. The exception is a resolution dialog that starts: its result comes back through the
 * provider's onActivityResult under ACTIVITY_REQUEST_SETTINGS_LOCATION.
 */
package com.dalveren.addon.location.impl

import android.app.Activity
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskExecutors
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationSettingsResponse

/**
 * Holds the provider only to call back into it and keeps no state of its own.
 */
class HuaweiSettingsChecker(val provider: LocationProviderImpl) {

    fun checkSettings(activity: Activity) {
        // without Huawei Mobile Services the settings can't be checked, so just request the location
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(activity) != 0) {
            // Any nonzero availability result skips the check entirely.
            provider.fetchLocation(activity, false)
            return
        }
        val builder = LocationSettingsRequest.Builder()
        val request = LocationRequest()
        request.setPriority(100)
        val settingsRequest = builder.addLocationRequest(request).build()
        val task: Task<LocationSettingsResponse> =
            LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
        // A fetch the provider can't match to a pending request returns without effect, so a late
        // listener firing is harmless.
        task.addOnSuccessListener { provider.fetchLocation(activity, false) }
        (task as com.huawei.hmf.tasks.impl.TaskImpl<LocationSettingsResponse>).addListener(
            com.huawei.hmf.tasks.impl.FailureCallback<LocationSettingsResponse>(TaskExecutors.uiThread()) { exception: Exception ->
                if (exception is ResolvableApiException) {
                    try {
                        // let the user turn the location on, the result arrives in onActivityResult
                        exception.startResolutionForResult(activity, LocationProviderImpl.ACTIVITY_REQUEST_SETTINGS_LOCATION)
                    } catch (ex: Exception) {
                        // If the dialog can't start, the fetch still runs so the caller gets a
                        // location or an error.
                        provider.fetchLocation(activity, false)
                    }
                } else {
                    provider.fetchLocation(activity, false)
                }
            }
        )
    }
}
