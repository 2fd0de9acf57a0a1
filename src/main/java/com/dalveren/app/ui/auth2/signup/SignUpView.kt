/*
 * Vertical LinearLayout page for the sign-up screen that implements ILoginSignUpView. During
 * construction it takes the LoginComponent from its host context and calls onSignUpRequired with
 * itself. Its activity, navigator, presenter, text views and scope are lateinit and are not
 * assigned in this class. Several callbacks only call super, while error toasts go through
 * LaunchHelper and a dismissed dialog finishes the host activity.
 */
package com.dalveren.app.ui.auth2.signup

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.HasComponent
import com.dalveren.app.util.Navigator

open class SignUpView(val userData: UserData, context: Context) : LinearLayout(context), ILoginSignUpView {

    lateinit var hostActivity: Activity

    override fun getActivity(): Activity = hostActivity

    lateinit var appNavigator: Navigator

    override fun getNavigator(): Navigator = appNavigator

    lateinit var presenter: SignupPresenter

    lateinit var tvReclaimPhoneFailed: TextView
    lateinit var btnUseDifferentPhoneNumber: TextView
    lateinit var btnContactCustomerService: TextView

    lateinit var scope: Attachable
    
    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * The context must implement HasComponent and return a LoginComponent; otherwise the casts
     * throw ClassCastException during construction.
     */
    init {
        (context as HasComponent<*>).get().run {
            this as LoginComponent
            onSignUpRequired(this@SignUpView)
        }
        orientation = VERTICAL
        setBackgroundColor(o0.j(R.color.white))
    }

    var loadingTimeoutRunnable: Runnable? = null

    /**
     * Stays null unless loadingTimeoutRunnable is assigned from outside this class.
     */
    override fun getMLoadingTimeoutRunnable(): Runnable? = loadingTimeoutRunnable

    override fun onViewDestroyed() {
        super.onViewDestroyed()
    }

    override fun onLoginStart() {
        super.onLoginStart()
    }

    override fun showMessage(msgLabel: String, isMyActivityAlive: Boolean) {
        super.showMessage(msgLabel, isMyActivityAlive)
    }

    override fun showErrorToast(error: String) {
        LaunchHelper.showMessageToast(error)
    }

    override fun showConfirmDialog(phone: String?, isSSOAccountTrusted: Boolean) {
        super.showConfirmDialog(phone, isSSOAccountTrusted)
    }

    override fun onNetworkError(data: ResponseData) {
        super.onNetworkError(data)
    }

    /**
     * Goes through getActivity, so hostActivity must be set before a dialog is dismissed, or this
     * throws UninitializedPropertyAccessException.
     */
    override fun onDialogDismissed() {
        activity.finish()
    }

    fun getPageType(): String {
        return ""
    }

    override fun getFromSource(): String? = super.getFromSource()
}
