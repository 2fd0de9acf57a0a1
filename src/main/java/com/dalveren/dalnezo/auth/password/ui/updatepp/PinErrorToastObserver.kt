/*
 * Clears the first-entry PIN field and shows the message half of an error pair from
 * ChangePinViewModel as a toast. The numeric code is not used.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import androidx.lifecycle.Observer
import com.dalveren.dalnezo.auth.databinding.SppFragmentChangePswFirstEnterBinding

class PinErrorToastObserver(
    private val binding: SppFragmentChangePswFirstEnterBinding,
    private val owner: ChangePinFirstEnterFragment
) : Observer<Pair<Int, String>> {
    override fun onChanged(it: Pair<Int, String>?) {
        val message = it?.second
        with(binding) {
            changePswInputView.clear()
            owner.requireContext().applicationContext.toast(message)
        }
    }
}
