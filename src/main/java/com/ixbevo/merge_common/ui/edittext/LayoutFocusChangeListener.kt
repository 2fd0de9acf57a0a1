/*
 * Focus-change listener that the input layout installs on its edit text, keeping a reference to
 * that layout; its handler takes no action.
 */
package com.ixbevo.merge_common.ui.edittext

import android.view.View

internal class LayoutFocusChangeListener(val layout: SppTextInputLayout) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, focused: Boolean) {
    }

}
