/*
 * Sets up the sheet when the dialog appears: fully expanded at its content height, not draggable,
 * with the login-methods background and content clipped to its outline.
 */
package com.ixbevo.login.common.ui.bottom

import android.content.DialogInterface
import android.view.View
import com.beeasy.toppay.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface) {
        val dialog = d as BottomSheetDialog
        // If no container has the Material bottom-sheet id, the sheet keeps its default behaviour
        // and look.
        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(sheet)
        behavior.setHideable(true)
        behavior.setFitToContents(true)
        behavior.skipCollapsed = true
        behavior.isDraggable = false
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        sheet.setBackgroundResource(R.drawable.bottom_login_methods_bg)
        sheet.clipToOutline = true
    }
}
