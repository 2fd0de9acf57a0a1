/*
 * The view model turns the login streams in LoginRemote into state for the login screen, using
 * MediatorLiveData filters. While loginPending is true, the layout and loginResult change only for
 * phone or CPF check results. triggerLogin writes the chosen method into the shared merged-state
 * object and posts that object to loginCheckData and loginResult. loginCompleteData depends on
 * loginCheckData and fires only for the new page with an Otp sheet.
 */
package com.ixbevo.login.common.vm

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ixbevo.login.common.model.LoginCheckResult.LoginCheckError
import com.ixbevo.login.common.model.LoginCheckResult.LoginCheckSuccess
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.login.common.ui.LoginBottomUILayout.LayoutMode
import com.ixbevo.login.common.ui.bottom.LoginMethod
import com.ixbevo.login.common.ui.bottom.LoginMethod.Otp
import com.ixbevo.merge_common.ui.base.BaseViewModel
import text.LogHelper

class LoginCommonViewModel(app: Application) : BaseViewModel(app) {
    companion object {
        fun getCurrentUserId(): String {
            // Returns an empty string when there is no merged state or no primary sheet.
            return LoginRemote.mergedLoginState.value?.primarySheet?.getName() ?: ""
        }
    }

    // 当前登录界面
    // 只接受 OLD 和 NEW
    val bottomLayoutState = MediatorLiveData<LayoutMode>().apply {
        value = LayoutMode.OLD

        addSource(LoginRemote.mergedLoginState) {
            // 检查时，ui不变
            if (it.isCheckTypePhoneOrCpf || !loginPending) {
                value = if (it.hasNewLoginPage) {
                    LayoutMode.NEW
                } else LayoutMode.OLD
            }
        }
    }

    // 触发登录成功
    val loginResult = MediatorLiveData<LoginCheckSuccess>().apply {
        addSource(LoginRemote.mergedLoginState) {
            // 检查时，ui不变，如果是新界面则允许登录
            if ((it.isCheckTypePhoneOrCpf || !loginPending) && it.hasNewLoginPage) {
                value = it
            }
        }
    }

    // 登录失败
    val userInfoData = MediatorLiveData<LoginCheckError>().apply {
        addSource(LoginRemote.loginErrorData) {
            if (it.isCheckTypePhoneOrCpf) {
                value = it
            }
        }
    }

    // 登录检测成功数据
    val loginCheckData = MediatorLiveData<LoginCheckSuccess>().apply {
        addSource(LoginRemote.loginSuccessData) {
            if (it.isCheckTypePhoneOrCpf) {
                // 设置sheet cache
                it.cachedSheet = it.primarySheet
                value = it
            }
        }
    }

    // 登录成功
    val loginCompleteData = MediatorLiveData<Boolean>().apply {
        addSource(loginCheckData) {
            // Only ever sets true and never resets it to false.
            if (it.hasNewLoginPage && it.cachedSheet is Otp) {
                value = true
            }
        }
    }

    // 输入过程中的loading
    val pendingLoginData = MutableLiveData<Boolean>()

    // 检测中
    var loginPending = false

    /** Set once the user has touched the welcome page. */
    @JvmField
    var userInteractive = false

    /**
     * 触发登录
     */
    fun triggerLogin(method: LoginMethod?) {
        val loginCheckSuccess = LoginRemote.mergedLoginState.value
        if (loginCheckSuccess != null) {
            // 存储用户选则的sheet
            loginCheckSuccess.cachedSheet = method

            // This posts directly and skips the phone or CPF filter in the source lambda. Both
            // posts are delivered later on the main thread.
            loginCheckData.postValue(loginCheckSuccess)
            loginResult.postValue(loginCheckSuccess)
        } else {
            LogHelper.logError("LoginCommonViewModel", "triggerLogin, method:$method, loginCheckSuccess is null")
        }
    }

    /**
     * Stays false until a merged state with hasNewLoginPage passes the filter in
     * bottomLayoutState.
     */
    fun isNewUser() = bottomLayoutState.value == LayoutMode.NEW
}
