/*
 * Shows the existing-account confirmation page for a sign-up flow. onPageCreated checks that
 * FlowStateManager.current is a SignupContract and, if so, builds an ExistedUserV2View from
 * userData and that flow and sets it as the page. The view is kept in relinkPresenter, which later
 * receives loaded user data and response errors forwarded from this activity. Any failure during
 * setup, including missing userData, finishes the activity and reports a non-fatal exception.
 */
package com.dalveren.app.ui.auth2.signup

import android.os.Bundle
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.BaseLoginSignUpActivity
import com.dalveren.app.ui.auth2.FromSourceProvider
import com.dalveren.app.ui.auth2.flow.FlowStateManager
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginView
import com.dalveren.app.ui.auth2.signup.relink.RelinkView
import com.dalveren.app.ui.auth2.signup.relink.ExistedUserV2View
import com.dalveren.app.ui.auth2.signup.relink.UserDataCallback
import com.dalveren.app.util.HasComponent
import com.dalveren.protocol.action.ResponseCommon

open class SignUpActivity : BaseLoginSignUpActivity(), HasComponent<LoginComponent>, FromSourceProvider, UserDataCallback {

    @JvmField
    var userData: UserData? = null
    @JvmField
    var relinkPresenter: RelinkView? = null
    @JvmField
    var fromSource: String? = null

    override fun getFromSource(): String? = fromSource
    lateinit var loginComponent: LoginComponent

    fun getLoginSourceKey(): String {
        return "login"
    }

    fun getConfirmPageName(): String {
        return "exist_account_confirm"
    }

    fun getShopeePayTitleKey(): String {
        return "shopee_pay_is_this_your_account"
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        try {
            // userData must be set before page creation; a null value throws here, and the catch
            // block below finishes the activity.
            val userData = userData ?: throw IllegalArgumentException("userData must not be null")
            val flow = FlowStateManager.current
            // A null flow passes this check and leads to finish below. A flow of another type is
            // reported here and then again by the catch block.
            if (flow != null && flow !is SignupContract) {
                val message = "There is no flow provided this type, expect=${SignupContract::class.java} actual=${
                    flow?.let {
                        it::class.java
                    }
                }"
                LuBanMgr.getNonFatalTracker().reportException(IllegalStateException("There is no flow provided this type"), message)
                throw IllegalStateException(message)
            }
            val signupFlow = flow as SignupContract?
            if (signupFlow != null) {
                val relinkView = ExistedUserV2View(this, userData, signupFlow)
                relinkPresenter = relinkView
                setPageView(relinkView)
            } else {
                finish()
            }
        } catch (e: Exception) {
            // finish runs before reporting, so the activity is already closing even if reporting
            // throws.
            finish()
            LuBanMgr.getNonFatalTracker()
                .reportException(e, "setContentView error $javaClass")
        }
    }

    override fun onUserDataLoaded(userData: UserData) {
        relinkPresenter?.onUserDataLoaded(userData)
    }

    /**
     * Returns the source of the current flow when it is an SppLoginView, and null when there is no
     * flow. A flow of another type is reported, and the exception it throws is swallowed by
     * runCatching, which also yields null.
     */
    fun getFlowData(): String? {
        return runCatching {
            val view = FlowStateManager.current
            if (view != null && view !is SppLoginView) {
                val message = "There is no flow provided this type, expect=${SppLoginView::class.java} actual=${
                    view?.let {
                        it::class.java
                    }
                }"
                LuBanMgr.getNonFatalTracker().reportException(IllegalStateException("There is no flow provided this type"), message)
                throw IllegalStateException(message)
            }
            (view as SppLoginView?)?.getSource()
        }.getOrNull()
    }

    override fun injectComponent(component: AppUserComponent) {
        loginComponent = LoginComponent(ActivityModule(this), component)
        loginComponent.injectSignupFragment(this)
    }

    override fun onResponseError(error: Int, errorMessage: String?, data_error: ResponseCommon?) {
        // Every response error, whatever its code or message, goes to
        // relinkPresenter.onRelinkRequired; before the page view exists, nothing happens.
        relinkPresenter?.onRelinkRequired()
    }

    override fun get() = loginComponent

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
