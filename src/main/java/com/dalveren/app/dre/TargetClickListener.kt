/*
 * Routes a click by integer kind: 0 clears the debug screen's disk log, and any other value may
 * close a guide layout.
 */
package com.dalveren.app.dre

import android.view.KeyEvent
import android.view.View
import com.ixbevo.dynamic.guide.view.GuideLayout

/**
 * The target is held only as a key event callback, so each branch casts it.
 */
class TargetClickListener(val target: KeyEvent.Callback?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as DREDebugActivity).clearDiskLogAndRefresh(view)
            else -> {
                val guide = target as GuideLayout
                // Only close the guide when its page allows dismissal
                if (guide.guidePage.cancelable) {
                    guide.onRemove()
                }
            }
        }
    }
}
