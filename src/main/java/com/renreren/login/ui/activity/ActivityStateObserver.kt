/*
 * Observer that calls the activity's onLoginSucceeded only for true; false and null are ignored.
 */
package com.renreren.login.ui.activity

/**
 * 观察者 3：收到 true 时调用 onLoginSucceeded
 */
class ActivityStateObserver(private val activity: THVNLinkShopeeActivity) : (Boolean?) -> Unit {
    override fun invoke(shouldFinish: Boolean?) {
        if (shouldFinish == true) {
            activity.onLoginSucceeded()
        }
    }
}
