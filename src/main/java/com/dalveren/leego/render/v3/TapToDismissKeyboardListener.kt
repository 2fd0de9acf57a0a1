/*
 * On a click, clears focus from the activity's focused EditText and hides the soft keyboard for
 * its window. Clicks with no focused EditText are ignored.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

internal class TapToDismissKeyboardListener(private val dreRecyclerView: DRERecyclerView) :
    View.OnClickListener {

  override fun onClick(v: View?) {
    if (v == null) {
      return
    }

    val curActivity = dreRecyclerView.context.curActivity
    val curFocusView: View? = curActivity?.currentFocus
    if (curFocusView == null || curFocusView !is EditText) {
      return
    }

    curFocusView.clearFocus()
    // Focus is cleared even when there is no window token; in that case the keyboard is left as it
    // is.
    val token = curFocusView.windowToken ?: return
    val applicationContext = dreRecyclerView.context.applicationContext
    val inputMethodManager =
        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(token, 0)
  }
}
