/*
 * Closes the login flows for a login screen that supplies a LoginOTPViewModel. On success it ends
 * the "login" and "sms_login_unified" flows as SUCCESS, asks the view model for the post-login
 * guide and removes the loading view. Any result passed to onLoginResult shows a dialog or toast
 * chosen by its code, then ends "sms_login_unified" as FAIL with the code as a label.
 */
package com.renreren.login.ui.activity

import android.app.Dialog
import com.renreren.login.model.CodeMessage
import com.renreren.support.ui.BaseSupportActivity
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.e2ereporting.FlowReporter
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.ext.DensityUtils
import com.ixbevo.merge_common.utils.showAccountBannedDialog
import com.renreren.common.manager.ToastManager

abstract class BaseLoginActivity : BaseSupportActivity() {

    abstract val loginViewModel: LoginOTPViewModel

    fun onLoginSucceeded() {
        // Each flow is closed under its own category: "login" with the flow type, and
        // "sms_login_unified" with the current category.
        FlowReporter.endFlow("login", MetricFactory.Status2.SUCCESS, FlowReporter.flowType.value)
        FlowReporter.endFlow(
            "sms_login_unified",
            MetricFactory.Status2.SUCCESS,
            FlowReporter.currentCategory.value
        )
        this.loginViewModel.showPostLoginGuide(this)
        LoadingHelper.removeLoading(this)
    }

    open fun onLoginResult(codeMessage: CodeMessage) {
        val code = codeMessage.code
        // Code 100022 shows the banned-account dialog, 100034 shows the banner dialog below, and
        // any other code only toasts the server message.
        if (code == 100022) {
            showAccountBannedDialog(
                this,
                MultiModeDialogClickListener(this, 0),
                DismissDialogClickListener(0)
            )
        } else if (code == 100034) {
            val dialogClickListener = DismissDialogListener(0)
            // Banner image is 150dp wide and high.
            val bannerSize = DensityUtils.dpToPx(150, this)
            val builder = SppDialog.Builder(this)
            builder.layoutType = 0
            builder.title = o0.t(R.string.spp_login_error_popup_title_root)
            builder.content = o0.t(R.string.spp_login_error_popup_text_root)
            builder.bannerImage = R.drawable.spp_user_anti_reject_banner
            builder.bannerHeight = bannerSize
            builder.bannerWidth = bannerSize
            builder.positiveText = o0.t(R.string.spp_login_error_popup_button_ok)
            builder.positiveListener = dialogClickListener
            builder.cancelable = false
            val dialogWithBannerImage: Dialog? = builder.create()
            // If create returns null, nothing is shown, but the failure is still reported below.
            dialogWithBannerImage?.show()
        } else {
            ToastManager.getInstance().showToast(codeMessage.message)
        }
        // Every code, including the two dialog cases, ends the unified flow as FAIL; e.g. code
        // 100034 is reported with the label code = "100034".
        val status = MetricFactory.Status2.FAIL
        val bizFlowId = FlowReporter.currentCategory.value
        val labelMap = LabelMap()
        labelMap.put("code", code.toString())
        FlowReporter.endFlowWithLabels("sms_login_unified", status, bizFlowId, labelMap)
    }
}
