package com.ixtefen.rnrecyclerview.library.sticky2.parallax

import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * React Native manager of the sticky list's parallax header container: JS sends the header's
 * height and stop position in dp, kept in pixels, and the scroll speed ratio.
 */
class ReactParallaxHeaderContainerViewManager : ViewGroupManager<StickyParallaxHeader>() {

  override fun getName(): String = "ParallaxHeaderContainer"

  override fun createViewInstance(reactContext: ThemedReactContext): StickyParallaxHeader {
    return StickyParallaxHeader(reactContext)
  }

  @ReactProp(name = "headerHeight")
  fun headerHeight(view: StickyParallaxHeader, height: Double) {
    view.headerHeight = PixelUtil.toPixelFromDIP(height).toInt()
  }

  @ReactProp(name = "stopY")
  fun stopY(view: StickyParallaxHeader, stopY: Double) {
    view.stopY = PixelUtil.toPixelFromDIP(stopY).toInt()
  }

  @ReactProp(name = "speedRatio")
  fun speedRatio(view: StickyParallaxHeader, ratio: Double) {
    view.speedRatio = ratio.toFloat()
  }

  @ReactProp(name = "quickReturn")
  fun quickReturn(view: StickyParallaxHeader, quickReturn: Boolean) {
    view.quickReturn = quickReturn
  }
}
