/*
 * Handles a click in one of seven ways, chosen by the actionType fixed at construction. Each
 * branch casts target to the type it expects, so a mismatched actionType and target pair throws
 * ClassCastException only when the click happens. Most branches first record a tracking, flow or
 * metric event and then navigate, dismiss or change UI state. Any actionType other than 0 to 5 is
 * treated as the search history toggle. The handler keeps no state of its own beyond its two
 * fields.
 */
package com.dalveren.app.cws

import android.view.View
import com.dalveren.app.cws.viewmodel.CwsTrackingViewModel
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.auth2.antireject.AntiRejectActivity
import com.dalveren.app.ui.auth2.login.LoginIntents
import com.dalveren.app.ui.auth2.login.PhoneLoginView
import com.dalveren.app.ui.auth2.otp.base.OtpBaseView
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.chat.sdk.ui.chatroom.cell.FoodEditOrderView
import com.dalveren.dalnezo.auth.password.ui.verify.VerifyPasswordDialogFragment
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.dynamic.render.view.searchhistory.ExpandLayoutListener
import com.ixbevo.dynamic.render.view.searchhistory.SearchHistoryAdapter
import com.ixbevo.merge_common.ui.loading.LoadingController
import text.LogHelper

// One listener class shared by several screens; actionType selects which click it handles.
class CwsClickHandler(
    @JvmField val target: Any,
    @JvmField val actionType: Int
) : View.OnClickListener {

    /**
     * The clicked view v is never read; every branch works only from target.
     */
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                val act = target as CwsContentActivity
                // If the activity has no page tracking yet, the click is dropped and nothing is
                // logged.
                val pageTracking = act.pageTracking ?: return
                val viewModel = act.viewModel
                val fullParams = act.fullParams
                val builder = Info.InfoBuilder.builder()
                    .withPageType(CwsTrackConstants.PAGE_TYPE)
                    .withTargetType("paynow")
                // The common parameters are built from the activity's fullParams; the result is
                // both the click payload and the text of the debug log.
                val trackingData = CwsTrackingViewModel.addCommonParams(fullParams)
                val event = TrackingEvent(Info.click(builder, trackingData))
                Logger2.debug("CwsContentActivity", "trackOnPayNowClick data: $trackingData")
                UserActionV3.create(event).log()
            }
            1 -> {
                val act = target as AntiRejectActivity
                // sppSession is read from the companion of AntiRejectActivity, so it is shared by
                // all instances rather than held per activity.
                val sppLoginErrorHandler = AntiRejectActivity.sppSession
                if (sppLoginErrorHandler == null) {
                    val appCompatActivity = act
                    val loginIntent = LoginIntents.newLoginIntent(appCompatActivity)
                    // The flag is set on the intent returned by get() before the launch, which
                    // uses request code -1.
                    loginIntent.get().setFlags(67108864)
                    loginIntent.startForResult(-1)
                } else {
                    // The loading controller is created on the first click only and reused on
                    // later clicks.
                    if (act.loadingDialog == null) {
                        act.loadingDialog = LoadingController(act)
                    }
                    act.loadingDialog?.showDelayed()
                    Logger2.info("BaseLoginSppActivity", "showLoading")

                    // Auth is resumed and the handler is told it was dismissed; the session is
                    // then cleared, so a second click goes down the login branch.
                    RegionDiffApiHolder.api.getAuth().resume()
                    sppLoginErrorHandler.onDismiss()
                    AntiRejectActivity.sppSession = null
                }
            }
            2 -> {
                val phoneLoginView = target as PhoneLoginView
                // Tracking is skipped when the activity has no track context, but the sign-up page
                // still opens and the flow event is still reported.
                TrackingHelper.getActivityTrackContext(phoneLoginView.activity)?.trackClick("signup")
                phoneLoginView.navigator.openSignUpPage(phoneLoginView.fromSource, true)
                FlowReporter.reportFlowEvent("login", "login_to_signup", null)
            }
            3 -> {
                val otpBaseView = target as OtpBaseView
                TrackingHelper.getActivityTrackContext(otpBaseView.activity)?.trackClick("try_other_methods")
                FlowReporter.reportFlowEvent("login", "otp_click_other_method", null)
                // The presenter's full channel list and its enabled subset are both passed, so the
                // selector can tell available channels from usable ones.
                otpBaseView.openChannelSelector(
                    otpBaseView.presenter.channels,
                    otpBaseView.presenter.enabledChannels,
                    false
                )
            }
            4 -> {
                (target as FoodEditOrderView).reportEdit(false)
            }
            5 -> {
                val verifyPasswordDialogFragment = target as VerifyPasswordDialogFragment
                LogHelper.logInfo("VerifyPasswordDialogFragment", "user click cancel button, dialog dismiss")
                val verifyInfo = verifyPasswordDialogFragment.verifyInfo
                // When verifyInfo is null, the scenario argument falls back to an empty string
                // instead of failing.
                MetricRecordUtil.recordEvent(
                    "verify_pin",
                    "click_close",
                    null,
                    null,
                    null,
                    (if (verifyInfo == null) "" else verifyInfo.scenario)
                )
                verifyPasswordDialogFragment.dismiss()
                verifyPasswordDialogFragment.cancel()
            }
            else -> {
                (target as SearchHistoryAdapter).let { adapter ->
                    adapter.expanded = !adapter.expanded
                    // The listener receives the value after the flip, that is, the new state.
                    adapter.listener?.onExpandChanged(adapter.expanded)
                    val recyclerRef = adapter.historyListRef.get()
                    // If the list is no longer referenced, the expanded flag and the listener are
                    // already updated, but no animation is set up.
                    val recyclerView = recyclerRef ?: return
                    // height before the toggle, handed to the layout listener for the animation
                    val originalHeight = recyclerView.selfMeasureSize?.get(1)
                    // The list is marked as animating before changeListener fires; the layout
                    // listener is attached afterward, so it handles the layout pass that follows
                    // the change.
                    recyclerView.animating = true
                    adapter.changeListener?.onChange()
                    recyclerView.viewTreeObserver.addOnGlobalLayoutListener(ExpandLayoutListener(recyclerView, adapter, originalHeight))
                }
            }
        }
    }
}
