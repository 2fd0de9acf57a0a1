package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky

import android.widget.FrameLayout
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

/**
 * Manager of the container that JS puts a list's sticky header in.
 */
class SszLvStickyHeaderContainerManager : ViewGroupManager<FrameLayout>() {
    override fun getName(): String {
        return "SSZLVStickyHeaderContainer"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): FrameLayout {
        return FrameLayout(reactContext)
    }
}
