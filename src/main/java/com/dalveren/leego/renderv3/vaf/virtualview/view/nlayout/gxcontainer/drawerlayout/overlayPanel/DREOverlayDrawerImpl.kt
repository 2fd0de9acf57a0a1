/*
 * Runs a vertical overlay drawer that holds one drawer child at one of three stops: PACK_UP at
 * minOffset, INITIAL at initialOffset and EXPAND at maxOffset. setOverlayPanelConfig stores the
 * offsets on its first call and starts initializeDrawerState, which finds the drawer child,
 * derives the navigation bar height and places the drawer without animation. Later,
 * updateStateValue and moveToState change an offset or the target stop, and setDrawerToState turns
 * the stop into a pixel offset. Touch handling works through flags set in onInterceptTouchEvent,
 * read in dispatchTouchEvent and onTouchEvent, and reset on UP or CANCEL; vertical swipes and taps
 * on the drawer move it up one stop. Every call to moveToState, including those made by gestures,
 * emits a state-changed event through the bound node's event manager.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewDebug
import android.view.WindowManager
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXOverlayPanelConfig
import com.dalveren.leego.utils.ScreenUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Implements IContainer so the virtual-view layer can bind a DREViewBase node with setVirtualView
 * and get this layout back as the holder view.
 */
class DREOverlayDrawerImpl(context: Context) : HVOverLayPanelLayout(context), IContainer<DREViewBase> {
    var mNode: DREViewBase? = null
    /**
     * Changes only in setDrawerToState and in the INITIAL reset inside updateStateValue; the touch
     * methods branch on it, with PACK_UP taking a separate path.
     */
    private var currentState: DrawerShowStatus = DrawerShowStatus.INITIAL
    /**
     * The next three offsets are used unchanged for the PACK_UP, EXPAND and INITIAL stops, and
     * calculateTargetOffset turns them into pixel positions; each defaults to 0 when the config
     * leaves it unset.
     */
    private var minOffset = 0f
    private var maxOffset = 0f
    /**
     * Feeds only the scrim gradient, which runs from this offset down to minOffset while the
     * drawer is packed up.
     */
    private var maskTopOffset = 0f
    private var initialOffset = 0f
    private var drawerView: View? = null
    private var mLastMotionX = 0f
    private var mLastMotionY = 0f
    /**
     * Becomes true only after the posted body has found a drawer child; until then each
     * setOverlayPanelConfig call overwrites the offsets and posts another initialization.
     */
    private var isInitialized = false
    private var mCurrentTouchedView: View? = null
    /**
     * The Y position at DOWN; the vertical travel since DOWN is compared against mTouchSlop to
     * detect a drag.
     */
    private var mInitialTouchY = 0f
    /**
     * Set when a MOVE lands on a different top child (or on no child) than the one hit at DOWN;
     * while set, dispatchTouchEvent and onTouchEvent report the event as consumed.
     */
    private var mIsCrossRegion = false
    private var mTouchSlop = 0
    /**
     * While true, calculateTargetOffset subtracts mNavigationBarHeight from the EXPAND and INITIAL
     * targets.
     */
    private var mShouldSubtractNavBar = false
    /**
     * The next three fields record the DOWN position and time for tap detection while the drawer
     * is packed up.
     */
    private var mTouchDownX = 0f
    private var mTouchDownY = 0f
    private var mTouchDownTime = 0L
    /**
     * Set on the first MOVE past the slop, so each gesture can move the drawer at most once.
     */
    private var mIsDragging = false
    /**
     * Marks a gesture that onInterceptTouchEvent has claimed; the dispatch and touch methods then
     * consume the remaining MOVE events.
     */
    private var mIsGestureHandled = false
    /**
     * Set when initialization opens the drawer straight to EXPAND because initialOffset equals
     * maxOffset; updateStateValue uses it to fall back to INITIAL once.
     */
    private var isInitUpdateState = false

    init {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // 默认情况下，我们假设大多数设备都有原生导航栏
        mShouldSubtractNavBar = true
    }

    fun initializeDrawerState() {
        // The body runs later on the UI thread through post, so the child lookup and measurements
        // take place after the current configuration call has returned.
        post {
            // 查找 Drawer View
            this.drawerView = findDrawerView()

            if (this.drawerView != null) {

                // Fills mAppDisplayHeight from the default display's app metrics; on failure the
                // error is reported and the previous value (0 at first) is kept.
                getDisplayMetrics()

                // The real height includes the system bars; if it cannot be read, the app screen
                // height is used instead, which makes the derived navigation bar height close to
                // or below zero.
                this.mRealDisplayHeight = kotlin.runCatching {
                    val realMetrics = DisplayMetrics()
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(realMetrics)
                    realMetrics.heightPixels
                }.getOrElse { ScreenUtils.getAppScreenHeight(context) }

                val statusBarHeight = StatusBarHelper.getStatusbarHeight(context)
                // Example: real 2400, app 2232 and status bar 88 give a navigation bar of 2400 -
                // 2232 - 88 = 80; a negative result is clamped to 0 on the next line.
                val calculatedNavHeight = this.mRealDisplayHeight - this.mAppDisplayHeight - statusBarHeight
                this.mNavigationBarHeight = max(0, calculatedNavHeight)
                //高度一样且大于0
                if (this.initialOffset == maxOffset && maxOffset > 0) {
                    val distance = DrawerShowStatus.EXPAND
                    setDrawerToState(distance, false)
                    sendOnStateChangedEvent(distance.ordinal, this.maxOffset)
                    isInitUpdateState = true
                } else {
                    setDrawerToState(DrawerShowStatus.INITIAL, false)
                }
                this.isInitialized = true
            }
        }
    }

    private fun findDrawerView(): View? {
        // Scans in index order, so if several children pass isDrawerView the lowest index wins.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (isDrawerView(child)) {
                return child
            }
        }
        return null
    }

    /**
     * Offsets are read from the config only before initialization; after it, the config is ignored
     * and the current stop is applied again with animation, so updateStateValue is the way to
     * change offsets later.
     */
    fun setOverlayPanelConfig(panelConfig: GXOverlayPanelConfig?) {
        if (!this.isInitialized) {
            this.minOffset = panelConfig?.minOffset?.valueFloat ?: 0f
            this.maxOffset = panelConfig?.maxOffset?.valueFloat ?: 0f
            this.maskTopOffset = panelConfig?.maskTopOffset?.valueFloat ?: 0f
            this.initialOffset = panelConfig?.initialOffset?.valueFloat ?: 0f
            initializeDrawerState()
        } else {
            setDrawerToState(currentState)
        }
    }

    /**
     * index is a DrawerShowStatus ordinal. Example: while at EXPAND,
     * updateStateValue(EXPAND.ordinal, 600f) sets maxOffset to 600 and animates the drawer there.
     * Updating any other stop only stores the value.
     */
    fun updateStateValue(index: Int, value: Float, needShowAnimation: Boolean = true) {
        // After the EXPAND shortcut in initialization, the first INITIAL update resets the stop to
        // INITIAL. The index check below then moves the drawer to the new initialOffset, for
        // example from maxOffset down to 300.
        if (isInitUpdateState && index == DrawerShowStatus.INITIAL.ordinal && initialOffset == maxOffset) {
            isInitUpdateState = false
            currentState = DrawerShowStatus.INITIAL
        }
        if (index == DrawerShowStatus.EXPAND.ordinal) {
            this.maxOffset = value
        } else if (index == DrawerShowStatus.PACK_UP.ordinal) {
            this.minOffset = value
        } else if (index == DrawerShowStatus.INITIAL.ordinal) {
            this.initialOffset = value
        }
        if (index == currentState.ordinal) {
            setDrawerToState(currentState, needShowAnimation)
        }
    }

    /**
     * A request for INITIAL with initialOffset >= maxOffset moves the drawer to EXPAND, while the
     * event still reports the INITIAL index and initialOffset; an unknown index moves nothing but
     * still emits an event with offset 0.
     */
    fun moveToState(index: Int, needShowAnimation: Boolean = true) {
        if (index == DrawerShowStatus.EXPAND.ordinal) {
            setDrawerToState(DrawerShowStatus.EXPAND, needShowAnimation)
        } else if (index == DrawerShowStatus.PACK_UP.ordinal) {
            setDrawerToState(DrawerShowStatus.PACK_UP, needShowAnimation)
        } else if (index == DrawerShowStatus.INITIAL.ordinal) {
            if (this.initialOffset >= maxOffset) {
                setDrawerToState(DrawerShowStatus.EXPAND, needShowAnimation)
            } else {
                setDrawerToState(DrawerShowStatus.INITIAL, needShowAnimation)
            }
        }
        sendOnStateChangedEvent(
            index,
            when (index) {
                DrawerShowStatus.EXPAND.ordinal -> maxOffset
                DrawerShowStatus.PACK_UP.ordinal -> minOffset
                DrawerShowStatus.INITIAL.ordinal -> initialOffset
                else -> 0f
            }
        )
    }

    /**
     * Used by the gesture code; it always animates and always emits the state event.
     */
    private fun moveToState(currentState: DrawerShowStatus) {
        moveToState(currentState.ordinal)
    }

    private fun getBaseOffset(status: DrawerShowStatus): Float {
        return when (status) {
            DrawerShowStatus.PACK_UP -> minOffset
            DrawerShowStatus.EXPAND -> maxOffset
            DrawerShowStatus.INITIAL -> initialOffset
        }
    }

    /**
     * Example: maxOffset 800 with a navigation bar of 80 gives 720 for EXPAND, and minOffset 100
     * gives 100 for PACK_UP; INITIAL 50 would give -30 and is clamped to 0.
     */
    private fun calculateTargetOffset(status: DrawerShowStatus): Float {
        val base = getBaseOffset(status)
        val subtract = when (status) {
            DrawerShowStatus.EXPAND -> mShouldSubtractNavBar
            DrawerShowStatus.INITIAL -> mShouldSubtractNavBar
            DrawerShowStatus.PACK_UP -> false
        }
        val result = if (subtract) base - mNavigationBarHeight else base
        return max(0f, result)
    }

    /**
     * Does nothing, not even updating currentState, when no drawer child was found.
     */
    private fun setDrawerToState(currentState: DrawerShowStatus, needShowAnimation: Boolean = true) {
        val targetOffset = calculateTargetOffset(currentState)
        val targetView = drawerView
        if (targetView != null) {
            if (!needShowAnimation) {
                setDrawerViewOffsetPxImmediately(targetView, targetOffset)
            } else {
                setDrawerViewOffsetPx(targetView, targetOffset)
            }
            this@DREOverlayDrawerImpl.currentState = currentState
            // The gradient uses two fixed colors between maskTopOffset and minOffset, and it is
            // switched off for every other stop.
            if (this.currentState == DrawerShowStatus.PACK_UP) {
                setDrawerScrimGradientEnabled(true)
                setDrawerScrimGradientColors(
                    Color.parseColor("#33FFFFFF"),
                    Color.parseColor("#CCFFFFFF"),
                    maskTopOffset,
                    minOffset
                )
            } else {
                setDrawerScrimGradientEnabled(false)
            }
        }
    }

    // 辅助方法：判断触摸点是否在子视图范围内
    private fun isPointInView(x: Int, y: Int, view: View): Boolean {
        // Bounds are inclusive and use the layout positions left/top/right/bottom, so any
        // translation applied to a child is not counted.
        return x >= view.left && x <= view.right && y >= view.top && y <= view.bottom
    }

    // 辅助方法：查找指定坐标下的最顶层子视图
    private fun findTopChildUnder(x: Int, y: Int): View? {
        // 遍历子视图，从最后一个（最上层）开始
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            // 仅处理可见视图
            if (child.visibility == VISIBLE) {
                // 判断触摸点是否在子视图范围内
                if (isPointInView(x, y, child)) {
                    return child
                }
            }
        }
        return null
    }

    /**
     * super.onTouchEvent runs first for every event, so the base layout always sees the event even
     * when this method returns its own value.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val superHandled = super.onTouchEvent(event)
        val action = event.actionMasked
        val x = event.x
        val y = event.y

        // 当底部滑出组件完全滑出时, 点击底部区域让底部组件上滑展开
        if (currentState == DrawerShowStatus.PACK_UP) {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchDownX = x
                    mTouchDownY = y
                    mTouchDownTime = System.currentTimeMillis()
                    mInitialTouchY = y
                    mCurrentTouchedView = findTopChildUnder(x.toInt(), y.toInt())
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = y - mInitialTouchY
                    // Only upward travel counts here (dy < 0). Example: slop 16, DOWN at y 500 and
                    // MOVE at y 480 give dy -20, which moves the drawer to INITIAL.
                    if (abs(dy) > mTouchSlop && dy < 0) {
                        moveToState(DrawerShowStatus.INITIAL)
                    }
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    val duration = System.currentTimeMillis() - mTouchDownTime

                    val distance = sqrt(
                        (x - mTouchDownX).toDouble().pow(2.0) +
                                (y - mTouchDownY).toDouble().pow(2.0)
                    ).toFloat()

                    // Example: a finger that moves 6 px in x and 8 px in y covers a distance of
                    // exactly 10, which is not a tap; a tap needs under 10 px and under 200 ms.
                    if (distance < 10f && duration < 200L) {
                        moveToState(DrawerShowStatus.INITIAL)
                    }

                    mCurrentTouchedView = null
                    mIsDragging = false
                    return true // 返回 true 以消费事件
                }
                MotionEvent.ACTION_CANCEL -> {
                    mCurrentTouchedView = null
                    mIsDragging = false
                    return true
                }
            }
            return true
        }

        // Outside PACK_UP, the result from super is returned, except that MOVE events are consumed
        // once a region crossing or a claimed gesture has been flagged.
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mLastMotionX = x
                mLastMotionY = y
                mInitialTouchY = y
                mCurrentTouchedView = findTopChildUnder(x.toInt(), y.toInt())
            }

            MotionEvent.ACTION_MOVE -> {
                // a. 如果已跨出起始区域，消费
                if (mCurrentTouchedView != null && mIsCrossRegion) {
                    return true
                }

                // b. 如果已被拦截，消费
                if (mIsGestureHandled) {
                    return true
                }
            }

            // Resets every gesture flag so the next DOWN starts clean, whatever happened in this
            // sequence.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mCurrentTouchedView = null
                mIsCrossRegion = false
                mIsDragging = false
                mIsGestureHandled = false
            }
        }

        return superHandled
    }

    /**
     * super.dispatchTouchEvent always runs first, so children and onInterceptTouchEvent see each
     * event. This method changes only the value it returns. With a null event, action is null and
     * no branch matches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        if (ToggleManager.fixRepeatClickToggle) {
            val result = super.dispatchTouchEvent(ev)

            val action = ev?.actionMasked
            val x = ev?.x
            val y = ev?.y

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    val topView = if (x != null && y != null) findTopChildUnder(x.toInt(), y.toInt()) else null

                    if (topView != null) {
                        if (isDrawerView(topView)) {
                            val isOpen = isDrawerOpen(topView)
                            return result
                        } else if (isContentView(topView)) {
                            return result
                        }
                    }
                    return result
                }
                MotionEvent.ACTION_MOVE -> {
                    // 已由事件序列的第一个事件 DOWN 决定转发权
                    // ViewGroup 的 dispatchTouchEvent 默认会转发所有后续 MOVE 事件
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 同样，事件已被转发，UP/CANCEL 事件
                    // 会转发到第一个 DOWN 事件锁定的那个子 View
                }
            }

            // Only MOVE, UP and CANCEL reach here, because DOWN returns early. The flags were
            // already updated by onInterceptTouchEvent during the super call above for this same
            // event.
            if (mIsCrossRegion || mIsGestureHandled) {
                return true
            }

            return result
        }

        // 1. 父类 (ViewGroup) 的 dispatchTouchEvent 默认行为是：
        //    命中测试，DOWN 时找到最顶层的子 View，并 MOVE/UP 事件转发给这个子 View。
        val result = super.dispatchTouchEvent(ev)

        // 2. 自定义拦截逻辑
        val action = ev?.actionMasked
        val x = ev?.x
        val y = ev?.y

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val topView = if (x != null && y != null) findTopChildUnder(x.toInt(), y.toInt()) else null

                if (topView != null) {
                    if (isDrawerView(topView)) {
                        val isOpen = isDrawerOpen(topView)
                        if (isOpen) {
                            // Drawer 打开时：
                            // 允许父类 (ViewGroup) 默认转发，以触发拖拽动画。
                            return result
                        } else {
                            // Drawer 关闭时 (isOpen == false)：
                            // 绕过此 Drawer，需要向下传递 (以便"外面的顶层View"能接收)，
                            // 调用 super.dispatchTouchEvent 将事件传递给后面的 View。
                            return result
                        }
                    } else if (isContentView(topView)) {
                        // 绕过此蒙层，需要向下传递
                        // 调用 super.dispatchTouchEvent 将事件传递给后面的 View。
                        return result
                    }
                }
                return result
            }
            MotionEvent.ACTION_MOVE -> {
                // 已由事件序列的第一个事件 DOWN 决定转发权
                // ViewGroup 的 dispatchTouchEvent 默认会转发所有后续 MOVE 事件
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 同样，事件已被转发，UP/CANCEL 事件
                // 会转发到第一个 DOWN 事件锁定的那个子 View
            }
        }

        // 3. 已跨区域或手势已被处理时，消费事件
        if (mIsCrossRegion || mIsGestureHandled) {
            return true
        }

        return result
    }

    /**
     * Display.getMetrics gives the application display height, which leaves out some system
     * decoration, unlike the getRealMetrics value used for mRealDisplayHeight.
     */
    private fun getDisplayMetrics(){
        kotlin.runCatching {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            windowManager?.let {
                val outMetrics = DisplayMetrics()
                val d = it.getDefaultDisplay()
                d.getMetrics(outMetrics)
                mAppDisplayHeight = outMetrics.heightPixels
            }
        }.onFailure {
            ExceptionReporter.report(it)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 1. 先调用 super
        super.onInterceptTouchEvent(ev)
        val action = ev.actionMasked
        val x = ev.x
        val y = ev.y

        // With the toggle on, a drawer resting at INITIAL whose initialOffset equals maxOffset
        // never intercepts, so children receive the whole gesture.
        if (ToggleManager.fixRepeatClickToggle) {
            if (currentState == DrawerShowStatus.INITIAL && this.initialOffset == maxOffset) {
                return false
            }
        }

        // 2. 核心拦截逻辑
        when (action) {
            // DOWN clears the flags from any earlier gesture before recording the new touch
            // target.
            MotionEvent.ACTION_DOWN -> {
                mLastMotionX = x
                mLastMotionY = y
                mInitialTouchY = y

                // a. 记录最顶层的 View
                mCurrentTouchedView = findTopChildUnder(x.toInt(), y.toInt())
                mIsCrossRegion = false
                mIsGestureHandled = false
                mIsDragging = false

                // b. 检查 Drawer 是否打开
                if (mCurrentTouchedView != null && isDrawerView(mCurrentTouchedView!!) && isDrawerOpen(mCurrentTouchedView!!)) {
                    // c. DOWN: Drawer 打开时，仅在收起状态下消费事件 (返回 true)
                    // 避免事件穿透到下面的内容
                    return currentState == DrawerShowStatus.PACK_UP
                }

                // d. 蒙层点击拦截 (如果顶层就是内容View，则穿透)
                if (mCurrentTouchedView != null && isContentView(mCurrentTouchedView!!)) {
                    // 返回 false，表示不要拦截事件。
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // e. 首次移动超过一定阈值
                val dy = y - mInitialTouchY
                // The first move past the slop decides the gesture. Swiping up moves PACK_UP to
                // INITIAL or INITIAL to EXPAND and intercepts; swiping down at INITIAL intercepts
                // without moving; at EXPAND it only marks the gesture as handled.
                if (!mIsDragging && abs(dy) > mTouchSlop) {
                    mIsDragging = true

                    // f. 检查起始点是否是 Drawer
                    if (mCurrentTouchedView != null && isDrawerView(mCurrentTouchedView!!)) {
                        if (dy < 0) { // 上滑
                            // g. 收起或初始状态下拦截上滑，移动到下一个状态
                            when (currentState) {
                                DrawerShowStatus.PACK_UP -> {
                                    mIsGestureHandled = true
                                    moveToState(DrawerShowStatus.INITIAL)
                                    return true
                                }
                                DrawerShowStatus.INITIAL -> {
                                    mIsGestureHandled = true
                                    moveToState(DrawerShowStatus.EXPAND)
                                    return true
                                }
                                else -> {

                                }
                            }
                        } else if (dy > 0) { // 下滑
                            when (currentState) {
                                DrawerShowStatus.INITIAL -> {
                                    mIsGestureHandled = true
                                    return true
                                }
                                DrawerShowStatus.EXPAND -> {
                                    mIsGestureHandled = true
                                }
                                else -> {

                                }
                            }
                        }
                    }
                }

                // h. 检查拖拽是否跨出了 Drawer 区域
                if (mCurrentTouchedView != null) {
                    // 再次查找当前点下的最顶层View
                    val newTopView = findTopChildUnder(x.toInt(), y.toInt())
                    // Runs only when DOWN hit a child. Moving onto another child or onto empty
                    // space (null) counts as a crossing, and the rest of the gesture is
                    // intercepted.
                    if (newTopView != mCurrentTouchedView) {
                        mIsCrossRegion = true
                        return true // 拦截事件，禁止滑出
                    }
                }
            }
            // A plain tap on the drawer while packed up, with no gesture claimed, moves the drawer
            // to INITIAL and intercepts the UP.
            MotionEvent.ACTION_UP -> {
                // 收起状态下点击 Drawer (未触发手势)，移动到初始状态
                val handled = mCurrentTouchedView != null && isDrawerView(mCurrentTouchedView!!) &&
                        !mIsGestureHandled && currentState == DrawerShowStatus.PACK_UP
                if (handled) {
                    moveToState(DrawerShowStatus.INITIAL)
                }
                // i. 事件结束，重置标志
                mCurrentTouchedView = null
                mIsCrossRegion = false
                mIsDragging = false
                if (mIsGestureHandled) {
                    mIsGestureHandled = false
                }
                if (handled) {
                    return true
                }
            }
            // CANCEL clears the same flags as UP but never changes the drawer state.
            MotionEvent.ACTION_CANCEL -> {
                // i. 事件结束，重置标志
                mCurrentTouchedView = null
                mIsCrossRegion = false
                mIsDragging = false
                if (mIsGestureHandled) {
                    mIsGestureHandled = false
                }
            }
        }

        // j. 其他情况交给父类判断
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The parameters are built even without a node, but the event is emitted only when mNode and
     * its context exist. "state" holds the ordinal, and "currentOffset" holds the raw config
     * offset, before any navigation bar subtraction.
     */
    private fun sendOnStateChangedEvent(state: Int, currentOffset: Float) {
        val params = EventData.obtainData(mNode?.getContext(), mNode)
        params.paramMap["state"] = state
        params.paramMap["currentOffset"] = currentOffset
        mNode?.let {context ->
            context.getContext()?.let {
                // 抽屉状态变化事件
                it.eventManager?.emitEvent(52, params)
            }
        }
    }

    /**
     * These heights stay 0 until the posted initialization has run, so until then target offsets
     * are not reduced for the navigation bar.
     */
    private var mRealDisplayHeight = 0
    private var mAppDisplayHeight = 0
    private var mNavigationBarHeight = 0

    private fun hasNavigationBarResource(): Boolean {
        return context.resources.getIdentifier("navigation_bar_height", "dimen", "android") > 0
    }

    private fun hasHardwareNavigationKeys(): Boolean {
        return try {
            val resources = context.resources
            val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
            if (id > 0) {
                !resources.getBoolean(id)
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun checkHuaweiHardwareKeys(): Boolean {
        return try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            val v = get.invoke(c, "qemu.hw.mainkeys")
            "1" == v as? String
        } catch (e: Exception) {
            false
        }
    }

    private fun checkIfDeviceHasNavigationBar(): Boolean {
        val hasHardwareKeys = hasHardwareNavigationKeys()

        val realHeightValid = mRealDisplayHeight > 0 && mAppDisplayHeight > 0
        val realHeightIsGreater = realHeightValid && mRealDisplayHeight > mAppDisplayHeight

        val hasResource = hasNavigationBarResource()

        val manufacturer = Build.MANUFACTURER.lowercase()
        val skipCheckHuawei = !(manufacturer.contains("huawei") && checkHuaweiHardwareKeys())

        // 如果明确告知设备有硬件导航键，就认为没有导航栏
        return if (hasHardwareKeys && !realHeightIsGreater && !hasResource) {
            false
        } else {
            // 否则，根据其他条件判断是否有导航栏
            skipCheckHuawei
        }
    }

    private fun checkDeviceCapabilities() {
        mShouldSubtractNavBar = checkIfDeviceHasNavigationBar()
    }

    /**
     * The stored node supplies the event context in sendOnStateChangedEvent and the debug
     * properties below.
     */
    override fun setVirtualView(view: DREViewBase?) {
        mNode = view
    }

    override fun getVirtualView(): DREViewBase? {
        return mNode
    }

    override fun getHolderView(): View {
        return this
    }

    /**
     * Switches the base layout to vertical drawer mode.
     */
    override fun attachViews() {
        this.setVerticalDrawer(true)
    }

    /**
     * These properties appear in view-hierarchy debugging tools with category DRE; each reads from
     * the bound node and is null when no node is set.
     */
    @get:ViewDebug.ExportedProperty(category = "DRE")
    val layoutInfo: String?
        get() = mNode?.layoutInfo

    @get:ViewDebug.ExportedProperty(category = "DRE")
    val nodePath: String?
        get() = mNode?.nodePath

    @get:ViewDebug.ExportedProperty(category = "DRE")
    val notFlattenedReason: String?
        get() = mNode?.notFlattenedReason

    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        return false
    }

    override fun destroy() {
    }

    companion object {
        private const val TAG = "DREOverlayDrawerImpl"
    }
}
