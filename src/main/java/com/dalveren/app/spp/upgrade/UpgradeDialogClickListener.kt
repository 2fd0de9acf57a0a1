/*
 * A second dispatching click handler on the same pattern: the action number picks a branch and the
 * target is cast to that branch's type. Action 0 is ForceUpgradeDialog's upgrade-now button, which
 * opens the store listing for the app's own package. The others start relink account creation,
 * close a map selection window, begin forgot-PIN, or fold an expandable banner.
 */
package com.dalveren.app.spp.upgrade

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.beeasy.toppay.R
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.ui.auth2.signup.relink.ExistedUserV2View
import com.dalveren.app.ui.maps.HmsMapLocationSelectView
import com.dalveren.app.ui.maps.MapBaseView
import com.dalveren.dalnezo.auth.password.ForgetPasswordCallback
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.ui.PasswordResultCallback
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity
import com.ixbevo.dynamic.render.view.expandable.ExpandableBannerView
import com.dalveren.app.util.featuretoggle.FeatureToggle2

class UpgradeDialogClickListener(target: Any, action: Int) : View.OnClickListener {
    private val t = target
    private val i = action

    override fun onClick(view: View?) {
        when (this.i) {
            0 -> {
                val dialog = (this.t as ForceUpgradeDialog)
                // Without an owner activity there is nothing to start the intent from, so the
                // click does nothing; AppForceUpgradeManager sets it before show.
                val activity = dialog.ownerActivity ?: return
                ShopeeApplication.getInstance().userComponent.navigator()
                ShopeeApplication.getInstance().userComponent.featureToggleManager()
                FeatureToggle2.getToggleValue(
                        "android_use_aa_navigator_phase_3", false
                )
                var marketOpened = false
                try {
                    val market = Uri.parse("market://details?id=" + activity.packageName)
                    val intent = Intent(Intent.ACTION_VIEW, market)
                    activity.startActivity(intent)
                    marketOpened = true
                } catch (e: ActivityNotFoundException) {
                }
                if (!marketOpened) {
                    ToastManager.showToast(R.string.sp_cannot_find_local_market_app)
                }
            }
            1 -> {
                val relinkView = (this.t as ExistedUserV2View)
                relinkView.biTrackerV3?.let {
                    it.trackClick("create_a_new_account")
                }
                relinkView.showLoadingWithTimeout()
                val presenter = relinkView.presenter
                presenter.flow.setUserModel(presenter)
            }
            2 -> {
                val mapView: MapBaseView = (this.t as HmsMapLocationSelectView)
                mapView.closeWindow()
            }
            // Same forgot-PIN start as action 3 in UpgradeClickListener: a PasswordResultCallback
            // is installed on PasswordManager.getInstance(), then the forget-PIN flow begins on
            // the observer's activity.
            3 -> {
                val observer = (this.t as ExceptionActivity.ExceptionHandlerObserver)
                val activity = observer.activity
                val passwordManager = PasswordManager.getInstance()
                passwordManager.forgetPasswordCallback = PasswordResultCallback(activity)
                ForgetPasswordApi().initForgetPin(activity, ForgetPasswordCallback(passwordManager, activity))
            }
            else -> {
                // Every action from 4 up, and any negative one, is treated as a banner close: the
                // callback runs first, then the fold animates from the full expanded height.
                val bannerView = (this.t as ExpandableBannerView)
                val closeCallback = bannerView.closeCallback
                closeCallback?.invoke()
                val reason = ExpandableBannerView.FoldReason.CLICK_CLOSE_BUTTON
                bannerView.animateFold(bannerView.expandedHeight.toFloat(), reason)
            }
        }
    }
}
