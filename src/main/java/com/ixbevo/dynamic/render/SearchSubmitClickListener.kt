/*
 * Submits the search when its control is clicked: the field loses focus, then the node's search
 * handler receives the current text and the optional state builder.
 */
package com.ixbevo.dynamic.render

import android.view.View
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.render.view.searchinput.SearchInputView

internal class SearchSubmitClickListener(
    private val nativeView: SearchInputView,
    private val node: SearchInputNode,
    private val state: ArgsBuilder?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        nativeView.binding.editText.clearFocus()
        node.handleOnSearchClick(nativeView.binding.editText.text.toString(), state)
    }
}
