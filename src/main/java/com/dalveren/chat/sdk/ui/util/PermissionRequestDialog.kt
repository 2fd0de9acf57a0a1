/*
 * Handles the buttons of a permission prompt. The positive button does one of two things. If the
 * first permission calls for a rationale and the text check passes, it opens a follow-up dialog
 * wired to PermissionSettingsDialogCallback. Otherwise it asks the system for all the permissions.
 * The negative button only runs callback.
 */
package com.dalveren.chat.sdk.ui.util

import android.app.Activity
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.materialdialogs.util.DialogUtils

internal class PermissionRequestDialog(
    private val activity: Activity,
    private val permissions: Array<String>,
    private val callback: () -> Unit,
) : MaterialDialog.ButtonCallback() {

    /**
     * This value is passed to requestPermissions, and the activity's onRequestPermissionsResult
     * receives it back to identify this request.
     */
    private val requestCode = 64

    override fun onPositive(dialog: MaterialDialog) {
        val bizIds = ChatSdkHelper.enabledBizIds
        val requestRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])

        if (requestRationale && !TextUtils.isEmpty("")) {
            val settingsCallback = PermissionSettingsDialogCallback(activity, callback)
            val builder = MaterialDialog.Builder(activity)
            builder.contentColor = DialogUtils.resolveColor(builder.context, 0)
            builder.autoDismiss = true
            builder.titleColorRes(0)
            builder.callback = settingsCallback
            if (!TextUtils.isEmpty("")) {
                builder.title = ""
            }
            if (!TextUtils.isEmpty("")) {
                builder.content("")
            }
            if (!TextUtils.isEmpty("")) {
                builder.negativeText = ""
            }
            if (!TextUtils.isEmpty("")) {
                builder.positiveText = ""
            }
            builder.show()
        } else {
            // The system permission dialog is shown for every requested permission in one request.
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    /**
     * The negative button runs callback without requesting any permission.
     */
    override fun onNegative(dialog: MaterialDialog) {
        callback()
    }
}
