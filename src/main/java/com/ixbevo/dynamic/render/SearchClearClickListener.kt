/*
 * Handles taps on the search input's clear control: it runs the node's onClear actions first, then
 * empties the text field only when it holds text.
 */
package com.ixbevo.dynamic.render

import android.view.View
import com.ixbevo.dynamic.render.view.searchinput.SearchInputView

internal class SearchClearClickListener(
    private val node: SearchInputNode,
    private val nativeView: SearchInputView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        node.executeActions(node.onClear, null)

        val editText = nativeView.binding.editText
        if (editText.text.isNullOrEmpty()) {
            return
        }
        editText.setText("")
    }
}
