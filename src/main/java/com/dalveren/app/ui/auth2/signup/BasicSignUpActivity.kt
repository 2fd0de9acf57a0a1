/*
 * Activity that builds a LoginComponent, injects itself into it, and shows a
 * ReclaimPhoneFailureView as its page; the same component is exposed through HasComponent.get().
 */
package com.dalveren.app.ui.auth2.signup

import android.os.Bundle
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.BaseLoginSignUpActivity
import com.dalveren.app.util.HasComponent

open class BasicSignUpActivity : BaseLoginSignUpActivity(), HasComponent<LoginComponent> {

    @JvmField
    var userData: UserData? = null
    lateinit var loginComponent: LoginComponent

    override fun onPageCreated(savedInstanceState: Bundle?) {
        // The view is constructed in code rather than inflated, so onFinishInflate is called
        // directly before the view becomes the page.
        ReclaimPhoneFailureView(userData, this).apply {
            onFinishInflate()
            setPageView(this)
        }
    }

    override fun injectComponent(component: AppUserComponent) {
        loginComponent = LoginComponent(ActivityModule(this), component)
        loginComponent.injectBasicSignUpActivity(this)
    }

    override fun get() = loginComponent
}
