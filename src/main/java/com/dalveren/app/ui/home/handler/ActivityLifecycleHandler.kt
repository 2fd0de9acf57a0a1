package com.dalveren.app.ui.home.handler

import android.app.Activity
import android.content.Intent

/**
 * Passes a screen's resume, pause, destroy and activity results on to the listeners added to it,
 * in the order they were added. After onDestroy the listeners are dropped.
 */
class ActivityLifecycleHandler {

    interface Listener {
        fun onResume() {}

        fun onPause() {}

        fun onDestroy() {}

        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
    }

    val listeners = ArrayList<Listener>()

    fun add(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun remove(listener: Listener) {
        listeners.remove(listener)
    }

    fun onResume() {
        ArrayList(listeners).forEach { it.onResume() }
    }

    fun onPause() {
        ArrayList(listeners).forEach { it.onPause() }
    }

    fun onDestroy() {
        ArrayList(listeners).forEach { it.onDestroy() }
        listeners.clear()
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        ArrayList(listeners).forEach { it.onActivityResult(activity, requestCode, resultCode, data) }
    }
}
