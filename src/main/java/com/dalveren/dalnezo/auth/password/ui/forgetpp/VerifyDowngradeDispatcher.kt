/*
 * Routes the forgotten-PIN flow once a verification method has reached its limit, toward an OTP
 * fallback or toward customer service. `dispatch` either goes straight to the downgrade dialog
 * with no info, or first requests forget-password info and passes a callback built from the
 * activity and mode. `showOtpDowngradeDialog` offers OTP only for a bean whose verification type
 * is 2; every other case drops to `showContactCsDialog`, which records the start of the contact-CS
 * flow in analytics. The customer-service entry points build a `CustomServiceModel` and share
 * `openHelpOrPhone`, which prefers a help URL and falls back to a phone bottom sheet.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.renreren.login.ui.activity.CustomerServiceDialogListener
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ui.chatroom.view.ClickHandler
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.model.bean.CustomServiceModel
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.ui.component.bottomsheet.BottomSheetFragment
import com.dalveren.ui.component.bottomsheet.adapter.OptionListAdapter
import com.dalveren.ui.component.dialog.CustomDialog
import com.ixbevo.basesdk.DalneZo
import text.LogHelper

object VerifyDowngradeDispatcher {
    @JvmStatic
    fun dispatch(nextMode: Int, activity: Activity) {
        // Mode 2 skips the network call and passes null info, so `showOtpDowngradeDialog` always
        // takes its contact-CS branch for this mode.
        if (nextMode == 2) {
            showOtpDowngradeDialog(nextMode, activity, null)
            return
        }
        // Any other mode, such as 4 from face matching, fetches forget-password info first; the
        // callback receives the same activity and mode.
        ForgetPasswordApi().initForgetPin(activity, ForgetPasswordInfoCallback(activity, nextMode))
    }

    @JvmStatic
    fun showOtpDowngradeDialog(nextMode: Int, activity: Activity, info: ForgetPasswordBean?) {
        // Only a non-null bean with `verificationType` 2 gets the OTP offer. For example, null
        // info or a bean of type 4 shows the contact-CS dialog, marked as coming from a downgrade.
        if (info == null || info.verificationType != 2) {
            showContactCsDialog(activity, fromDowngrade = true)
            return
        }
        val dialog = CustomDialog.Builder(activity).apply {
            canceledOnTouchOutside = true
            title = ResourceUtil.getString(R.string.otp_service_title_reset_pin_verification_reach_limits)
            message = ResourceUtil.getString(R.string.facial_verification_text_reset_pin_verification_reach_limits_downgrade_otp)
            // The send-OTP listener receives the mode, the activity and the already-fetched bean,
            // so no further info request is needed here.
            setPositiveButton(
                R.string.facial_verification_button_reset_pin_verification_reach_limits_downgrade_otp_send_otp,
                DowngradeDialogListener(nextMode, activity, info)
            )
            buttonConfig.negativeText = ResourceUtil.getString(R.string.otp_service_button_reset_pin_verification_reach_limits_cancel)
            // Cancel here uses FinishOrSettingsClickListener, unlike the contact-CS dialog, whose cancel
            // uses FinishActivityListener.
            buttonConfig.negativeListener = FinishOrSettingsClickListener(activity, 0)
        }
        dialog.show()
    }

    // 验证次数达到上限，提示联系客服
    fun showContactCsDialog(activity: Activity, fromDowngrade: Boolean) {
        // The flow start is timestamped before the dialog appears. `fromDowngrade` separates this
        // entry from a direct limit hit.
        ForgetPasswordAnalytics.trackFlowStart(
            System.currentTimeMillis(),
            ForgetPasswordAnalytics.VerificationMethod.CONTACT_CS.value, fromDowngrade
        )
        val builder = CustomDialog.Builder(activity).apply {
            canceledOnTouchOutside = true
            title = ResourceUtil.getString(R.string.otp_service_title_reset_pin_verification_reach_limits)
            message = ResourceUtil.getString(R.string.otp_service_text_reset_pin_verification_reach_limits)
            setPositiveButton(
                R.string.otp_service_button_reset_pin_verification_reach_limits_contact_cs,
                CustomerServiceDialogListener(activity, 1)
            )
            buttonConfig.negativeText = ResourceUtil.getString(R.string.otp_service_button_reset_pin_verification_reach_limits_cancel)
            // Cancel here only involves the activity, with no settings or mode arguments.
            buttonConfig.negativeListener = FinishActivityListener(activity)
        }
        builder.show()
    }

    // reset pin客服的点击处理
    @JvmStatic
    fun openCustomService(activity: Activity) {
        // The customer-service model is chosen from the region reported by the app info provider.
        val config = DalneZo.appInfoProvider.getRegion()
        openHelpOrPhone(activity, CustomServiceModel.createCustomService(config))
    }

    // 账户解绑场景的客服，使用传入的默认链接
    @JvmStatic
    fun openCustomServiceWithUrl(activity: Activity, defaultUrl: String) {
        // For account decoupling, the caller's default URL seeds the model instead of the region.
        openHelpOrPhone(activity, CustomServiceModel.createAccountDecoupleCustomerService(defaultUrl))
    }

    // 如果没有配置帮助链接help url，则展示客服电话选项
    fun openHelpOrPhone(activity: Activity, customService: CustomServiceModel) {
        val helpUrl = customService.helpUrl
        // The help URL has priority, and the phone number is read only when the URL is null or
        // empty.
        if (!TextUtils.isEmpty(helpUrl)) {
            LogHelper.logInfo("VerifyDowngradeDispatcher", "Customer Support click 启动网页 $helpUrl")
            DalneZo.activateFlowNavigator.openUrl(activity, helpUrl)
            // After the page opens, only a `ForgetPasswordActivity` host is finished; other hosts
            // stay open.
            if (activity is ForgetPasswordActivity) {
                activity.finish()
            }
        } else {
            val servicePhone = customService.customServicePhone
            // Both a non-empty number and a `FragmentActivity` are required, the latter for its
            // support fragment manager. Otherwise nothing is shown.
            if (!TextUtils.isEmpty(servicePhone) && activity is FragmentActivity) {
                // Rows are added in order: a themed phone row that dials the number, a no-argument
                // item, then a cancel row built with `ClickHandler`.
                val adapter = OptionListAdapter()
                val dialListener = DialPhoneListener(activity, servicePhone)
                val phoneItem = OptionListAdapter.OptionItem(servicePhone)
                phoneItem.clickListener = dialListener
                phoneItem.useThemeColor = true
                adapter.items.add(phoneItem)
                adapter.items.add(OptionListAdapter.OptionItem())
                val cancelHandler = ClickHandler(activity, 3)
                val cancelItem = OptionListAdapter.OptionItem(0)
                cancelItem.clickListener = cancelHandler
                cancelItem.useThemeColor = false
                adapter.items.add(cancelItem)
                val builder = BottomSheetFragment.BottomSheetBuilder()
                builder.adapter = adapter
                builder.build().show(activity.supportFragmentManager, null)
            }
        }
    }
}
