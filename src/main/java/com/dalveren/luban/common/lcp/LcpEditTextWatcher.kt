/*
 * Reports the first typed input on a screen to LcpSequenceManager. The activity is held only
 * through a weak reference, so the watcher does not keep it alive.
 */
package com.dalveren.luban.common.lcp

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import com.dalveren.luban.base.logger.LLog
import java.lang.ref.WeakReference

class LcpEditTextWatcher(weakActivity: WeakReference<Activity>): TextWatcher {
    val activityRef = weakActivity
    /**
     * This flag is set once and never cleared. Each watcher instance therefore forwards at most
     * one event, and reporting again needs a new watcher.
     */
    var textChangeHandled = false

    override fun afterTextChanged(s: Editable?) {

    }


    // Only the first text input that adds characters is forwarded to the LCP sequence.
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        if(!textChangeHandled && after > 0) {
            // The flag is set before forwarding, so a failure in the call below does not cause a
            // retry on the next keystroke.
            textChangeHandled = true
            // Any exception from logging or from the manager is swallowed here and never reaches
            // the text input.
            runCatching {
                if (LLog.enabled) LLog.verbose("LcpSequence_EditTextListener", "text changed activity:${this} text:${text} start:$start count:$count after:$after")
                activityRef.get()?.run {
                    LcpSequenceManager.onTextChanged(this)
                }
            }
        }

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
