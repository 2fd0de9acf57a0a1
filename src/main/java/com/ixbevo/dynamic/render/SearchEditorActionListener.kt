/*
 * Turns the keyboard's Done and Search editor actions into a search submit. Focus leaves the
 * field, then the node's search handler gets the current text and the optional state builder.
 */
package com.ixbevo.dynamic.render

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.ixbevo.dynamic.base.ArgsBuilder

internal class SearchEditorActionListener(
    private val editText: EditText,
    private val node: SearchInputNode,
    private val state: ArgsBuilder?
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE,
            EditorInfo.IME_ACTION_SEARCH -> {
                editText.clearFocus()
                node.handleOnSearchClick(
                    content = editText.text.toString(),
                    builder = state
                )
                // Returning true consumes the action; any other action id returns false, so
                // default editor handling still applies.
                true
            }
            else -> false
        }
    }
}
