/*
 * One click listener dispatches on an integer type to unrelated targets, casting the stored object
 * to whatever that type expects. 0 forwards to another listener, 1 runs the phone login navigator,
 * 2 empties a custom edit text and then calls its clear-button listener, 3 hands the click to
 * PageLoadingModule, and any other value closes the anti-scam screen. A target that does not match
 * its type fails with ClassCastException when clicked.
 */
package com.dalveren.app.cws.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalveren.design.edittext.CustomRobotoEditText
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.module.pageloading.business.PageLoadingModule
import com.dalveren.dalnezo.auth.shpssdk.ui.AntiScamActivity
import com.dalveren.app.ui.auth2.login.v2.PhoneLoginView

public class ActionClickListener(val view: Any?, val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (view as View.OnClickListener).onClick(v)
            }
            1 -> {
                (view as PhoneLoginView).getNavigator().performNavigation()
            }
            2 -> {
                val customEditText = view as CustomRobotoEditText
                val input: EditText? = customEditText.editText
                // The text is emptied before the clear-button listener runs, so that listener sees
                // an empty field.
                input?.setText("", TextView.BufferType.EDITABLE)
                customEditText.clearButtonClickListener?.onClick(v)
            }
            3 -> {
                PageLoadingModule.handleClick(view as UIModuleApi, v)
            }
            else -> {
                (view as AntiScamActivity).onCloseClick()
            }
        }
    }
}
