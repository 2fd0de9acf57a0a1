/*
 * Provides a full-size vertical container for the cookie preference UI, and it wires its own
 * dependencies at construction. When the resumed activity is a BaseActivity, it builds a
 * CookiePrefsPresenter from accept-all and reject-all interactors plus a navigator, all taken from
 * the user component. Otherwise presenter and navigator stay uninitialized. onDetachedFromWindow
 * tears down the presenter, the owning bottom sheet and the click formatter.
 */
package com.dalveren.app.ui.cookie

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.biometric.g0
import com.renreren.login.v2.ui.widget.MultiActionClickListener2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.activity.UtilProvider
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.domain.interactor.cookie.AcceptAllCookiesInteractor
import com.dalveren.app.domain.interactor.cookie.RejectAllCookiesInteractor
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.util.ClickableTextFormatter
import com.dalveren.app.util.Navigator

open class CookieSettingView(activity: Activity) : LinearLayout(activity) {

    /**
     * Stays uninitialized when construction happened over a non-BaseActivity, and reading it then
     * throws UninitializedPropertyAccessException.
     */
    open lateinit var presenter: CookiePrefsPresenter

    open lateinit var scrollView: ScrollView

    open lateinit var tvContext: TextView

    open lateinit var navigator: Navigator

    /**
     * CookieDialogManager sets this only after the sheet is shown, so it is null throughout init.
     */
    open var bottomSheet: BottomSheetDialog? = null

    val disposables = ClickableTextFormatter(MultiActionClickListener2(this, 2))

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        orientation = VERTICAL
        val topActivity = ShopeeApplication.getInstance().appComponent.activityTracker().resumedActivity
        if (topActivity is BaseActivity) {
            val userComponent = ShopeeApplication.getInstance().userComponent
            val activityModule = ActivityModule(topActivity)
            val navigatorProvider = dagger.internal.a_2.b(UtilProvider.create(activityModule))
            val eventBusHelper = userComponent.eventBusHelper()
            g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method")
            val bundleInfoHolder = userComponent.rnBundleInfoHolder()
            g0.c(bundleInfoHolder, "Cannot return null from a non-@Nullable component method")
            // The accept-all and reject-all interactors each get their own eventBusHelper and
            // rnBundleInfoHolder lookups from the user component.
            val prefsInteractor = AcceptAllCookiesInteractor(eventBusHelper, bundleInfoHolder)
            val settingEventBusHelper = userComponent.eventBusHelper()
            g0.c(settingEventBusHelper, "Cannot return null from a non-@Nullable component method")
            val settingBundleInfoHolder = userComponent.rnBundleInfoHolder()
            g0.c(settingBundleInfoHolder, "Cannot return null from a non-@Nullable component method")
            val settingInteractor = RejectAllCookiesInteractor(settingEventBusHelper, settingBundleInfoHolder)
            presenter = CookiePrefsPresenter(prefsInteractor, settingInteractor, navigatorProvider.get() as Navigator)
            navigator = navigatorProvider.get() as Navigator
        } else {
            bottomSheet?.dismiss()
        }
    }

    final override fun onDetachedFromWindow() {
        // The isInitialized check avoids a throw when init took the non-BaseActivity branch.
        if (this::presenter.isInitialized) {
            presenter.detach()
        }
        // Dismissing here closes the sheet when the view leaves the window. The click formatter is
        // released afterwards, and super runs last.
        bottomSheet?.dismiss()
        disposables.release()
        super.onDetachedFromWindow()
    }
}
