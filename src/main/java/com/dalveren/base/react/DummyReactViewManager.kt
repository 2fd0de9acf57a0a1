package com.dalveren.base.react

import android.view.View
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

/**
 * Placeholder view manager that registers a view manager under the given name
 * and creates plain views.
 */
class DummyReactViewManager(private val viewName: String) : SimpleViewManager<View>() {
    /**
     * The name comes from the constructor, so this one class can register under any view name.
     */
    override fun getName(): String {
        return viewName
    }

    override fun createViewInstance(reactContext: ThemedReactContext): View {
        return View(reactContext.currentActivity ?: reactContext)
    }
}
