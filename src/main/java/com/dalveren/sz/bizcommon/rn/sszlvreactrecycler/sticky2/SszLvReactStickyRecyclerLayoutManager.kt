package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2

import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

/**
 * Manager of the layout that holds a list and its parallax header container; see
 * [StickyRecyclerLayout].
 */
class SszLvReactStickyRecyclerLayoutManager : ViewGroupManager<StickyRecyclerLayout>() {
    override fun getName(): String {
        return "SSZLVStickyRecyclerLayout"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): StickyRecyclerLayout {
        return StickyRecyclerLayout(reactContext)
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.of<String, Any>(
            "onStickyParallaxMove", MapBuilder.of("registrationName", "onStickyParallaxMove")
        )
    }
}
