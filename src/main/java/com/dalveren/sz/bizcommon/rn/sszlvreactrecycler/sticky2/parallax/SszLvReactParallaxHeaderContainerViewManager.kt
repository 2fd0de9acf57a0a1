/*
 * Exposes ParallaxHeaderContainerView to React Native as "SSZLVParallaxHeaderContainer" and copies
 * each JS prop onto the view, turning dp sizes into whole pixels. The one command,
 * "resetParallaxViewToFullyShowed", moves the container's first child back to a vertical
 * translation of zero, either at once or as a 300 ms animation.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax

import android.animation.ObjectAnimator
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

class SszLvReactParallaxHeaderContainerViewManager : ViewGroupManager<ParallaxHeaderContainerView>() {
    override fun getName(): String {
        return "SSZLVParallaxHeaderContainer"
    }

    override fun getCommandsMap(): MutableMap<String, Int> {
        return MapBuilder.of("resetParallaxViewToFullyShowed", COMMAND_RESET_PARALLAX_VIEW)
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ParallaxHeaderContainerView {
        return ParallaxHeaderContainerView(reactContext)
    }

    override fun receiveCommand(
        root: ParallaxHeaderContainerView,
        commandId: Int,
        args: ReadableArray?
    ) {
        when (commandId) {
            COMMAND_RESET_PARALLAX_VIEW -> {
                // The first argument picks the animation; when args are null or empty, the child
                // snaps back without one.
                val needAnimation = args?.takeIf { it.size() > 0 }?.getBoolean(0) ?: false
                // Only the first child is reset; any other children keep their translation.
                root.getChildAt(0)
                    .let {
                        if (needAnimation) {
                            // With a single value, the animator starts from the child's current
                            // translationY and ends at 0.
                            ObjectAnimator.ofFloat(it, "translationY", 0f).apply {
                                duration = 300L
                            }.start()
                        } else {
                            it.translationY = 0f
                        }
                    }
            }

            else -> Unit
        }
    }

    @ReactProp(name = "headerHeight")
    fun headerHeight(view: ParallaxHeaderContainerView, headerHeight: Double) {
        // The value is truncated to whole pixels: 100 dp on a density-3 screen gives 300 px, and
        // 10.5 dp gives 31 px.
        view.headerHeight = PixelUtil.toPixelFromDIP(headerHeight).toInt()
    }

    @ReactProp(name = "stopY")
    fun stopY(view: ParallaxHeaderContainerView, stopY: Double) {
        view.stopY = PixelUtil.toPixelFromDIP(stopY).toInt()
    }

    @ReactProp(name = "quickReturn")
    fun quickReturn(view: ParallaxHeaderContainerView, quickReturn: Boolean) {
        view.quickReturn = quickReturn
    }

    @ReactProp(name = "speedRatio")
    fun speedRatio(view: ParallaxHeaderContainerView, speedRatio: Double) {
        // Stored as given, with no dp conversion or range check.
        view.speedRatio = speedRatio.toFloat()
    }

    companion object {
        /**
         * receiveCommand matches this id, and getCommandsMap exports it under its JS name.
         */
        const val COMMAND_RESET_PARALLAX_VIEW = 1
    }
}
