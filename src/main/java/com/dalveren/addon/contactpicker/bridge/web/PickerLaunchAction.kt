package com.dalveren.addon.contactpicker.bridge.web

import android.app.Activity
import com.dalveren.addon.contactpicker.ContactPicker

/**
 * Opens the contact picker over the activity; when the pick ends without a result, the provider's
 * own UI is dismissed. Run by the pick bridge, and by PermissionActionListener once the permission
 * it asked for is granted.
 */
class PickerLaunchAction(private val provider: ContactPicker, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        provider.pickContact(activity) { provider.dismiss(activity) }
    }
}
