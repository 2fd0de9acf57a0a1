/*
 * Gives sign-up screens a shared vertical LinearLayout base that receives its activity, navigator
 * and scope by injection. It forwards login outcomes to the inherited loading, dialog, toast and
 * error helpers. Subclasses supply the page type, phone number, presenter and the onRefresh,
 * onBind and onSetup steps. The phone-check callbacks just call onBind and onSetup. Unlike the
 * relink view, these callbacks change no button state, so controls are left to subclasses.
 */
package com.dalveren.app.ui.auth2.signup2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.Navigator

@SuppressLint("ViewConstructor")
abstract class BaseSignUpView(context: Context) : LinearLayout(context),
    ILoginSignUpView, PageLifecycle {
    lateinit var hostActivity: Activity
    override fun getActivity(): Activity = hostActivity
    lateinit var scope: Attachable
    lateinit var appNavigator: Navigator
    override fun getNavigator(): Navigator = appNavigator

    var loadingTimeoutRunnable: Runnable? = null

    override fun getMLoadingTimeoutRunnable(): Runnable? = loadingTimeoutRunnable

    /**
     * Starts true and can be changed either through the public field or through
     * setUserTextChanged.
     */
    @JvmField
    var userTextChanged = true

    fun setUserTextChanged(value: Boolean) {
        userTextChanged = value
    }

    init {
        orientation = VERTICAL
        setBackgroundColor(o0.j(R.color.white))
    }

    abstract fun getPageType(): String

    abstract fun getPhoneNumberValue(): String

    /**
     * The lifecycle hooks do nothing at this level. As overrides they stay open, so subclasses may
     * replace them.
     */
    override fun onDestroy() {
        // do nothing
    }

    override fun onPause2() {
        // do nothing
    }

    override fun onResume2() {
        // do nothing
    }

    /**
     * Hides loading so an indicator started by onLoginStart does not outlive the view.
     */
    override fun onViewDestroyed() {
        hideLoading()
    }

    abstract fun getPresenter(): BaseSignUpPresenter<*>

    abstract fun onRefresh()
    abstract fun onBind()
    abstract fun onSetup()

    /** The phone number check came back: the number is reformatted (onBind). */
    fun onPhoneNumberChecked() = onBind()

    /** A continue that waited for the phone number check runs now (onSetup). */
    fun resumePendingCheck() = onSetup()

    /** The WhatsApp entry point was checked. This view shows no WhatsApp entry, so nothing changes. */
    open fun onWhatsAppEntryPointChecked() {}

    override fun onLoginStart() {
        showLoadingWithTimeout()
    }

    override fun showMessage(message: String, tryAgain: Boolean) {
        showDeviceLimitDialog(message, tryAgain)
    }

    override fun onNetworkError(res: ResponseData) {
        handleSmsLoginError(res)
    }

    override fun showErrorToast(message: String) {
        LaunchHelper.showMessageToast(message)
    }

    /**
     * Finishes the host activity when a login dialog reports that it was dismissed.
     */
    override fun onDialogDismissed() {
        activity.finish()
    }

    override fun showConfirmDialog(message: String, shouldFinish: Boolean) {
        showLoginDialog(message, shouldFinish)
    }
}
