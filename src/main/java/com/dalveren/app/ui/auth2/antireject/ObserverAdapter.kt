/*
 * Adapts an Observer to a callback by type: types 0 and 1 both invoke target as a function with
 * the emitted value. Any other type copies the emitted string into a LoginActivity's two phone
 * inputs. Each input is rewritten only when its text differs, so an input already showing the
 * value keeps its cursor. A rewritten input gets its cursor at the end.
 */
package com.dalveren.app.ui.auth2.antireject

import androidx.lifecycle.Observer
import com.renreren.login.ui.activity.LoginActivity

class ObserverAdapter<T>(val target:Any,val type:Int):Observer<T> {

    override fun onChanged(t: T?) {
        when(type){
            0 ->(target as (T?) -> Unit).invoke(t)
            1 -> (target as (T?) -> Unit).invoke(t)
            else -> {
                val activity = target as LoginActivity
                val text = t as String
                // Sync both inputs with the new value, keeping the cursor at the end
                if (text != activity.phoneInputView.text.toString()) {
                    activity.phoneInputView.setText(text)
                    activity.phoneInputView.setSelection(text.length)
                }
                if (text != activity.welcomePhoneInputView.text.toString()) {
                    activity.welcomePhoneInputView.setText(text)
                    activity.welcomePhoneInputView.setSelection(text.length)
                }
            }
        }
    }


}
