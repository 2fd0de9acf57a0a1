/*
 * Hosts a drawer of item containers in an ObservableScrollView and routes each touch gesture by
 * its angle from the touch-down point. Mostly vertical moves go to the first child. Mostly
 * horizontal moves scroll this view, but only when the template node allows dragging. The node
 * passed to setVirtualView supplies the page flags drawerTouchable and drawerHandlingTouch, the
 * drag permission and, for a root node, the measured size, so it must be set before measuring.
 * drawerHandlingTouch is raised during a horizontal drag past the slop and cleared on other
 * events, on destroy and on detach, while focus changes in children never scroll the view.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewDebug

import androidx.core.view.children

import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview.ObservableScrollView

import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.sqrt

class GXDrawerImpl : ObservableScrollView, IContainer<DREViewBase> {

    /**
     * Bound by setVirtualView; onMeasure dereferences it with !!, so measuring before it is set
     * throws.
     */
    var mNode: DREViewBase? = null
    /* 角度阈值，判断滑动方向 */
    private val SLIDE_ANGLE = 45f
    /**
     * Direction of the last classified move; it starts true and is not reset on ACTION_DOWN, so a
     * new gesture keeps the previous direction until one of its moves is classified.
     */
    private var mIsSlideHorizontally = true
    /**
     * Touch-down position, the origin for every offset and angle computed in onTouchEvent.
     */
    private var downX = 0F
    private var downY = 0F

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun getVirtualView(): DREViewBase? {
        return mNode
    }

    override fun setVirtualView(view: DREViewBase) {
        mNode = view
        ClickHelper(this)
    }

    fun addItem(itemView: GXItemContainer) {
        addView(itemView)
    }

    override fun destroy() {
        // Clears the shared flag so the page does not go on treating the drawer as owning the
        // touch after teardown.
        mNode?.context?.pageContext?.drawerHandlingTouch = false
    }

    override fun attachViews() {
    }

    override fun getHolderView(): View? {
        return this
    }

    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mNode?.context?.pageContext?.drawerHandlingTouch = false
    }

    override fun requestLayout() {
        super.requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A root node dictates its own size; the call after super overrides whatever size super
        // measured.
        if (mNode!!.isRoot) {
            setMeasuredDimension(mNode!!.comMeasuredWidth, mNode!!.comMeasuredHeight)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mNode!!.isRoot) {
            setMeasuredDimension(mNode!!.comMeasuredWidth, mNode!!.comMeasuredHeight)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // e may be replaced by a copy turned into ACTION_UP, while ev keeps the original action
        // for the checks at the end.
        var e = ev
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                // The down event goes to both the scroll view and the first child, since the
                // direction is not yet known.
                super.onTouchEvent(e)
                // 转发给子布局
                val childView = children.firstOrNull()
                childView?.dispatchTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {

                // When the page marks the drawer as not touchable, the move is rewritten as an up,
                // so the child or the scroll view sees the gesture end here.
                val needDoChangeEvent: Boolean = mNode?.context?.pageContext?.drawerTouchable == false
                if (needDoChangeEvent) {
                    e = MotionEvent.obtain(e)
                    e.action = MotionEvent.ACTION_UP
                }

                val moveX: Float = e.x
                val moveY = e.y
                val offsetX = abs(moveX - downX)
                val offsetY = abs(moveY - downY)
                val space = sqrt((offsetX * offsetX + offsetY * offsetY).toDouble())
                // Angles are in whole degrees: offsets 30 and 40 give space 50, angleY 53 and
                // angleX 37, so the move counts as vertical. A 45-degree diagonal matches neither
                // direction, and zero movement gives NaN, which rounds to 0 and matches nothing.
                val angleY = Math.round((asin(offsetY / space) / Math.PI * 180).toFloat())
                val angleX = Math.round((asin(offsetX / space) / Math.PI * 180).toFloat())
                val isSlideVertically = angleY > SLIDE_ANGLE
                val isSlideHorizontallyR = angleX > SLIDE_ANGLE
                val upScroll = isSlideVertically && moveY < downY
                val downScroll = isSlideVertically && moveY > downY
                val leftScroll = isSlideHorizontallyR && moveX < downX
                val rightScroll = isSlideHorizontallyR && moveX > downX
                when {
                    upScroll -> {
                        mIsSlideHorizontally = false
                        children.firstOrNull()?.dispatchTouchEvent(e)
                    }
                    downScroll -> {
                        children.firstOrNull()?.dispatchTouchEvent(e)
                        mIsSlideHorizontally = false
                    }
                    // If drawerDraggable is not true, a horizontal move is dropped without
                    // reaching super.
                    leftScroll -> {
                        if (mNode?.templateNode?.drawerDraggable == true) {
                            mIsSlideHorizontally = true
                            super.onTouchEvent(e)
                        }
                    }
                    rightScroll -> {
                        if (mNode?.templateNode?.drawerDraggable == true) {
                            mIsSlideHorizontally = true
                            super.onTouchEvent(e)
                        }
                    }
                }
                // Checks e, so a move rewritten as an up also reports the finger lifting.
                if (e.action == MotionEvent.ACTION_UP) {
                    scrollListener?.onFingerUp()
                }
                // Uses the original ev, so a real move past VafContext.SLOP in a horizontal
                // gesture marks the drawer as handling the touch even when e was rewritten.
                if (ev.action == MotionEvent.ACTION_MOVE &&
                        mIsSlideHorizontally &&
                        space > VafContext.SLOP) {
                    mNode?.context?.pageContext?.drawerHandlingTouch = true
                }
            }
        }

        // Any non-move event, including down, up and cancel, releases the flag.
        if (ev.action != MotionEvent.ACTION_MOVE) mNode?.context?.pageContext?.drawerHandlingTouch = false
        return false
    }

    /**
     * True only while super.requestChildFocus runs.
     */
    private var ignoreScroll: Boolean = false

    override fun requestChildFocus(child: View?, focused: View?) {
        ignoreScroll = true
        super.requestChildFocus(child, focused)
        ignoreScroll = false
    }

    /**
     * Drops every scrollTo reached during requestChildFocus, so giving focus to a child does not
     * scroll the view to it; other calls scroll normally.
     */
    override fun scrollTo(x: Int, y: Int) {
        if (!ignoreScroll) {
            super.scrollTo(x, y)
        }
    }

    /**
     * Exposes the node's debugging strings to view-hierarchy inspection under the DRE category;
     * each is null when no node is bound.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return mNode?.layoutInfo
    }
    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        return mNode?.nodePath
    }
    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        return mNode?.notFlattenedReason
    }
}
