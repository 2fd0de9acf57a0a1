package com.dalveren.leego.render.utility

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Moves the input focus of a DRE page: to a view with its keyboard, or off the page. */
object FocusUtil {

    @JvmStatic
    fun focusView(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        if (view.requestFocus()) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    @JvmStatic
    fun clearFocus(context: Context?) {
        val activity = context as? Activity ?: return
        val focused = activity.currentFocus ?: return
        focused.clearFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
