/*
 * Drives the cookie-consent bottom sheet. scheduleDialog uses a main-thread Handler to re-check
 * cookieConsent every ten seconds while it is null, posts delayedRunnable after two seconds once
 * it is true, and stops when it is false. showCookieDialog opens at most one sheet over the
 * resumed activity and tracks it through a weak reference. applyCookieSettings maps server
 * preference items onto CookieConsentManager, and CookieEventReceiver calls it and
 * showCookieDialog when a preferences fetch completes.
 */
package com.dalveren.app.ui.cookie

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.beeasy.toppay.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.domain.interactor.cookie.GetCookiesInteractor
import com.dalveren.app.manager.CookieConsentManager
import com.dalveren.app.react.ReactActivity3
import com.dalveren.cookiesmanager.remote.response.PreferenceItem
import java.lang.ref.WeakReference

object CookieDialogManager {

    @JvmField
    var interactor: GetCookiesInteractor? = null

    @JvmField
    val eventRegistrar: CookieEventReceiver = CookieEventReceiver(this)

    @JvmField
    var cookieConsent: Boolean? = null

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    var bottomSheetRef: WeakReference<BottomSheetDialog>? = null

    /** Starts the consent flow: the same scheduling as scheduleDialog, with the interactor already set. */
    @JvmStatic
    fun start() = scheduleDialog()

    @JvmStatic
    fun scheduleDialog() {
        // Clearing both callbacks first keeps at most one of each queued, so repeated calls
        // restart the timer instead of stacking polls, and a false consent ends the loop.
        handler.removeCallbacks(pendingRunnable)
        handler.removeCallbacks(delayedRunnable)
        // Poll again while the consent state is still unknown
        when (cookieConsent) {
            null -> {
                // pendingRunnable calls back into scheduleDialog, which is what turns this into a
                // ten-second polling loop.
                handler.postDelayed(pendingRunnable, 10 * 1000L)
            }
            true -> {
                handler.postDelayed(delayedRunnable, 2 * 1000L)
            }
            else -> {
            }
        }
    }

    @JvmStatic
    fun isCookieEnabled(cookie: PreferenceItem): Boolean {
        val status = cookie.status
        // Only a status of exactly 1 counts as enabled; null or any other value is treated as
        // declined.
        return status != null && status == 1
    }

    @JvmStatic
    fun applyCookieSettings(cookies: List<PreferenceItem>?) {
        var applyToAllCategories: Boolean? = null
        cookies?.forEach { cookie ->
            when (cookie.category) {
                1 -> CookieConsentManager.setAnalyticsConsent(isCookieEnabled(cookie))
                3 -> CookieConsentManager.setMarketingConsent(isCookieEnabled(cookie))
                4 -> applyToAllCategories = isCookieEnabled(cookie)
            }
        }
        // Category 4 is applied after the loop, so it overrides categories 1 and 3 whatever the
        // list order: for example, [category 1 status 1, category 4 status 0] ends with both
        // consents false.
        applyToAllCategories?.let {
            CookieConsentManager.setMarketingConsent(it)
            CookieConsentManager.setAnalyticsConsent(it)
        }
    }

    @Synchronized
    fun showCookieDialog() {
        val dialog = bottomSheetRef?.get()
        // A sheet that was collected or is no longer showing allows a new one, while a showing
        // sheet blocks a duplicate.
        if (dialog == null || !dialog.isShowing) {
            val activity = ShopeeApplication.getInstance().appComponent.activityTracker().resumedActivity
            // No sheet is shown over a React activity whose bundle path contains the
            // cookie-setting route (a case-sensitive match), nor when no activity is resumed.
            val shouldShow = if (activity is ReactActivity3) {
                !activity.bundlePath.contains("/rn/@shopee-rn/gdpr-cookie-setting/COOKIE_SETTING", false)
            } else {
                true
            }
            if (shouldShow && activity != null) {
                showSheet(activity)
            }
        }
    }

    private fun showSheet(activity: Activity) {
        val cookieDialog = CookiePrefsView(activity)
        cookieDialog.onFinishInflate()
        BottomSheetDialog(activity, R.style.StyleDialog).apply {
            setOnShowListener(BottomSheetShowListener(this))
            // Back presses and outside taps cannot close the sheet, so it closes only through a
            // dismiss call.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(cookieDialog)
            show()

            cookieDialog.bottomSheet = this
            // Held weakly so the manager does not keep the dialog and its activity alive.
            bottomSheetRef = WeakReference(this)
        }
    }

    @JvmField
    val delayedRunnable = CookieTaskRunnable(0)

    @JvmField
    val pendingRunnable = CookieTaskRunnable2(0)
}
