/*
 * Exposes ReactScrollCoordinatorView to React Native as "ReactScrollCoordinatorView2". It creates
 * the view, puts React children into its container, converts dp props to pixels and runs three
 * commands. The child at index 1 becomes the header at the top of the container; any other child
 * becomes the body, appended after it. notifyReady finds the scrollable view inside the body by
 * tag and sizes the header and body. It does this at once if the view is already laid out, or
 * through a ScrollLayoutListener otherwise. Header moves and scroll ends are exported as direct
 * events.
 */
package com.dalveren.react.sdkv2.view.scrollcoordinator.v2

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.shopee.react.common.MapBuilder
import com.facebook.shopee.react.uimanager.PixelUtil
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.uimanager.ViewGroupManager
import com.dalveren.react.sdk.view.scrollcoordinator.v2.ScrollLayoutListener
import kotlin.math.roundToInt

class ReactScrollCoordinatorViewManager2 : ViewGroupManager<ReactScrollCoordinatorView>() {

    override fun getName(): String = "ReactScrollCoordinatorView2"

    override fun createViewInstance(reactContext: ThemedReactContext) = ReactScrollCoordinatorView(reactContext)

    /**
     * These ids must match the branches of the when in receiveCommand.
     */
    override fun getCommandsMap() = MapBuilder.builder<String, Int>()
        .put("notifyReady", 1)
        .put("scrollTo", 2)
        .put("setScrollable", 3)
        .build()

    override fun receiveCommand(root: ReactScrollCoordinatorView, commandId: Int, args: ReadableArray?) {
        when (commandId) {
            1 -> {
                val header = root.headerView
                val body = root.bodyView
                val scrollableViewTag = root.scrollableViewId
                // The scrollable view is set only when header, body and scrollableViewId are all
                // present. The body itself matches if its tag equals the id; otherwise its
                // descendants are searched, and the result may be null.
                if (header != null && body != null && scrollableViewTag != null) {
                    val foundScrollableView = if (body.tag == scrollableViewTag) body else body.findViewWithTag<View>(scrollableViewTag)
                    root.scrollableView = foundScrollableView
                }
                // If the view is laid out with no layout pending, the header gets
                // expandedHeaderHeight and the body gets the height minus collapsibleHeight, e.g.
                // 800 − 150 = 650. Otherwise the sizing waits for a layout change.
                if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                    root.run {
                        headerView?.let {
                            it.updateLayoutParams {
                                height = expandedHeaderHeight
                            }
                        }
                        bodyView?.let {
                            it.updateLayoutParams {
                                height = getHeight() - collapsibleHeight
                            }
                        }
                        containerView.requestLayout()
                    }
                } else {
                    root.addOnLayoutChangeListener(ScrollLayoutListener(root))
                }
            }
            2 -> {
                // scrollTo needs a y in dp and may take an animate flag, which defaults to false.
                // Missing or empty args do nothing.
                val args = args ?: return
                if (args.size() < 1) return
                val y = args.getInt(0).toFloat()
                val enableAnim = if (args.size() > 1) args.getBoolean(1) else false
                // y is converted from dp to pixels and rounded to the nearest pixel.
                root.scrollCollapsibleTo(PixelUtil.toPixelFromDIP(y).roundToInt(), enableAnim)
            }
            3 -> {
                val args = args ?: return
                // setScrollable needs one boolean; missing or empty args do nothing.
                if (args.size() < 1) return
                root.setScrollable(args.getBoolean(0))
            }
            else -> Unit
        }
    }

    override fun addView(parent: ReactScrollCoordinatorView, child: View, index: Int) {
        // Index 1 is treated as the header and placed first in the container. Any other index is
        // appended as the body with the view's current height, and it replaces bodyView.
        if (index == 1) {
            parent.headerView = child
            parent.containerView.addView(
                child,
                0,
                LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.expandedHeaderHeight)
            )
        } else {
            parent.bodyView = child
            parent.containerView.addView(
                child,
                parent.containerView.childCount,
                LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.height)
            )
        }
    }

    /**
     * React Native leaves the children to the view, whose onLayout places them.
     */
    override fun needsCustomLayoutForChildren() = true

    @ReactProp(name = "headerHeight")
    fun setHeaderHeight(parent: ReactScrollCoordinatorView, height: Double) {
        // The prop is in dp and is truncated to whole pixels with toInt, while scrollTo rounds.
        parent.setHeaderHeight(PixelUtil.toPixelFromDIP(height).toInt())
    }

    @ReactProp(name = "fixedHeight")
    fun setStopY(parent: ReactScrollCoordinatorView, stopY: Double) {
        parent.setFixedHeight(PixelUtil.toPixelFromDIP(stopY).toInt())
    }

    @ReactProp(name = "scrollableViewId")
    fun setScrollableViewId(parent: ReactScrollCoordinatorView, viewId: String?) {
        // This is the tag notifyReady matches against the body and its descendants.
        parent.scrollableViewId = viewId
    }

    /**
     * The JavaScript props onHeaderMoveRSCV and onScrollEnd receive these as direct events.
     */
    override fun getExportedCustomDirectEventTypeConstants() = MapBuilder.builder<String, Any>()
        .put("onHeaderMoveRSCV", MapBuilder.of("registrationName", "onHeaderMoveRSCV"))
        .put("onScrollEnd", MapBuilder.of("registrationName", "onScrollEnd"))
        .build()
}
