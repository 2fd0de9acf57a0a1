/*
 * Maps each loading flag onto the activity: true shows the loading view, false hides it.
 */
package com.renreren.login.ui.activity

/**
 * 观察者 1：负责处理加载状态
 */
class LoadingStateObserver(private val activity: THVNLinkShopeeActivity) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        if (isLoading) activity.showLoading() else activity.hideLoading()
    }
}
