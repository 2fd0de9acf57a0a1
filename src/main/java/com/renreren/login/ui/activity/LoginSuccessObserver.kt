/*
 * On true, asks the activity's view model to run the post-login guide for that activity; false
 * does nothing.
 */
package com.renreren.login.ui.activity

/**
 * 观察者 2：负责处理登录成功后的跳转或业务逻辑
 */
class LoginSuccessObserver(private val activity: THVNLinkShopeeActivity) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            // 登录成功后的后续处理，如弹窗引导等
            activity.viewModel.showPostLoginGuide(activity)
        }
    }
}
