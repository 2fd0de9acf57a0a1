/*
 * Connects the activity's LoginOTPViewModel to a LoginView. Loading, login response and captcha
 * results are observed with the activity as lifecycle owner. The pre-login result is observed
 * forever and removed on ON_DESTROY. The view model comes from a lazy holder, so it is fetched on
 * the first bindObservers call.
 */
package com.renreren.login.v2.ui.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.renreren.login.v2.model.LoginResult

class LoginViewBinder(
        private val activity: FragmentActivity,
        private val view: LoginView
){

    /**
     * Call once per activity; each call registers another full set of observers and another
     * destroy hook.
     */
    fun bindObservers(){
        //loadingState
        viewModelLazy.value.loadingState.observe(activity, LambdaObserver(0) { it: Boolean ->
            view.setLoadingVisible(it)
        })
        //uiState
        viewModelLazy.value.loginResponse.observe(activity, AntiScamObserver(0) { it: LoginResult? ->
            // The failure results are never posted as null; a null is ignored.
            if (it != null) view.showUiState(it)
        })
        //captchaState
        viewModelLazy.value.loginResult.observe(activity, CaptchaObserver({ it: Boolean ->
            view.onLoginResult(it)
        }, 0))
        //exception
        val exceptionObserver = ExceptionObserver({ it: Boolean ->
            view.onLoginResult(it)
        }, 0)
        // observeForever keeps delivering while the activity is stopped, so the ON_DESTROY removal
        // below is what detaches it.
        viewModelLazy.value.preLoginResult.observeForever(exceptionObserver)
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                viewModelLazy.value.preLoginResult.removeObserver(exceptionObserver)
            }
        })
    }

    /**
     * Fetched from the activity's ViewModelProvider, so it survives configuration changes and is
     * shared with any other user of that activity scope.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(activity).get(LoginOTPViewModel::class.java)
    }

    interface LoginView {
        fun setLoadingVisible(state: Boolean)
        fun showUiState(state: LoginResult)
        fun onLoginResult(state: Boolean)
    }
}
