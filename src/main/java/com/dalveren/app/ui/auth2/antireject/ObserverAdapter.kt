package com.dalveren.app.ui.auth2.antireject

import androidx.lifecycle.Observer
import com.renreren.login.ui.activity.LoginActivity

/**
 * type fixes the contract. 0 and 1 expect a function taking T?. Any other value expects a
 * LoginActivity target and a non-null String value.
 */
class ObserverAdapter<T>(val target:Any,val type:Int):Observer<T> {

    override fun onChanged(t: T?) {
        when(type){
            0 ->(target as (T?) -> Unit).invoke(t)
            1 -> (target as (T?) -> Unit).invoke(t)
            else -> {
                val activity = target as LoginActivity
                val text = t as String
                // Sync both inputs with the new value, keeping the cursor at the end
                if (text != activity.primaryInput.text.toString()) {
                    activity.primaryInput.setText(text)
                    activity.primaryInput.setSelection(text.length)
                }
                if (text != activity.secondaryInput.text.toString()) {
                    activity.secondaryInput.setText(text)
                    activity.secondaryInput.setSelection(text.length)
                }
            }
        }
    }


}
