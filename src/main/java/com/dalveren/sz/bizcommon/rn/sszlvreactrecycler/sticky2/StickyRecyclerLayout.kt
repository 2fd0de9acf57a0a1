package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax.ParallaxHeaderContainerView
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax.StickyParallaxMoveEvent

/**
 * Holds a list and the parallax header container that stands over it. As the list scrolls, the
 * container's first child moves up with it (scaled by speedRatio) until only stopY of its
 * headerHeight is left showing; each move is sent to JS as onStickyParallaxMove. With quickReturn
 * the header comes back as soon as the list scrolls back; without it, only as the list nears its top.
 */
class StickyRecyclerLayout(context: Context) : FrameLayout(context) {
    private var recyclerView: RecyclerView? = null
    private var headerContainer: ParallaxHeaderContainerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            moveHeader(recyclerView, dy)
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        when (child) {
            is RecyclerView -> {
                recyclerView?.removeOnScrollListener(scrollListener)
                recyclerView = child
                child.addOnScrollListener(scrollListener)
            }
            is ParallaxHeaderContainerView -> headerContainer = child
        }
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (child === recyclerView) {
            recyclerView?.removeOnScrollListener(scrollListener)
            recyclerView = null
        } else if (child === headerContainer) {
            headerContainer = null
        }
    }

    private fun moveHeader(list: RecyclerView, dy: Int) {
        val container = headerContainer ?: return
        val header = container.getChildAt(0) ?: return
        // The header may move up by at most the part of it above stopY.
        val maxOffset = (container.headerHeight - container.stopY).coerceAtLeast(0).toFloat()
        val current = header.translationY
        var next = (current - dy * container.speedRatio).coerceIn(-maxOffset, 0f)
        if (dy < 0 && !container.quickReturn) {
            // Without quick return the header shows again only as far as the list is near its top.
            val fromTop = (-list.computeVerticalScrollOffset() * container.speedRatio).coerceIn(-maxOffset, 0f)
            next = maxOf(current, fromTop)
        }
        if (next == current) {
            return
        }
        header.translationY = next
        val reactContext = context as? ReactContext ?: return
        val headerPosition = (list.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
            ?: RecyclerView.NO_POSITION
        UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)?.dispatchEvent(
            StickyParallaxMoveEvent(id, next, headerPosition, container.id.toString())
        )
    }
}
