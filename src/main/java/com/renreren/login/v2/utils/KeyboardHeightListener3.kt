/*
 * Dismisses the keyboard popup when its lifecycle owner is destroyed, logging the event at error
 * level first.
 */
package com.renreren.login.v2.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalveren.sz.picuploadsdk.Logger2

class KeyboardHeightListener3(val popupWindow: KeyboardPopupWindow): DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Logger2.e("KeyboardHeightListener", "KeyboardHeightListener onDestroy")
        popupWindow.dismiss()
    }
}
