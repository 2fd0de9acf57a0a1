/*
 * Builds SppDialog popups for a caller-supplied message, a banned account and a network error.
 * Each one has a square banner sized from DensityUtils.dp(150, context) and sets cancelable to
 * false, so only its buttons dismiss it. The two fixed popups read their texts from string
 * resources and set a bundled banner image. Only showDialog hands show() to MainThreadPoster; the
 * other two call show() on the caller's thread.
 */
package com.ixbevo.merge_common.utils

import android.content.Context
import android.content.DialogInterface
import com.renreren.common.thread.MainThreadPoster
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.ext.DensityUtils
import com.ixbevo.merge_common.services.AuthFlowController

/**
 * 显示弹窗
 */
fun showDialog(
    context: Context,
    type: Int,
    title: String,
    content: String,
    positiveButtonContent: String,
    positiveListener: DialogInterface.OnClickListener,
    negativeText: String?,
    onNegativeClick: DialogInterface.OnClickListener?,
) {
    // One value serves as both banner width and height, giving a square banner; no banner image is
    // set here.
    val height = DensityUtils.dp(150, context)
    val builder = SppDialog.Builder(context).apply {
        bannerWidth = height
        bannerHeight = height
        layoutType = type
        this.title = title
        this.content = content
        cancelable = false
        positiveText = positiveButtonContent
        this.positiveListener = positiveListener

        // The negative button is added only when its text is non-empty and its listener is
        // non-null; otherwise the dialog keeps a single positive button.
        if (!negativeText.isNullOrEmpty() && onNegativeClick != null) {
            this.negativeText = negativeText
            this.negativeListener = onNegativeClick
        }
    }
    MainThreadPoster.getInstance().runOrPost {
        // create() may return null, in which case nothing is shown.
        builder.create()?.show()
    }
}

/**
 * 账号封禁弹窗
 */
fun showAccountBannedDialog(
    context: Context,
    positiveListener: DialogInterface.OnClickListener,
    negativeListener: DialogInterface.OnClickListener,
) {
    // Stops the auth flow before the popup is built; the !! throws if ServiceRouter has no
    // AuthFlowController.
    ServiceRouter.instance.getService(AuthFlowController::class.java)!!.stop()
    val dimen = DensityUtils.dp(150, context)
    val builder = SppDialog.Builder(context).apply {
        layoutType = 0
        title = o0.t(R.string.spp_login_error_popup_title_spp_account_banned)
        content = o0.t(R.string.spp_login_error_popup_text_spp_account_banned)
        bannerImage = R.drawable.spp_user_banned_banner
        bannerHeight = dimen
        bannerWidth = dimen
        positiveText =
            o0.t(R.string.spp_login_error_popup_button_contact_cs)
        this.positiveListener = positiveListener
        negativeText = o0.t(R.string.spp_login_error_popup_button_ok)
        this.negativeListener = negativeListener
        cancelable = false
    }
    builder.create()?.show()
}

/**
 * 网络错误弹窗
 */
fun showNetworkErrorDialog(
    context: Context,
    positiveListener: DialogInterface.OnClickListener,
) {
    val dimen = DensityUtils.dp(150, context)
    val builder = SppDialog.Builder(context).apply {
        layoutType = 0
        title = o0.t(R.string.spp_network_error)
        content = o0.t(R.string.spp_network_error_content)
        bannerImage = R.drawable.spp_network_error
        bannerHeight = dimen
        bannerWidth = dimen
        positiveText = o0.t(R.string.spp_login_error_popup_button_ok)
        this.positiveListener = positiveListener
        cancelable = false
    }
    builder.create()?.show()
}
