package com.dalveren.react.sdk.view.nestedscroll

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.dalveren.react.sdk.view.nestedscrollview.ReactNestedScrollView

/**
 * Makes the nested scroll views that a scroll coordinator drives (ReactNestedScrollView): the
 * coordinator finds one as its scrollable view and turns its touch scrolling on and off.
 */
class RNNestedScrollCoordinatorViewManager : ViewGroupManager<ReactNestedScrollView>() {

    companion object {
        private const val REACT_CLASS = "RNNestedScrollCoordinatorView"
    }

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): ReactNestedScrollView =
        ReactNestedScrollView(reactContext)

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    fun setScrollEnabled(view: ReactNestedScrollView, enabled: Boolean) {
        view.setScrollEnabled(enabled)
    }
}
