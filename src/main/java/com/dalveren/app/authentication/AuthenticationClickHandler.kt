/*
 * Routes a view click to one action chosen by actionType, and casts target to the type that action
 * expects. The actions are: a switch-account confirm dialog, clearing a money input, tracking and
 * following the welcome sheet link, opening full-load details, or a bottom sheet's positive
 * action. Every branch uses an unchecked cast, so an actionType paired with the wrong target
 * throws ClassCastException on click. Any actionType outside the four constants falls through to
 * the bottom-sheet branch.
 */
package com.dalveren.app.authentication

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.csb.view.input.MoneyAmountInputView
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.home.HomeLoginCardDelegate
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.module.fullload.business.FullLoadModule
import com.dalveren.ui.component.bottomsheet.BottomSheetFragment
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.utils.showDialog
import com.dalveren.core.servicerouter.ServiceRouter

/**
 * target is typed Any so one listener class can serve unrelated hosts, and actionType is read on
 * every click rather than at construction.
 */
class AuthenticationClickHandler(val target: Any, val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            SWITCH_ACCOUNT -> {
                val activity = target as AuthenticationActivity
                activity.pageTracker.trackClick("switch_account")
                // Confirm goes to LogoutConfirmListener, and cancel goes to a DialogClickHandler
                // that only dismisses the dialog.
                showDialog(
                    activity,
                    1,
                    o0.t(R.string.app_launch_auth_switch_account_popup_title),
                    o0.t(R.string.app_launch_auth_switch_account_popup_content),
                    o0.t(R.string.app_launch_auth_switch_account_popup_btn_confirm),
                    LogoutConfirmListener(),
                    o0.t(R.string.app_launch_auth_switch_account_popup_btn_cancel),
                    DialogClickHandler(DialogClickHandler.CANCEL_SWITCH_ACCOUNT),
                )
            }
            CLEAR_AMOUNT -> {
                val inputView = target as MoneyAmountInputView
                // Nothing happens when the clear button is hidden or the amount is already 0 or
                // less, so an empty field never triggers onAmountChanged.
                if (inputView.showClearButton && inputView.amount > 0L) {
                    // 清空输入框时不触发文本变化的处理
                    inputView.settingAmount = true
                    inputView.etAmount.setText("")
                    // The flag is reset before the visibility updates so that later typing is
                    // handled normally again.
                    inputView.settingAmount = false
                    inputView.updateCurrencySymbolVisibility()
                    inputView.updateClearButtonVisibility()
                    // Listeners get 0L directly instead of parsing the now-empty text.
                    inputView.onAmountChanged?.invoke(0L)
                }
            }
            WELCOME_BOTTOM_SHEET -> {
                val delegate = target as HomeLoginCardDelegate
                // Any tab id other than "home" (compared ignoring case), including null, is
                // tracked as the me page.
                val pageType = if ("home".equals(delegate.host.currentTabId, ignoreCase = true)) {
                    "shopee_pay_homepage"
                } else {
                    "shopee_pay_me_page"
                }
                val data = JsonObject().apply {
                    // Tracked as the collapsed state, the inverse of the expanded state tabSelected.
                    addProperty("is_card_collapsed", !delegate.tabSelected)
                }
                val info = Info.click(
                    Info.InfoBuilder.builder()
                        .withPageType(pageType)
                        .withPageSection("welcome_bottom_sheet")
                        .withTargetType("welcome_bottom_sheet"),
                    data,
                )
                // The click is logged before the redirect check, so it is recorded even when only
                // the toast is shown.
                UserActionV3.create(TrackingEvent(info)).log()
                val sheetInfo = delegate.cardConfig
                // A null config or an empty redirectUrl shows a toast instead of navigating.
                if (sheetInfo != null && !sheetInfo.redirectUrl.isNullOrEmpty()) {
                    val context = delegate.host.context
                    val url = sheetInfo.redirectUrl
                    // A null context skips navigation silently, with no toast and no login-source
                    // report.
                    if (context != null && !url.isNullOrEmpty()) {
                        delegate.host.reportLoginSource("welcome_bottom_sheet")
                        // The !! throws if no ScreenNavigator service is registered.
                        ServiceRouter.getService(ScreenNavigator::class.java)!!
                            .navigateTo(delegate.host.getActivity(), url)
                    }
                } else {
                    Toast.makeText(
                        delegate.host.context,
                        R.string.sp_login_msg_web_action,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            FULL_LOAD -> (target as UIModuleApi).showFullLoadDetails(view.context)
            else -> {
                val bottomSheet = target as BottomSheetFragment
                val listener = bottomSheet.actionClickListener
                // Without an action listener the click just closes the sheet, and
                // dismissAllowingStateLoss lets it close even after state has been saved.
                if (listener != null) {
                    listener.onClick(bottomSheet.dialog, DialogInterface.BUTTON_POSITIVE)
                } else {
                    bottomSheet.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Any value not listed here reaches the bottom-sheet branch.
     */
    companion object {
        const val SWITCH_ACCOUNT = 0
        const val CLEAR_AMOUNT = 1
        const val WELCOME_BOTTOM_SHEET = 2
        const val FULL_LOAD = 3
    }
}
