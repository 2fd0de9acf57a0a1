/*
 * When the re-entry passcode view finishes, reads the typed PIN from the fragment's binding and
 * passes it with the fragment's activity to ChangePinReEnterViewModel.resetPin; an empty PIN is
 * ignored.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import android.text.TextUtils
import com.dalveren.dalnezo.auth.databinding.SppFragmentChangePswReEnterBinding
import com.dalveren.dalnezo.auth.password.ui.view.PasscodeControlView

class PasscodeCompleteListener(val fragment: ChangePinReEnterFragment) : PasscodeControlView.Listener {
    override fun onInputChanged(index: Int, count: Int, state: Int) {}
    override fun onComplete() {
        val reEnterBinding = fragment.getContentBinding() as SppFragmentChangePswReEnterBinding
        val password = reEnterBinding.changePswInputViewReenter.getPassword()
        if (!TextUtils.isEmpty(password)) {
            val activity = fragment.getActivity()
            // The cast throws if the fragment's viewModel is another type.
            val viewModel = fragment.viewModel as ChangePinReEnterViewModel
            viewModel.resetPin(activity, password)
        }
    }
}
