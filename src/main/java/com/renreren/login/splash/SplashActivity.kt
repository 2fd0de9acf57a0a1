/*
 * Decides where a start of the app goes. initView keeps an offline-message URI in pendingUri and
 * SDK_LINK extras in WebViewUsageSwitches.n_2, then goes straight to login when there is no token,
 * or registers as a login status listener and waits. onLogin opens FoodLinkActivity with the
 * stored extras, otherwise the pending URI through SchemeService, otherwise home; onStatusChanged
 * falls back to login. onDestroy removes the listener again.
 */
package com.renreren.login.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.renreren.login.dispatch.FoodLinkActivity
import com.renreren.login.ui.activity.LoginActivity
import com.renreren.support.service.scheme.SchemeService
import com.renreren.support.ui.BaseActivity
import com.beeasy.toppay.R
import com.dalveren.core.servicerouter.ServiceRouter
import androidx.appcompat.WebViewUsageSwitches
import com.ixbevo.loginservice.v2.core.LoginController
import com.ixbevo.merge_common.services.NavigationService
import com.ixbevo.merge_common.services.user.LoginStatusListener2
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.services.user.UserAuthServices

open class SplashActivity : BaseActivity(), LoginStatusListener2 {
    // 从离线消息唤起的URI
    var pendingUri = ""
    /**
     * Set to true on each path that leaves the splash; this class only writes it.
     */
    var splashDone = false

    final override fun getLayoutId(): Int {
        return R.layout.p_activity_splash
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    final override fun initView() {
        setToolbarVisible(false)
        val splashView = findViewById<View>(android.R.id.content)
        // The listener gets this activity and the root content view; what it does is defined in
        // SplashPreDrawListener.
        val listener = SplashPreDrawListener(this, splashView)
        splashView.viewTreeObserver.addOnPreDrawListener(listener)
        androidx.appcompat.d.e("SplashActivity", "doSplashReady")
        val bundle = intent
        if (bundle != null) {
            // A missing extra reads as 0, so only a positive id marks an offline-message start,
            // and only then is the intent data kept.
            val messageId = bundle.getLongExtra("offline_msg_id", 0)
            if (messageId > 0) {
                val data: Uri? = bundle.data
                if (data != null) {
                    pendingUri = data.toString()
                }
            }
            if ("SDK_LINK" == bundle.getStringExtra("renreren_redirect_type")) {
                // Held in a static field so the later onLogin callback can read it; the extras may
                // be null.
                WebViewUsageSwitches.n_2 = bundle.extras
            }
        }
        if (!LoginController.getInstance().hasToken()) {
            splashDone = true
            androidx.appcompat.d.e("SplashActivity", "[doSplashReady] 没有token 跳转登录")
            navigateToLogin()
        } else {
            androidx.appcompat.d.e("SplashActivity", "[doSplashReady] 有 token 触发刷新token")
            // With a token, routing waits for the listener callbacks; the listener is removed in
            // onDestroy.
            UserAuthServices.getUserAuthService().registerLoginStatusListener(this)
        }
    }

    fun navigateToLogin() {
        val landingIntent = Intent(this, LoginActivity::class.java)
        landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(landingIntent)
        this.overridePendingTransition(0, 0)
        // finishSafely skips finish() when already finishing or destroyed, so the callbacks may
        // call it more than once.
        finishSafely()
    }

    fun finishSafely() {
        val isActive = !isFinishing && !isDestroyed
        if (isActive) {
            finish()
        }
    }

    final override fun onLogin() {
        var handled = false
        if (WebViewUsageSwitches.n_2 != null) {
            val intent: Intent = Intent().apply {
                setClass(this@SplashActivity, FoodLinkActivity::class.java)
                putExtras(WebViewUsageSwitches.n_2!!)
            }
            // Cleared before starting, so the extras are used once and a later onLogin takes the
            // URI or home path.
            WebViewUsageSwitches.n_2 = null
            startActivity(intent)
            handled = true
        }
        if (handled) {
            finishSafely()
        } else {
            // An empty pendingUri means no offline-message URI was kept, as in a normal launcher
            // start, so home opens.
            if (TextUtils.isEmpty(pendingUri)) {
                ServiceRouter.getService(
                    NavigationService::class.java
                )?.startHome(this)
            } else {
                SchemeService.getInstance().navigateUri(this, pendingUri)
            }
            this.overridePendingTransition(0, 0)
        }
        finishSafely()
        splashDone = true
    }

    final override fun onStatusChanged() {
        // A status change sends the user to login even though a token existed at start.
        navigateToLogin()
        splashDone = true
    }

    final override fun onLogout(reason: LogoutReason) {
    }

    final override fun onDestroy() {
        super.onDestroy()
        UserAuthServices.getUserAuthService().unregisterLoginStatusListener(this)
    }
}
