/*
 * Helpers for biometric error dialogs built with CustomDialog. Button labels are chosen through
 * shouldFixTransify, which reads a remote flag and, when it is on, re-applies the SDK language to
 * the activity before the label is read from activity resources. Titles and messages come from
 * ResourceUtil.
 */
package com.dalveren.dalnezo.token.auth.impl.api

import android.app.Activity
import com.beeasy.toppay.R
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.dalnezo.common.util.ActivityUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.dialog.CustomDialog
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.constant.AppEdition

object ErrorPopUtils {

    /**
     * The positive button runs the suspend callback on the main dispatcher via
     * PositiveClickListener; cancelable is false but canceledOnTouchOutside is true here, unlike
     * the attempt-limit dialog.
     */
    fun showBiometricNotSupportDialog(activity: Activity, positiveCallback: suspend () -> Unit) {
        val positiveText = if (shouldFixTransify(activity)) {
            activity.getString(R.string.spp_bio_downgrade_to_pin_msg_button)
        } else {
            ResourceUtil.getString(R.string.spp_bio_downgrade_to_pin_msg_button)
        }
        CustomDialog.Builder(activity).apply {
            cancelable = false
            canceledOnTouchOutside = true
            title = ResourceUtil.getString(R.string.spp_bio_downgrade_to_pin_msg_title)
            message = ResourceUtil.getString(R.string.spp_bio_downgrade_to_pin_msg_content)
            buttonConfig.positiveText = positiveText
            buttonConfig.positiveListener = PositiveClickListener(positiveCallback)
        }.show()
    }

    /**
     * Returns the remote flag, applying the SDK language (ActivityUtil.updateLanguage) to the activity first when it is on. Any
     * throwable is logged and yields false.
     */
    fun shouldFixTransify(activity: Activity): Boolean {
        return try {
            // The third argument is true only when DalneZo.environment equals the AppEdition
            // constant compared here.
            val fixTransify = RemoteConfig.getBooleanConfig(
                "authsdk_config",
                "fix_bio_error_pop_transify",
                DalneZo.environment == AppEdition.SHOPEE_PAY
            )
            Logger2.log(4, "ErrorPopUtils", "tryFixTransify, fixTransify:$fixTransify")
            if (fixTransify) {
                ActivityUtil.updateLanguage(activity, DalneZo.instance.getLanguage())
            }
            fixTransify
        } catch (e: Throwable) {
            Logger2.log(6, "ErrorPopUtils", "tryFixTransify, error:${e.message}")
            false
        }
    }
}
