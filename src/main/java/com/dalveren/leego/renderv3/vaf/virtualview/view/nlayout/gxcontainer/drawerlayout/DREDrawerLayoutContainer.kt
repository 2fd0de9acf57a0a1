/*
 * Hosts one drawer child inside one of two native drawers: an HVDrawerLayout-based DREHVDrawerImpl
 * when the gravity is top or bottom or the revamp switch is on, and otherwise a horizontally
 * scrolling GXDrawerImpl that slides the child in from off-screen. updateNodeValue reads the
 * gravity, size, child reference and draggable flag from the template config, and that gravity
 * then decides which native view createNativeView builds and which branch every later method
 * takes. initChildren binds the single item container to the chosen drawer and, on the layout
 * path, re-parents neighbouring native views so the drawer wraps them. Both paths report open and
 * close through notifyOpen and notifyClose, which debounce the events.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.view.children

import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXDrawerImpl
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview.ObservableScrollView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview.ScrollViewListener

import kotlin.math.abs
import kotlin.math.roundToInt

class DREDrawerLayoutContainer(context: VafContext, cache: DREViewCache) :
    GXContainer<GXContainerConfig?, DREDrawerLayoutAdapter>(
        context, cache
    ) {
    /**
     * Written from the direction string in updateNodeValue and passed to DREHVDrawerImpl when it
     * is configured; the branch choice itself uses drawerGravity instead.
     */
    var isVerticalDrawer = false
    /**
     * Scroll-based native drawer, used only when neither the vertical gravity nor the revamp
     * switch selects the layout path.
     */
    var gxDrawerImplOld: GXDrawerImpl? = null
    var dreHVDrawerImpl: DREHVDrawerImpl? = null
    /**
     * Reused buffer for getGlobalVisibleRect, shared by visiableWidth and onTouch so no Rect is
     * allocated per scroll or touch.
     */
    private val childVisibleRect = Rect()
    var itemContainer: GXItemContainer? = null
    /**
     * Touch-down coordinates kept until ACTION_UP to tell a tap from a drag.
     */
    private var mStartX = -1
    private var mStartY = -1
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Item type bound by the previous initChildren call; a repeat of the same type only refreshes
     * the existing view base.
     */
    var LastitemKey: Any = ""

    // default is right
    var drawerGravity = Gravity.RIGHT
    var childRef = ""
    /**
     * Only an explicit true unlocks dragging; false or null both take the locked branch in
     * initChildren.
     */
    var drawerDraggable: Boolean? = true
    var drawerWidth: Int? = null
    var drawerHeight: Int? = null
    /**
     * Open state as last reported by event, so repeated slide or scroll callbacks emit one event
     * per transition.
     */
    var lastIsOpen = false
    var lastOpenTime = 0L

    /**
     * 这个标记代表是否是手动点击打开
     */
    var isOpenByClick = false
    /**
     * Paired with lastOpenTime to drop a second close event within 500 ms of the previous one.
     */
    var lastCloseTime = 0L
    /**
     * Read once per container; when on, every direction uses the HVDrawerLayout path, not only top
     * and bottom.
     */
    private val enableDrawerLayout by lazy { DRERuntimeSwitch.isLifeCycleToggleOn("dre_view_drawer_ui_revamp_toggle") }

    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
        // Runs after the base binding so the drawer config is attached to the node that
        // updateNodeValue later reads as drawerConfigFinal.
        templateNodeInfo.bindTemplateDrawerConfigInfo()
    }

    /**
     * Reuses a native view already registered for this node path and only counts a new view in
     * totalViewCount when it has to construct one.
     */
    private fun createDrawerLayoutNativeView(context: Context) {
        if (templateNode != null) {
            dreHVDrawerImpl = mContext.viewManager.getNativeView(getNodePath()) as DREHVDrawerImpl?
        }
        if (DETAIL_TRACE) {
            Trace.beginSection("new GXDrawerImpl")
        }
        if (dreHVDrawerImpl == null) {
            mContext.pageContext.totalViewCount.andIncrement
            dreHVDrawerImpl = DREHVDrawerImpl(context)
        }
        if (DETAIL_TRACE) {
            Trace.endSection()
        }
        dreHVDrawerImpl?.setVerticalDrawer(isVerticalDrawer)
        dreHVDrawerImpl?.setDrawerListener(object : HVDrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // The 0.1 threshold filters small slides; an offset of exactly 0.1 triggers
                // neither call, and the lastIsOpen flag keeps each from repeating.
                val d = slideOffset.toDouble()
                if (d > 0.1) {
                    notifyOpen()
                }
                if (d < 0.1) {
                    notifyClose()
                }
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // Impression rebinding on open happens only while the impression toggle is off.
                if (!DRERuntimeSwitch.isLifeCycleToggleOn("dre_template_view_impression_toggle")) {
                    itemContainer?.viewBase?.checkAndRebindImpression()
                }
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
        dreHVDrawerImpl?.setVirtualView(this)
    }

    /**
     * Same reuse-or-create rule as the layout path; the scroll listener, overscroll and scrollbar
     * setup is posted to the UI thread through runScrollDrawerSetup.
     */
    private fun createScrollDrawerNativeView(context: Context) {
        if (templateNode != null) {
            gxDrawerImplOld = mContext.viewManager.getNativeView(nodePath) as GXDrawerImpl?
        }
        if (DETAIL_TRACE) {
            Trace.beginSection("new GXDrawerImpl")
        }
        if (gxDrawerImplOld == null) {
            mContext.pageContext.totalViewCount.andIncrement
            gxDrawerImplOld = GXDrawerImpl(context)
        }
        if (DETAIL_TRACE) {
            Trace.endSection()
        }
        gxDrawerImplOld?.setVirtualView(this)
        ThreadUtils.runOnUiThread( {
            runScrollDrawerSetup( this@DREDrawerLayoutContainer)
        })
    }

    /**
     * Scroll path: scrolling back to x 0 hides the child, then descendant focus is blocked and
     * cleared and the soft keyboard is hidden using the drawer's window token, so an input inside
     * the closed drawer keeps neither focus nor keyboard.
     */
    fun closeDrawer() {
        // 顶部、底部侧边栏，采用HVDrawerLayout实现
        if (isVerticalDrawerLayout || enableDrawerLayout) {
            dreHVDrawerImpl?.closeDrawers()
        } else {
            gxDrawerImplOld?.smoothScrollTo(0, 0)
            gxDrawerImplOld?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            gxDrawerImplOld?.isFocusableInTouchMode = true
            gxDrawerImplOld?.clearFocus()
            gxDrawerImplOld?.apply {
                (this@DREDrawerLayoutContainer.context.applicationContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    override fun createNativeView(context: Context) {
        if (!isVerticalDrawerLayout && !enableDrawerLayout) {
            createScrollDrawerNativeView(context)
        } else {
            createDrawerLayoutNativeView(context)
        }
    }

    override fun getNativeView(): View? {
        return if (isVerticalDrawerLayout || enableDrawerLayout) {
            dreHVDrawerImpl
        } else {
            gxDrawerImplOld
        }
    }

    /**
     * Width in pixels of the first child's on-screen visible rect, or 0 when it is off-screen or
     * missing; with the child 400 wide and 100 scrolled into view this gives 100.
     */
    val visiableWidth: Int
        get() {
            firstVVChild?.let {
                val result = it.getGlobalVisibleRect(childVisibleRect)
                if (result) {
                    return childVisibleRect.right - childVisibleRect.left
                }
            }
            return 0
        }

    private val isVerticalDrawerLayout: Boolean
        get() = drawerGravity == Gravity.TOP || drawerGravity == Gravity.BOTTOM

    /**
     * Looks only inside gxDrawerImplOld, so on the HVDrawerLayout path this is null and
     * visiableWidth is 0.
     */
    val firstVVChild: View?
        get() {
            return (gxDrawerImplOld?.children?.firstOrNull() as? GXItemContainer)?.children?.firstOrNull()
        }

    /**
     * The event is still passed to the base class, but it is reported handled only while more than
     * 50 pixels of the child are visible.
     */
    override fun handleEvent(type: Int, code: Int): Boolean {
        super.handleEvent(type, code)
        return visiableWidth > 50
    }

    val heightOfUI: Int?
        get() = itemContainer?.height

    val widthOfUI: Int?
        get() = itemContainer?.width

    val xOfUI: Int?
        get() = itemContainer?.left

    val yOfUI: Int?
        get() = itemContainer?.top

    /**
     * Creates the native view if needed, then binds the adapter's single item: a repeated item
     * type only refreshes its view base, otherwise the item container is fetched from the async
     * creator or built, filled from the bound view base or registered with taskManager to be
     * filled later, and attached to the active drawer.
     */
    fun initChildren() {
        createNativeViewIfNeeded()
        bindingAdapter?.let { binding ->
            if (binding.getItemCount() > 1) {
                // More than one item is only reported; binding continues with the adapter's
                // itemType.
                ExceptionReporter.report(Exception("Drawer only support one child"))
            }
            if (binding.itemType == LastitemKey) {
                // Prefers an already bound view base, then one queued under this key; when neither
                // exists the container is handed to taskManager so the view base can be attached
                // once it is ready.
                var viewBase = taskManager.getBindViewBase(binding.itemType)
                if (viewBase == null) {
                    viewBase = taskManager.consumeByKey(binding.itemType)
                }
                if (viewBase == null) {
                    taskManager.updateContainer(binding.itemType, itemContainer)
                }
                if (viewBase != null) {
                    viewBase.updateViewForSubTree()
                }
                return
            }
            if (itemContainer == null) {
                itemContainer = mContext.viewManager.viewFactory.asyncViewCreator.getView(GXItemContainer::class.java) as GXItemContainer?
            }
            if (itemContainer == null) {
                if (DETAIL_TRACE) {
                    Trace.beginSection("new GXItemContainer")
                }
                itemContainer = GXItemContainer(context.applicationContext)
                if (DETAIL_TRACE) {
                    Trace.endSection()
                }
            }
            val container = itemContainer!!
            container.setTag(R.id.DRE_ITEM_KEY, binding.itemType)
            val viewBase = taskManager.getBindViewBase(binding.itemType)
            // Three cases: an empty container gets a prepared inner view for the view base, no
            // view base defers to taskManager, and an already filled container swaps in the new
            // view base.
            if (container.innerView == null && viewBase != null) {
                val view =
                    mContext.containerService.prepareContainerForViewBase(viewBase)
                itemContainer?.setInnerView(view)
                itemContainer?.viewBase = viewBase
                viewBase.updateViewForSubTree()
            } else if (viewBase == null) {
                taskManager.updateContainer(binding.itemType, itemContainer)
            } else {
                itemContainer?.updateViewBase(viewBase)
            }
            if (!isVerticalDrawerLayout && !enableDrawerLayout) {
                gxDrawerImplOld?.removeAllViews()
                gxDrawerImplOld?.addItem(container)
                // Left padding of one screen width keeps the child off-screen at scroll x 0, so
                // opening means scrolling right by the child's width; the black background starts
                // at alpha 1 and the scroll listener darkens it as the child appears.
                gxDrawerImplOld?.children?.firstOrNull()?.apply {
                    this.setPadding(resources.displayMetrics.widthPixels, 0, 0, 0)
                    this.background = ColorDrawable(Color.BLACK).mutate()
                    this.background.alpha = 1
                }
            } else {
                // Removes only earlier item containers, so content views moved into the drawer by
                // a previous call stay, and a remaining child marks the drawer as already wrapping
                // content.
                dreHVDrawerImpl?.children?.filter { it is GXItemContainer }?.toList()?.forEach { dreHVDrawerImpl?.removeView(it) }
                val wrapped = (dreHVDrawerImpl?.childCount ?: 0) > 0
                // The drawer child is sized from the view base's layout result when present,
                // otherwise wraps its content; in both cases the gravity places it on the
                // configured edge.
                if (itemContainer?.viewBase != null) {
                    val result = itemContainer?.viewBase!!.layoutResult
                    if (result != null) {
                        itemContainer?.layoutParams = HVDrawerLayout.LayoutParams(result.width, result.height, drawerGravity)
                    }
                } else {
                    itemContainer?.layoutParams = HVDrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, drawerGravity)
                }
                dreHVDrawerImpl?.addView(container)
                // With no child reference the drawer takes its parent's place: the parent moves
                // inside the drawer at index 0 and the drawer is inserted at index 0 of the
                // grandparent, so the content sits below the drawer child.
                if (TextUtils.isEmpty(childRef) && !wrapped) {
                    val paretnParent = dreHVDrawerImpl?.parent?.parent
                    if (paretnParent is ViewGroup && dreHVDrawerImpl?.parent is ViewGroup) {
                        val parent = dreHVDrawerImpl?.parent as ViewGroup
                        parent.removeView(dreHVDrawerImpl)
                        paretnParent.removeView(parent)
                        dreHVDrawerImpl?.addView(parent, 0)
                        paretnParent.addView(dreHVDrawerImpl, 0)
                    }
                } else if (!wrapped) {
                    // find ref view and add to drawer view, draw on that view
                    val refView = dreHVDrawerImpl?.virtualView?.parent?.findNodeByRef(childRef)
                    if (refView != null) {
                        // When the referenced node is this container's own parent, the parent's
                        // native view is moved into the drawer and the drawer takes its place in
                        // the grandparent.
                        if (refView == dreHVDrawerImpl?.virtualView?.parent) {
                            val refParent = refView.nativeView
                            if (refParent != null) {
                                if (refParent is ViewGroup) {
                                    refParent.removeView(dreHVDrawerImpl)
                                }
                                if (refParent.parent != null && refParent.parent is ViewGroup) {
                                    val grandParent = refParent.parent as ViewGroup
                                    grandParent.removeView(refParent)
                                    dreHVDrawerImpl?.addView(refParent, 0)
                                    grandParent.addView(dreHVDrawerImpl)
                                }
                            }
                        } else if (refView.parent != null && refView.parent == dreHVDrawerImpl?.virtualView?.parent) {
                            val level0 = refView.parent.nativeView
                            if (level0 is ViewGroup) {
                                val level1 = level0 as ViewGroup
                                level1.removeView(dreHVDrawerImpl)
                                level1.addView(dreHVDrawerImpl, 0)
                                level1.removeView(refView.nativeView)
                                dreHVDrawerImpl?.addView(refView.nativeView, 0)
                            }
                        }
                    }
                }
                // drawer draggable is false,lock drawer
                if (drawerDraggable == true) {
                    dreHVDrawerImpl?.setDrawerLockMode(0)
                } else {
                    dreHVDrawerImpl?.setDrawerLockMode(1, drawerGravity)
                }
            }
            // Recorded only after a full bind, so the early-return branch applies to later calls
            // with the same item type.
            LastitemKey = binding.itemType
        }
    }

    /**
     * Emits event 32 only after a recorded open and more than 500 ms after the last close.
     */
    fun notifyClose() {
        if (lastIsOpen && System.currentTimeMillis() - lastCloseTime > 500L) {
            mContext.eventManager.emitEvent(32, EventData.obtainData(mContext, this))
            lastCloseTime = System.currentTimeMillis()
            lastIsOpen = false
        }
    }

    /**
     * Emits event 31 with actionSource 1 when opened through show() and 0 otherwise; the click
     * flag is cleared only when the event is actually emitted.
     */
    fun notifyOpen() {
        if (!lastIsOpen && System.currentTimeMillis() - lastOpenTime > 500L) {
            val data = EventData.obtainData(mContext, this)
            val actionSourceParam = if (isOpenByClick) 1 else 0
            data.paramMap["actionSource"] = actionSourceParam
            mContext.eventManager.emitEvent(31, data)
            lastOpenTime = System.currentTimeMillis()
            lastIsOpen = true
            isOpenByClick = false
        }
    }

    /**
     * Never consumes the event; the layout path leaves gestures to the drawer widget, and the
     * scroll path forwards the down event to the scroll view itself.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (isVerticalDrawerLayout || enableDrawerLayout) {
            // HVDrawerLayout自己实现
            return false
        } else {
            if (event == null) {
                return false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    gxDrawerImplOld?.onTouchEvent(event)
                    mStartX = event.x.toInt()
                    mStartY = event.y.toInt()
                }
                // A release counts as a tap outside the child when it started left of the child's
                // visible rect and moved less than SLOP on both axes, and such a tap closes the
                // drawer.
                MotionEvent.ACTION_UP -> if (gxDrawerImplOld != null) {
                    val lastChild = firstVVChild ?: return false
                    lastChild.getGlobalVisibleRect(childVisibleRect)
                    if (mStartX < childVisibleRect.left) {
                        if (abs(event.x - mStartX) < VafContext.SLOP) {
                            if (abs(event.y - mStartY) < VafContext.SLOP) {
                                closeDrawer()
                            }
                        }
                    }
                }
                else -> {
                }
            }
            return false
        }
    }

    /**
     * On the layout path the configured drawer size is written to the Yoga node before the base
     * class finishes the bind, so the following layout uses it.
     */
    override fun onVirtualNodeBindFinished(onCreate: Boolean) {
        if (isVerticalDrawerLayout || enableDrawerLayout) {
            drawerWidth?.let {
                mLayoutParams.yogaNode.setWidth(it.toFloat())
            }
            drawerHeight?.let {
                mLayoutParams.yogaNode.setHeight(it.toFloat())
            }
        }
        super.onVirtualNodeBindFinished(onCreate)
    }

    /**
     * Scroll path: when no child exists yet, initChildren builds one, but the local child stays
     * null so this call does not scroll; otherwise it scrolls by the child's measured width and
     * lets descendants take focus.
     */
    fun openDrawer() {
        if (isVerticalDrawerLayout || enableDrawerLayout) {
            dreHVDrawerImpl?.openDrawer(drawerGravity)
        } else {
            val child = firstVVChild
            if (child == null) {
                initChildren()
            }
            child?.also { goChild ->
                gxDrawerImplOld?.smoothScrollTo(goChild.measuredWidth, 0)
                gxDrawerImplOld?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                gxDrawerImplOld?.isFocusableInTouchMode = true
            }
        }
    }

    override fun setAdapterToNative() {}
    override fun setLayoutManager() {}
    override fun parseContainerConfig(): Boolean {
        // Fixes direction to 0 regardless of the template config and returns false.
        direction = 0
        return false
    }

    override fun setPaddingAndSpacing() {}
    /**
     * The cast follows the current gravity and switch, so the view supplied must match the branch
     * createNativeView would pick.
     */
    override fun setNativeView(view: View?) {
        if (isVerticalDrawerLayout || enableDrawerLayout) {
            dreHVDrawerImpl = view as DREHVDrawerImpl?
        } else {
            gxDrawerImplOld = view as GXDrawerImpl?
        }
    }

    /**
     * When optimized rendering is on, the drawer config is updated from the change map first so
     * the fields below read the new values.
     */
    override fun updateNodeValue(changeMap: PropertyMap?) {
        super.updateNodeValue(changeMap)
        // 如果有新属性变化，则实时更新
        if (mContext.optRender() && changeMap != null) {
            templateNode.drawerConfigFinal?.update(changeMap)
        }
        val gravity = templateNode?.drawerConfigFinal?.drawerDirection
        childRef = templateNode?.drawerConfigFinal?.childRef ?: ""
        drawerHeight = templateNode?.drawerConfigFinal?.drawerHeight?.valueFloat?.toInt()
        drawerWidth = templateNode?.drawerConfigFinal?.drawerWidth?.valueFloat?.toInt()
        drawerDraggable = templateNode?.drawerDraggable
        // An unrecognized direction string leaves drawerGravity and isVerticalDrawer at their
        // previous values.
        if (gravity != null) {
            when (gravity) {
                "top" -> {
                    isVerticalDrawer = true
                    drawerGravity = Gravity.TOP
                }
                "bottom" -> {
                    isVerticalDrawer = true
                    drawerGravity = Gravity.BOTTOM
                }
                "left" -> {
                    isVerticalDrawer = false
                    drawerGravity = Gravity.LEFT
                }
                "right" -> {
                    isVerticalDrawer = false
                    drawerGravity = Gravity.RIGHT
                }
            }
        }
    }

    override fun setOnTouchListenerNullWhenActionDataNotSet(): Boolean {
        return false
    }

    /**
     * Closing is posted to the UI thread because it scrolls or moves native views.
     */
    fun hidden() {
        ThreadUtils.runOnUiThread {
            runHiddenAction(this@DREDrawerLayoutContainer)
        }
    }

    /**
     * Opening goes through runShowAction, which marks the open as a click so notifyOpen reports
     * actionSource 1.
     */
    fun show() {
        ThreadUtils.runOnUiThread {
            runShowAction(this@DREDrawerLayoutContainer)
        }
    }

    override fun createAdapter(): DREDrawerLayoutAdapter {
        return DREDrawerLayoutAdapter(this)
    }
    /**
     * Kept in a field so removeCallbacks can match the same instance and cancel the pending snap.
     */
    val idleRunnable = Runnable({ runIdleAction(this@DREDrawerLayoutContainer) })

    companion object {
        private fun runShowAction(container: DREDrawerLayoutContainer) {
            container.isOpenByClick = true
            container.openDrawer()
        }
        internal fun runHiddenAction(container: DREDrawerLayoutContainer) {
            container.closeDrawer()
        }
        // Snaps the scroll drawer after scrolling stops: more than half the child visible opens
        // it, any smaller visible part closes it, and nothing happens at 0 or while the native
        // view is detached; with a 400 pixel child, 250 visible opens and 150 closes.
        private fun runIdleAction(container: DREDrawerLayoutContainer) {
            val nativeView = container.nativeView
            if (nativeView != null && !nativeView.isAttachedToWindow) {
                return
            }
            container.context ?: return
            val firstChild = container.firstVVChild ?: return
            val width = container.visiableWidth
            if (width > firstChild.measuredWidth / 2) {
                container.openDrawer()
            } else if (width > 0) {
                container.closeDrawer()
            }
        }

        // Wires the scroll drawer's listener: each scroll delays the idle snap, reports open or
        // close and sets the dim level; lifting the finger snaps at once.
        internal fun runScrollDrawerSetup(container: DREDrawerLayoutContainer) {
            container.gxDrawerImplOld?.overScrollMode = View.OVER_SCROLL_NEVER
            container.gxDrawerImplOld?.background?.alpha = 1
            container.gxDrawerImplOld?.setScrollViewListener(object : ScrollViewListener {
                override fun onScrollChanged(
                    scrollView: ObservableScrollView?,
                    x: Int,
                    y: Int,
                    oldx: Int,
                    oldy: Int
                ) {
                    // Restarting the 300 ms delay on each scroll runs the snap only once scrolling
                    // pauses.
                    container.uiHandler.removeCallbacks(container.idleRunnable)
                    container.uiHandler.postDelayed(container.idleRunnable, 300)
                    val child = container.firstVVChild ?: return
                    val width = container.visiableWidth
                    // The visible fraction of the child; 0 over 0 gives NaN, which fails both
                    // comparisons and returns before the alpha step.
                    val radio = width * 1.0 / child.measuredWidth
                    if (radio > 0.1) {
                        container.notifyOpen()
                    }
                    if (radio < 0.1) {
                        container.notifyClose()
                    }
                    if (radio.isNaN()) return
                    // Background alpha goes up to 60 percent of 255; a half-visible child gives
                    // 0.5 times 0.6 times 255, which rounds to 77.
                    val alpha = (radio * 0.6 * 255).roundToInt()
                    if (alpha < 255) {
                        container.gxDrawerImplOld?.children?.firstOrNull()?.background?.alpha =
                            alpha
                    }
                }

                override fun onFingerUp() {
                    container.uiHandler.removeCallbacks(container.idleRunnable)
                    // Cancels the pending delayed snap and runs it right away so the drawer
                    // settles as soon as the finger lifts.
                    container.idleRunnable.run()
                }
            })
            container.gxDrawerImplOld?.isHorizontalScrollBarEnabled = false
        }
    }
}
