/*
 * Hosts a full-page BiometricEnableView with the action bar hidden. It also builds the
 * LoginComponent, injects itself from it and hands it out through getComponent.
 */
package com.dalveren.app.ui.auth2.biometric

import android.os.Bundle
import android.view.View
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.BaseLoginSignUpActivity
import com.dalveren.app.util.HasComponent

open class BiometricLoginActivity : BaseLoginSignUpActivity(), HasComponent<Any> {
    lateinit var loginComponent: LoginComponent
    lateinit var biometricView: BiometricEnableView

    final override fun onPageCreated(savedInstantState: Bundle?) {
        val view = BiometricEnableView(this)

        // The view is built in code rather than inflated from XML, so onFinishInflate would not
        // run on its own.
        view.onFinishInflate()
        biometricView = view

        setPageView(view)
    }

    final override fun onActionBarConfigured(actionBar: ActionBar.ActionBarConfig) {
        super.onActionBarConfigured(actionBar)
        actionBar.visibility = View.GONE
    }

    final override fun injectComponent(appUserComponent: AppUserComponent) {
        val act = ActivityModule(this)
        loginComponent = LoginComponent(act, appUserComponent).apply {
            injectBiometricLoginActivity(this@BiometricLoginActivity)
        }
    }

    final override fun getComponent(): Any {
        return loginComponent
    }

    /**
     * Back does not call super, so the default finish never runs here. It only records a
     * set-up-later time, and it does nothing if the page has not been created yet.
     */
    final override fun onBackPressed() {
        if (this::biometricView.isInitialized) {
            biometricView.saveSetUpLaterTime()
        }
    }
}
