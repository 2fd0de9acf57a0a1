/*
 * Wraps the search bar layout in a RelativeLayout: it is inflated without attaching, then its root
 * is added, and the binding stays reachable from outside.
 */
package com.ixbevo.dynamic.render.view.searchinput

import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.databinding.SearchBarBinding

class SearchInputView(
    duContext: DUContext
) : RelativeLayout(duContext.context) {

    val binding: SearchBarBinding =
        SearchBarBinding.inflate(LayoutInflater.from(duContext.context), this, false)
    init {
        addView(binding.root)
    }
}
