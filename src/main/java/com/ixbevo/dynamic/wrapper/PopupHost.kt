package com.ixbevo.dynamic.wrapper

import android.app.Dialog
import java.lang.ref.WeakReference

/**
 * The popups shown for one access key's pages. Dialogs are held weakly, so a closed page's dialogs
 * are not kept alive; used on the main thread only, as dialogs are.
 */
internal class PopupHost {
    private val popups = ArrayList<WeakReference<Dialog>>()

    /**
     * Shows dialog and keeps it, so a later clearPopups closes it.
     */
    fun show(dialog: Dialog) {
        popups.removeAll { it.get() == null }
        popups.add(WeakReference(dialog))
        dialog.show()
    }

    /**
     * Dismisses every popup still showing and forgets them all.
     */
    fun clearPopups() {
        for (ref in popups) {
            val dialog = ref.get()
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        popups.clear()
    }
}
