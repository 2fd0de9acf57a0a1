/*
 * Handles the keyboard's Search or Done action for a ChatSearchView. It stores the field's text as
 * the query, hides the soft keyboard, and then gives the query to each registered listener.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

internal class SearchEditorActionListener(private val searchView: ChatSearchView) : TextView.OnEditorActionListener {
    override
    fun onEditorAction(v: TextView, action: Int, event: KeyEvent?): Boolean {
        var submit = false
        when (action) {
            EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                // If the text is null, nothing is stored or sent, but the action is still reported
                // as handled.
                v.text?.apply {
                    searchView.query = this.toString()
                    val imm = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(searchView.windowToken, 0)
                    searchView.listeners.forEach { it.onSearchSubmitted(searchView.query) }
                }
                submit = true
            }
        }
        // Returning true consumes Search and Done. Any other action returns false, so the default
        // handling runs.
        return submit
    }
}
