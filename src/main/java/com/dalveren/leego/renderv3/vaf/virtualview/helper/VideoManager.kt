/*
 * Holds the last mute state and pushes changes to listeners held through weak references, so
 * registering does not keep a listener alive.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper

import java.lang.ref.WeakReference
import java.util.ArrayList

class VideoManager {
    private val onMuteChangeListeners: MutableList<WeakReference<OnMuteChangeListener>> =
        ArrayList()

    /**
     * Null until dispatchVideoMute is first called, which lets isGlobalMute tell "never set" apart
     * from false.
     */
    private var globalVideoMute: Boolean? = null

    fun dispatchVideoMute(isMute: Boolean) {
        // Repeating the current value notifies nobody; cleared references are skipped here and
        // only pruned by removeOnMuteChangeListener.
        if (this.globalVideoMute == isMute) {
            return
        }
        this.globalVideoMute = isMute
        for (ref in onMuteChangeListeners) {
            val listener = ref.get()
            listener?.onMuteChange(isMute)
        }
    }

    fun removeOnMuteChangeListener(targetListener: OnMuteChangeListener) {
        val iterator = onMuteChangeListeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next().get()
            if (listener == null || listener == targetListener) {
                iterator.remove()
            }
        }
    }

    fun addOnMuteChangeListener(listener: OnMuteChangeListener) {
        onMuteChangeListeners.add(WeakReference(listener))
    }

    /**
     * 是否已主动设置过声音
     */
    val isGlobalMute: Boolean?
        get() = globalVideoMute

    interface OnMuteChangeListener {
        fun onMuteChange(isMute: Boolean)
    }
}
