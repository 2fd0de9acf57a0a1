/*
 * Dispatches view clicks in seven modes chosen by opCode, each casting target to its expected
 * type. Depending on the mode, it shows a security prompt, reports and tracks a voucher or
 * promotion click, opens a chat message's context menu, or closes a mini chat. It can also close
 * an OTP view, hide a task debug panel, or clear an input and forward the click to its
 * trailing-icon listener. Modes share no state with each other; each reads only its own target and
 * global services or configuration.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.internal.g
import com.dalveren.app.cws.CwsTrackConstants
import com.dalveren.app.cws.delegate.CwsPageState
import com.dalveren.app.cws.viewmodel.CwsTrackingViewModel
import com.dalveren.app.deeplink.DeepLinkConfig
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.web.WebRegister
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatLocalMessageCell
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuOptions
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatView
import com.dalveren.chat.sdk.ui.util.KeyboardUtil
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper
import com.dalveren.sz.downloadmanager.viewpanel.view.TaskDebugView
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.input.PInput
import com.ixbevo.merge_common.services.SecurityPromptManager

class ViewClickDispatcher(
    val target: Any?,
    val opCode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (opCode) {
            0 -> {
                val thvnLinkShopeeActivity = target as THVNLinkShopeeActivity
                // Nothing happens when SecurityPromptManager is not registered; otherwise the
                // prompt is shown with an EmptyCallback and a null last argument.
                val securityPromptManager = ServiceRouter.instance.getService(SecurityPromptManager::class.java)
                if (securityPromptManager != null) {
                    securityPromptManager.showPrompt(thvnLinkShopeeActivity, true, EmptyCallback(), null)
                }
            }

            1 -> {
                val cwsPageState = target as CwsPageState
                Logger2.debug("CwsContentActivity", "voucher item onClick")
                // The event to the web side is sent only when a promotion delegate exists, while
                // the tracking below runs regardless.
                val rnBundleHolder = cwsPageState.activity.promotionDelegate
                if (rnBundleHolder != null) {
                    // enableCentralisedPromotion picks both this event name and the tracking
                    // target type below, so the two always agree for a given setting.
                    val eventName = if (DeepLinkConfig.enableCentralisedPromotion) "didClickCentralisedPromotion" else "didClickVoucher"
                    val params = JsonObject()
                    params.addProperty("reactTag", rnBundleHolder.rnHost.reactTag)
                    WebRegister.sendEvent(eventName, params)
                }
                val activity = cwsPageState.activity
                activity.viewModelLazy.value
                // Missing fullParams fall back to defaultTrackingParams before the common params
                // are added.
                val trackingData = cwsPageState.activity.fullParams ?: CwsTrackingViewModel.defaultTrackingParams()
                val isPromoDrawer = DeepLinkConfig.enableCentralisedPromotion
                val targetType = if (isPromoDrawer) "promo_drawer" else "voucher"
                val builder = Info.InfoBuilder.builder().withPageType(CwsTrackConstants.PAGE_TYPE)
                    .withTargetType(targetType)
                // Only the promo-drawer case sets a page section; the voucher case leaves it
                // unset.
                if (isPromoDrawer) {
                    builder.withPageSection("promo_drawer")
                }
                val data = CwsTrackingViewModel.addCommonParams(trackingData)
                val event = TrackingEvent(Info.click(builder, data))
                Logger2.debug("CwsContentActivity", "trackOnVoucherClick data: $data")
                UserActionV3.create(event).log()
            }

            2 -> {
                val chatLocalMessageCell = target as ChatLocalMessageCell
                // A null message returns before showMenu is called, and a null contextMenu skips
                // the call without reading the message.
                chatLocalMessageCell.contextMenu?.showMenu(
                    chatLocalMessageCell.getContext(),
                    chatLocalMessageCell.message ?: return,
                    ContextMenuOptions(),
                    ContextMenuController.ContextMenuSource.CLICK_ON_ERROR_ICON)
            }

            3 -> {
                val miniChatView = target as MiniChatView
                val mActivity = miniChatView.mActivity
                // The keyboard is hidden only when the host is an Activity with a focused view.
                if (mActivity is Activity) {
                    val currentFocus = mActivity.currentFocus
                    if (currentFocus != null) {
                        KeyboardUtil.hideKeyboard(currentFocus)
                    }
                }
                val behavior = miniChatView.bottomSheetBehavior
                // The sheet state changes only when a behavior is attached.
                if (behavior != null) {
                    behavior.setState(4)
                }
            }

            4 -> {
                val otpViewHelper = target as OtpViewHelper
                // The keyboard is hidden from passwordInput first, and the helper is dismissed
                // afterwards.
                KeyboardUtil.hideKeyboard(otpViewHelper.passwordInput)
                otpViewHelper.dismiss()
            }

            5 -> {
                val taskDebugView = target as TaskDebugView
                // The panel is hidden and takes no layout space.
                taskDebugView.detailInfo.setVisibility(View.GONE)
            }

            else -> {
                val pInput = target as PInput
                // The text is cleared even when no trailing-icon listener is set; when one is set,
                // it receives the same view this click received, which may be null.
                pInput.inputEt.setText("")
                val listener = pInput.trailingIconClickListener
                if (listener != null) {
                    listener.onClick(view)
                }
            }
        }

    }
}
