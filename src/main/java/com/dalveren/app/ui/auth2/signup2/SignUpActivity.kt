/*
 * Hosts phone-number sign-up. injectComponent creates the LoginComponent, which get() later hands
 * to views that cast their context to HasComponent. onPageCreated builds a PhoneSignUpViewImpl
 * from the intent extras. Deferred app links start before the base onCreate, and leaving with back
 * reports a flow result.
 */
package com.dalveren.app.ui.auth2.signup2

import android.content.Intent
import android.os.Bundle
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.BaseLoginSignUpActivity
import com.dalveren.app.ui.auth2.FromSourceProvider
import com.dalveren.app.util.FacebookAppLinkInitializer
import com.dalveren.app.util.HasComponent

open class SignUpActivity : BaseLoginSignUpActivity(), HasComponent<Any>, FromSourceProvider {

    @JvmField
    var fromSource: String? = null

    override fun getFromSource(): String? = fromSource

    lateinit var loginComponent: LoginComponent

    lateinit var signUpView: PhoneSignUpView

    /**
     * Must run before any view calls get(), because loginComponent is lateinit and reading it
     * earlier throws.
     */
    override fun injectComponent(appUserComponent: AppUserComponent) {
        loginComponent = LoginComponent(ActivityModule(this), appUserComponent)
        loginComponent.injectPhoneSignupActivity(this)
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        // Missing extras become an empty Bundle, so the view always receives one.
        val bundle = intent?.extras ?: Bundle()
        setPageView(PhoneSignUpViewImpl(this, bundle).also {
            // The view is built in code rather than inflated, so onFinishInflate is called by hand
            // to run its setup.
            it.onFinishInflate()
            signUpView = it
        })
    }

    override fun get(): Any {
        return loginComponent
    }

    fun getLoginPageName() = PAGE_LOGIN

    fun getSignUpPageName() = PAGE_SIGNUP

    fun getSignUpEventName() = "shopee_pay_signup_with_mobile_number"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reported after the base back handling finishes, with the login page name as the page.
        FlowReporter.reportFlowResult(81003, PAGE_LOGIN, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FacebookAppLinkInitializer.initDeferredAppLinks(applicationContext)
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val PAGE_LOGIN = "login"
        const val PAGE_SIGNUP = "signup_input"
    }
}
