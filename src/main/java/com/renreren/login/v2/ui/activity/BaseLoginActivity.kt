/*
 * Base class for login screens that turns a login result into UI and closes the reporting flows.
 * Subclasses supply linkViewModel. showUiState reacts to a LoginResult according to its code and
 * then always ends the "pin_bio_login_unified" flow as FAIL. onLoginSuccess ends both "login" and
 * that flow as SUCCESS, then shows the post-login guide and removes the loading view.
 */
package com.renreren.login.v2.ui.activity

import com.renreren.login.v2.model.LoginResult
import com.renreren.support.ui.BaseSupportActivity
import com.beeasy.toppay.R
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.merge_common.services.ExternalLinkOpener
import com.ixbevo.merge_common.utils.showAccountBannedDialog

abstract class BaseLoginActivity : BaseSupportActivity() {


    /**
     * onLoginSuccess uses this to show the post-login guide.
     */
    abstract val linkViewModel: LoginOTPViewModel

    open fun showUiState(data: LoginResult) {
        when (data.code) {
            // For these two codes the server message is opened as a link. It falls back to a local
            // string when message is null and to an empty extra, and nothing happens if no
            // ExternalLinkOpener is registered.
            100034, 100078 -> {
                var message = com.google.android.play.core.splitinstall.o0.t(R.string.spp_login_error_popup_text_root)
                val service =
                    ServiceRouter.instance.getService(ExternalLinkOpener::class.java)
                service?.openLink(
                    this,
                    data.message ?: message,
                    data.extra ?: ""
                )
            }
            100022 -> {
                showAccountBannedDialog(this,
                    SwitchDialogClickListener(this, 0), DismissDialogClickListener(0)
                )
            }
            else -> {
                // Every other code shows the server message as a toast.
                com.renreren.common.manager.ToastManager.getInstance().showToast(data.message)
            }
        }
        val status = MetricFactory.Status2.FAIL
        // biz flow
        FlowReporter.endFlowWithLabels("pin_bio_login_unified", status, FlowReporter.currentCategory.value, LabelMap().apply {
            put("code", data.code.toString())
        })
    }

    fun onLoginSuccess() {
        val status = MetricFactory.Status2.SUCCESS
        // Both flows end with SUCCESS, each under its own category source.
        FlowReporter.endFlow("login", status, FlowReporter.flowType.value)
        FlowReporter.endFlow("pin_bio_login_unified", status, FlowReporter.currentCategory.value)
        linkViewModel.showPostLoginGuide(this)
        LoadingHelper.removeLoading(this)
    }
}
