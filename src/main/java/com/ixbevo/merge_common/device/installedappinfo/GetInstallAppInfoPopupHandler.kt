/*
 * Shows a consent dialog about reading the installed-app list, at most once per configured number
 * of days. showPopup checks a remote config switch and then hands off to showPopupIfDue inside a
 * try block, so any exception there is logged rather than thrown. showPopupIfDue returns early
 * when GetInstalledAppConsent reports AGREE or when the last display is too recent. Otherwise it
 * builds a dialog that can't be cancelled, fills in region-specific texts, caps its scroll area at
 * half the screen height and records the display time in the consent store. What the buttons do is
 * left to the two click listeners attached to them.
 */
package com.ixbevo.merge_common.device.installedappinfo

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.app.ui.auth2.antireject.AntiRejectClickListener
import com.dalveren.app.ui.auth2.login.ViewClickListener
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.base.BaseDialog
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.utils.EnvUtils

object GetInstallAppInfoPopupHandler {

    var enabled: Boolean = false

    /**
     * Set when the user answers the popup with "not now"; device info then leaves out the
     * installed apps.
     */
    var isDeclined: Boolean = false

    fun showPopup(activity: Activity, from: String?) {
        // The fallback is true except in Thailand, so with no config value Thai users never reach
        // the popup through this entry point.
        val showPopUplEnable = CcmsConfigReader.getBoolean("spp_app_config", "show_get_install_app_info_popup", !EnvUtils.isThailand());
        if (!showPopUplEnable) {
            return
        }
        try {
            // A null from is passed on as an empty string, and exceptions from building or showing
            // the dialog end in the catch below instead of reaching the caller.
            showPopupIfDue(activity, from ?:"");
        } catch (e: Exception) {
            Logger2.error("GetInstallAppInfoPopupHandler", "showPopUpFailed!", e);
        }
    }

    /**
     * Calling this directly skips both the config switch and the exception guard in showPopup.
     */
    fun showPopupIfDue(activity: Activity?, from: String?) {
        // True for any stored selection other than AGREE (1), so both DENY (0) and DO_NOTHING (-1)
        // go on to the interval check; with nothing stored, Thailand defaults to AGREE and returns
        // here.
        val haveUserMadeDecision =
            GetInstalledAppConsent.getSelection() !=
                GetInstalledAppConsent.ConsentSelection.AGREE.value
        if (!haveUserMadeDecision) return
        // Interval between popups, in days; falls back to 7 when missing or invalid
        val hideInterval: Float = try {
            val ccmsClient = CcmsConfigReader.client
            if (ccmsClient != null && !TextUtils.isEmpty("spp_app_config")) {
                val module = CcmsConfigReader.getModule("spp_app_config", ccmsClient)
                if (module != null) {
                    val intervalValue = module.kvStorage.getText("show_get_install_app_info_popup_interval")
                    if (!intervalValue.isNullOrEmpty()) {
                        try {
                            // A value such as "1.5" means a day and a half; text that isn't a
                            // number is logged here and gives 7, while a failure reading the
                            // config itself is logged by the outer catch.
                            intervalValue.toFloat()
                        } catch (e: Exception) {
                            CcmsLog.logException("internal", e)
                            7f
                        }
                    } else {
                        7f
                    }
                } else {
                    7f
                }
            } else {
                7f
            }
        } catch (e: Exception) {
            CcmsLog.logError("[spp_ccms2]", e)
            7f
        }
        val consentStore = GetInstalledAppConsent.consentStore.value
        // The value is 0 when the popup has never been shown, which makes the elapsed time the
        // full epoch time, so the first call passes the check below for any ordinary interval.
        val showPopupTime = consentStore.getLong("key_user_get_installed_app_info_last_popup_time", 0)
        val clientShowInterval = System.currentTimeMillis() - showPopupTime
        // Days are turned into milliseconds: with 7 days the limit is 7 × 86,400,000 = 604,800,000
        // ms, and the dialog shows only once strictly more than that has passed since the stored
        // time.
        if (!(clientShowInterval > hideInterval * 24 * 60 * 60 * 1000)) {
            return
        }
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.spp_dialog_require_get_install_apps)
        // The dialog can't be cancelled, so the user has to answer through one of its buttons.
        dialog.setCancelable(false)
        val scrollView = dialog.findViewById<ScrollView>(R.id.sl_content)
        scrollView?.let {
            val screenHeight = scrollView.context.resources.displayMetrics.heightPixels
            // For example, on a 2,000 px tall screen the scroll area is capped at 1,000 px.
            val maxDialogHeight =  (screenHeight * 0.5).toInt()
            scrollView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            try {
                                // Removing the listener first makes the resize run only once;
                                // setting layoutParams below requests a new layout that would
                                // otherwise call this again.
                                scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                val childHeight = scrollView.getChildAt(0)?.height ?: 0
                                Logger2.info("GetInstallAppInfoPopupHandler", "resize childHeight = $childHeight, maxHeight = ${maxDialogHeight}")
                                // With no layout params, the listener leaves the height unchanged.
                                val params = scrollView.layoutParams ?: return
                                // Content taller than the cap (1,400 px against 1,000 px) gets the
                                // fixed height and scrolls, while shorter content (600 px) wraps
                                // so the dialog keeps no empty space.
                                if (childHeight > maxDialogHeight) {
                                    params.height = maxDialogHeight
                                } else {
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                scrollView.layoutParams = params
                            } catch (e: Exception) {
                                Logger2.warn("GetInstallAppInfoPopupHandler", "resize scrollView height error: $e")
                            }
                        }
                    })
        }

        val tvTitle = dialog.findViewById<TextView>(R.id.tv_title)
        // The first matching region wins and any other region gets the default string; the same
        // order picks the body text and both button labels below.
        tvTitle?.text = if (EnvUtils.isIndonesia()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_header_id)
        } else if (EnvUtils.isThailand()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_header_th)
        } else if (EnvUtils.isVietnam()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_header_vn)
        } else if (EnvUtils.isMalaysia()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_header_my)
        } else if (EnvUtils.isBrazil()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_header_my)
        } else {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_header)
        }

        val tvInfo = dialog.findViewById<TextView>(R.id.tv_info)
        tvInfo?.text = if (EnvUtils.isIndonesia()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_content_id)
        } else if (EnvUtils.isThailand()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_content_th)
        } else if (EnvUtils.isVietnam()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_content_vn)
        } else if (EnvUtils.isMalaysia()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_content_my)
        } else if (EnvUtils.isBrazil()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_content_my)
        } else {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_content)
        }

        val btNotNow = dialog.findViewById<Button>(R.id.btn_not_now)
        btNotNow?.text = if (EnvUtils.isIndonesia()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_not_now_id)
        } else if (EnvUtils.isThailand()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_not_now_th)
        } else if (EnvUtils.isVietnam()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_not_now_vn)
        } else if (EnvUtils.isMalaysia()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_not_now_my)
        } else if (EnvUtils.isBrazil()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_not_now_my)
        } else {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_not_now)
        }
        // Clearing the tint lets the button show its layout background without a theme colour laid
        // over it.
        btNotNow?.backgroundTintList = null
        // The listener gets the dialog and the caller's tag, with a null from replaced by an empty
        // string.
        btNotNow?.setOnClickListener(AntiRejectClickListener(3, dialog, from ?: ""))

        val btnOk = dialog.findViewById<Button>(R.id.btn_ok)
        btnOk?.text = if (EnvUtils.isIndonesia()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_agree_id)
        } else if (EnvUtils.isThailand()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_agree_th)
        } else if (EnvUtils.isVietnam()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_agree_vn)
        } else if (EnvUtils.isMalaysia()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_agree_my)
        } else if (EnvUtils.isBrazil()) {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_agree_my)
        } else {
            ResourceUtil.getString(R.string.spp_antiscam_permission_popup_agree)
        }
        btnOk?.backgroundTintList = null
        btnOk?.setOnClickListener(ViewClickListener(dialog, 2))

        dialog.show()

        // The time is saved only after show() returns, so a dialog that failed to show isn't
        // counted, and the next call within the interval returns at the check above.
        consentStore.putLong("key_user_get_installed_app_info_last_popup_time", System.currentTimeMillis())

    }
}
