/*
 * Dismisses the keyboard popup when the observed lifecycle owner is destroyed, after logging the
 * event, so the popup does not outlive its activity.
 */
package com.renreren.login.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalveren.sz.picuploadsdk.Logger2

class KeyboardHeightListener3(private val popup: KeyboardPopupWindow) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Logger2.e("KeyboardHeightListener", "KeyboardHeightListener onDestroy")
        popup.dismiss()
    }
}
