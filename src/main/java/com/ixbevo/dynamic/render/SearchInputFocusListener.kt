/*
 * Runs a search input node's focus and blur actions as the edit text gains or loses focus. On loss
 * of focus, it first hides the soft keyboard for the edit text's window and then runs the blur
 * actions.
 */
package com.ixbevo.dynamic.render

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.ixbevo.dynamo.log.DynamoLog

class SearchInputFocusListener(
    private val editText: EditText,
    private val searchInputNode: SearchInputNode
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        DynamoLog.debug(TAG, "onFocusChange: $hasFocus")
        if(hasFocus) {
            searchInputNode.executeActions(searchInputNode.onFocus, null)
        } else {
            // hide ime
            val imManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imManager?.let {
                try {
                    it.hideSoftInputFromWindow(editText.windowToken, 0)
                } catch (e: Exception) {
                    // If hiding by window token throws, the fallback toggles the keyboard with
                    // the implicit show flag and the not-always hide flag.
                    it.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            // This is reached whether hiding succeeded, fell back to the toggle, or was skipped.
            searchInputNode.executeActions(searchInputNode.onBlur, null)
        }
    }

    companion object {
        private const val TAG = "DUSearchInputNode"
    }
}
