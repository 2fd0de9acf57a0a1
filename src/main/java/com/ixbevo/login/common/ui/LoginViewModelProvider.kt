/*
 * Supplies the lazy initializer for the controller's view model, looking up LoginCommonViewModel
 * in the activity's ViewModelProvider so it lives as long as that activity's store.
 */
package com.ixbevo.login.common.ui

import androidx.lifecycle.ViewModelProvider
import com.ixbevo.login.common.vm.LoginCommonViewModel

internal class LoginViewModelProvider(private val controller: BioPinLoginController) : (() -> LoginCommonViewModel) {
    override fun invoke(): LoginCommonViewModel {
        return ViewModelProvider(controller.activity).get(LoginCommonViewModel::class.java)
    }
}
