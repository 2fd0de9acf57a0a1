package com.dalveren.app.util.diff

import android.app.Activity

/** Tells the listeners of the app's start-up when the home screen was created. */
object AppInitHelper {
    private val homeCreatedListeners = mutableListOf<(Activity) -> Unit>()

    fun addHomeCreatedListener(listener: (Activity) -> Unit) {
        homeCreatedListeners.add(listener)
    }

    fun notifyHomeCreated(activity: Activity) {
        homeCreatedListeners.toList().forEach { it(activity) }
    }
}
