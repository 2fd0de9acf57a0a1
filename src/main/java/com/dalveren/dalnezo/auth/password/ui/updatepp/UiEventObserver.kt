/*
 * Reacts to the confirmation result. A match shows a success toast and, 500 ms later, sets an OK
 * result carrying the bean and finishes the activity. A mismatch switches the tip to the re-enter
 * prompt and sets its color. A null value does nothing.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.beeasy.toppay.R
import com.dalveren.ui.component.toast.ToastHelper
import com.ixbevo.basesdk.util.MainThreadHandler

class UiEventObserver(private val owner: ChangePinReEnterFragment) :
    Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
        it?.let { result ->
            if (result) {
                owner.requireContext().let {
                    ToastHelper.makeToast(
                        it,
                        null,
                        R.string.auth_service_text_pin_set_up_successfully,
                        R.drawable.p_ic_toast_successful
                    ).show()
                }
                // The activity is looked up only when the delayed task runs, so if the fragment is
                // detached by then, no result is set and nothing finishes.
                MainThreadHandler.getInstance().postDelayed({
                    owner.activity?.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("key_set_password_bean", owner.viewModel.setupBean)
                    )
                    owner.activity?.finish()
                }, 500L)
            } else {
                with(owner.contentBinding) {
                    changePswTipsReenter.setTextColor(owner.resources.getColor(R.color.sspk_type_color_black_54))
                    changePswTipsReenter.text = owner.getString(R.string.auth_service_text_re_enter_pin_2)
                }
            }
        }
    }
}
