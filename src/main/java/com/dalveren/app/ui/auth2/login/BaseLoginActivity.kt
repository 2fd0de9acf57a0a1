/*
 * Base activity for login screens that exposes a LoginComponent through HasComponent and a source
 * string through FromSourceProvider, both read from fields that must be set first. The page type
 * comes from the attached loginView when there is one, otherwise from the activity's tracking page
 * type. Before the superclass onCreate runs, deferred Facebook app links are initialized. A back
 * press first clears ReactManager's pending callback.
 */
package com.dalveren.app.ui.auth2.login

import android.os.Bundle
import com.dalveren.app.react.ReactManager
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.BaseLoginSignUpActivity
import com.dalveren.app.ui.auth2.FromSourceProvider
import com.dalveren.app.util.FacebookAppLinkInitializer
import com.dalveren.app.util.HasComponent

abstract class BaseLoginActivity : BaseLoginSignUpActivity(), HasComponent<LoginComponent>, FromSourceProvider {
    /**
     * Must be assigned before get() is called, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginComponent: LoginComponent
    @JvmField
    var fromSource: String? = null
    @JvmField
    var loginView: BaseLoginView? = null

    open fun getPageType(): String {
        return loginView?.getPageType() ?: getTrackingPageType()
    }

    final override fun get(): LoginComponent = loginComponent

    /** The page name tracked for the number input step. */
    open val inputPageName: String
        get() = getPageName()

    /** The page name tracked for the login method selection step. */
    open val selectionPageName: String
        get() = inputPageName

    /** The scene biometric login reports under. */
    open val biometricLoginScene: String
        get() = "pin_bio_login_unified"

    final override fun getFromSource(): String? = fromSource

    override fun onBackPressed() {
        ReactManager.pendingCallback = null
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FacebookAppLinkInitializer.initDeferredAppLinks(this.applicationContext)
        super.onCreate(savedInstanceState)
    }
}
