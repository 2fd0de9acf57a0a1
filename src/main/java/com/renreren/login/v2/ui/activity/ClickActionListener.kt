package com.renreren.login.v2.ui.activity

import android.view.View
import com.renreren.login.v2.ui.widget.MultiActionClickListener2

/**
 * Click listener keyed by action. Action 1 is the help icon that the authentication screen shows
 * in place of the help-center text (Brazil): it opens the help center the same way, through
 * MultiActionClickListener2's action 1, so target must be the AuthenticationActivity.
 */
class ClickActionListener(val target: Any?, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            1 -> MultiActionClickListener2(target, 1).onClick(v)
            else -> throw IllegalArgumentException("Unknown click action $action")
        }
    }
}
