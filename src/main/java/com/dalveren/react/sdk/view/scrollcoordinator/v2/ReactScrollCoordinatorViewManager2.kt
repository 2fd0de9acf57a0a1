/*
 * Registers the ReactScrollCoordinatorView2 native view with React Native and creates a
 * ScrollCoordinatorView for each instance. It feeds that view its children, props and commands
 * from JavaScript. The child at index 1 becomes the header at the top of the view's container, and
 * any other child becomes the body at the end. Distance props arrive in dp and are turned into
 * pixels first. notifyReady must come after the children exist, because it finds the scrollable
 * view and sizes the header and body.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.v2

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import kotlin.math.roundToInt

class ReactScrollCoordinatorViewManager2 : ViewGroupManager<ScrollCoordinatorView>() {

    companion object {
        private const val REACT_CLASS = "ReactScrollCoordinatorView2"
        private const val SCROLL_TO_COMMAND_INDEX = 2
    }

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactCtx: ThemedReactContext): ScrollCoordinatorView =
        ScrollCoordinatorView(reactCtx)

    /**
     * Returning true keeps React's layout pass from positioning the children, so the view's own
     * onLayout places them.
     */
    override fun needsCustomLayoutForChildren(): Boolean = true

    override fun addView(parent: ScrollCoordinatorView, child: View, index: Int) {
        with(parent) {
            if (index == 1) {
                headerView = child
                // The header is inserted at position 0 so it always comes before the body, and it
                // takes the expanded header height known at the time it is added.
                containerView.addView(
                    child,
                    0,
                    LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expandedHeaderHeight)
                )
            } else {
                bodyView = child
                // The body takes the view's current height, which is 0 before the first layout, so
                // notifyReady resizes it later.
                containerView.addView(
                    child,
                    containerView.childCount,
                    LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                )
            }
        }
    }

    override fun receiveCommand(parent: ScrollCoordinatorView, commandId: Int, args: ReadableArray?) {
        when (commandId) {
            1 -> {
                val header = parent.headerView
                val body = parent.bodyView
                val scrollableId = parent.scrollableViewId
                // The body itself counts when its own tag equals the id; otherwise its descendants
                // are searched, and when nothing matches scrollableView is set to null.
                if (header != null && body != null && scrollableId != null) {
                    parent.scrollableView =
                        if (body.tag == scrollableId) body else body.findViewWithTag<View>(scrollableId)
                }
                // Sizes are applied at once only when a finished layout exists; otherwise a
                // ScrollLayoutListener registered on the view handles them after layout.
                if (parent.isLaidOut && !parent.isLayoutRequested) {
                    parent.headerView?.let {
                        updateHeaderLayout(it, parent.expandedHeaderHeight)
                    }
                    parent.bodyView?.let {
                        // The body height is the view's height less the collapsible height: 800
                        // minus 200 gives 600.
                        updateBodyLayout(it, parent.height - parent.collapsibleHeight)
                    }
                    parent.containerView.requestLayout()
                } else {
                    parent.addOnLayoutChangeListener(ScrollLayoutListener(parent))
                }
            }
            SCROLL_TO_COMMAND_INDEX -> {
                // A call without arguments is ignored, and so is any command id not listed here.
                if (args != null && args.size() >= 1) {
                    // The first argument is a dp offset rounded to pixels, so 50 dp at density 2
                    // becomes 100; the optional second flag defaults to false.
                    parent.scrollCollapsibleTo(
                        PixelUtil.toPixelFromDIP(args.getInt(0).toFloat()).roundToInt(),
                        if (args.size() > 1) args.getBoolean(1) else false
                    )
                } else {
                    return
                }
            }
        }
    }

    /**
     * JavaScript calls these names, and the numbers must match the branches in receiveCommand.
     */
    override fun getCommandsMap(): Map<String, Int> {
        val map = mutableMapOf<String, Int>()
        map["notifyReady"] = 1
        map["scrollTo"] = SCROLL_TO_COMMAND_INDEX
        return map
    }

    /**
     * Each registration name equals its event name, so JavaScript listens through props with the
     * same names.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put("onHeaderMoveRSCV", MapBuilder.of("registrationName", "onHeaderMoveRSCV"))
            .put("onScrollEnd", MapBuilder.of("registrationName", "onScrollEnd"))
            .build()
    }

    @ReactProp(name = "headerHeight")
    fun setHeaderHeight(parent: ScrollCoordinatorView, height: Double) {
        // toInt drops the fraction, so 10.8 px becomes 10.
        parent.setHeaderHeight(PixelUtil.toPixelFromDIP(height).toInt())
    }

    /**
     * When the prop is unset or removed, the view is made scrollable.
     */
    @ReactProp(name = "isScrollable", defaultBoolean = true)
    fun setScrollable(parent: ScrollCoordinatorView, scrollable: Boolean) {
        parent.setScrollable(scrollable)
    }

    @ReactProp(name = "scrollableViewId")
    fun setScrollableViewId(parent: ScrollCoordinatorView, id: String?) {
        parent.scrollableViewId = id
    }

    @ReactProp(name = "fixedHeight")
    fun setStopY(parent: ScrollCoordinatorView, stopY: Double) {
        parent.setFixedHeight(PixelUtil.toPixelFromDIP(stopY).toInt())
    }

    /**
     * Both helpers throw NullPointerException if the view has no layout params yet; setting the
     * params back makes the view take the new height on the next layout.
     */
    private fun updateHeaderLayout(view: View, height: Int) {
        val params = view.layoutParams ?: throw NullPointerException(
            "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"
        )
        params.height = height
        view.layoutParams = params
    }

    private fun updateBodyLayout(view: View, height: Int) {
        val params = view.layoutParams ?: throw NullPointerException(
            "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"
        )
        params.height = height
        view.layoutParams = params
    }

}
