package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.parallax

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

/**
 * Manager of a coordinator layout, which lets a list and the headers above it scroll together.
 */
class SszLvReactCoordinatorLayoutManager : ViewGroupManager<CoordinatorLayout>() {
    override fun getName(): String {
        return "SSZLVCoordinatorLayout"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): CoordinatorLayout {
        return CoordinatorLayout(reactContext)
    }
}
