package com.dalveren.app.cws

/**
 * A no-argument function object that sends a view tracking event for the activity's fullParams,
 * with the stored timestamp converted to text.
 */
class CwsPayloadUpdater(
    @JvmField val activity: CwsContentActivity,
    @JvmField val timestamp: Long
) : () -> Unit {

    override fun invoke() {
        val vm = activity.viewModel
        val timestampStr = timestamp.toString()
        com.dalveren.app.cws.viewmodel.CwsTrackingViewModel.trackOnView(activity.fullParams, activity, timestampStr)
    }
}
