/*
 * The concrete sign-up view, which inflates spp_signup_page_view into itself and binds its
 * children through the AndroidAnnotations view-change notifier. The constructor registers this
 * view with its own notifier. onFinishInflate inflates the layout once and fires onViewChanged,
 * which finds the four child views, attaches and updates the presenter, initializes SIM telephony
 * and then refreshes the page.
 */
package com.dalveren.app.ui.auth2.signup2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import com.beeasy.toppay.R
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.simtelephonymanager.SimTelephonyManager
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

@SuppressLint("ViewConstructor", "NonConstantResourceId")
class PhoneSignUpViewImpl(ctx: Context, bundle: Bundle) : PhoneSignUpView(ctx, bundle), HasViews, OnViewChangedListener {
    private var injected = false
    private val viewChangedNotifier = OnViewChangedNotifier()

    init {
        // Swapping in this view's notifier makes the registration below go to it, and the previous
        // notifier is restored right after so other views keep using theirs.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    public override fun onFinishInflate() {
        // The flag makes sure the layout is inflated and the views are bound once, even if
        // onFinishInflate runs again.
        if (!injected) {
            injected = true
            inflate(getContext(), R.layout.spp_signup_page_view, this)
            viewChangedNotifier.notifyViewChanged(this)
        }
        super.onFinishInflate()
    }

    override fun onViewChanged(hasViews: HasViews) {
        userTermContainer = hasViews.internalFindViewById(R.id.userTermContainer);
        btnContinue = hasViews.internalFindViewById(R.id.btnContinue);
        sppPhoneNumberLayout = hasViews.internalFindViewById(R.id.sppPhoneNumberLayout);
        tvSignupReminder = hasViews.internalFindViewById(R.id.tvSignupReminder);
        // presenter is lateinit in the base class, so it must already be assigned here or this
        // line throws.
        scope.attach(presenter);
        presenter.update(this);
        val application = ShopeeApplication.getInstance()
        // Any Throwable from SIM initialization is swallowed so that setup still reaches
        // refreshSignUp.
        try {
            SimTelephonyManager.getInstance(application).ensureInitialized()
        } catch (e: Throwable) {
            // Do nothing
        }
        // handle refresh
        refreshSignUp()
    }

    /**
     * Looks only within this view's own hierarchy and returns null for an id that is not present.
     */
    override fun <T : View?> internalFindViewById(id: Int): T? {
        return findViewById(id)
    }
}
