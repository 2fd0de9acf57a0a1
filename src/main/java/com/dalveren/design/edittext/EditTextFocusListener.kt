/*
 * Handles focus changes of the inner EditText: it validates on focus loss when enabled, shows the
 * clear icon only while the field is focused with text, then forwards the event with the owner as
 * view.
 */
package com.dalveren.design.edittext

import android.view.View

class EditTextFocusListener(private val owner: CustomRobotoEditText) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (!hasFocus && owner.validateOnFocusLost) {
      owner.validate()
    }

    owner.editText?.text?.let { text ->
      if (text.isNotEmpty() && hasFocus) {
        owner.clearImageView?.visibility = View.VISIBLE
      } else {
        owner.clearImageView?.visibility = View.GONE
      }
    }

    owner.focusChangeListener?.onFocusChange(owner, hasFocus)
  }
}
