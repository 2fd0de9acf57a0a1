/*
 * Waits for the pager to settle, then shows a tip popup anchored to a tab and schedules a return
 * to another page. On the first idle state it builds a ShowTabGuideRunnable for pageIndex. It
 * attaches a dismiss listener that removes that runnable from the pager's queue, stores the popup
 * on the tab view and highlights the tab at tabIndex. GuidePageFinder is then given the tab's
 * custom view as anchor. Its onFound fills and measures the popup, places it below or above the
 * anchor within the screen margins, aligns the arrow and posts the runnable. The shared cancel
 * flag is rechecked before each of these steps.
 */
package com.ixbevo.dynamic.render.view.tab

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.a_2
import androidx.camera.core.w1
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.beeasy.toppay.R
import com.ixbevo.dynamic.guide.highlight.GuideConfig
import com.ixbevo.dynamic.guide.highlight.GuidePageFinder
import com.ixbevo.dynamic.render.view.tab.popup.TabPopupWindow
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.jvm.internal.Ref

class TabGuideScrollListener(
    private val tabView: TabView,
    private val tabIndex: Int,
    private val pageIndex: Int,
    private val isCancel: Ref.BooleanRef,
    private val hasCallbackFlowEnd: Ref.BooleanRef,
    private val onFlowEnd: (Boolean) -> Unit,
    private val shown: Ref.BooleanRef,
    private val contentView: View,
    private val recyclerView: RecyclerView,
    private val message: String
) : ViewPager.SimpleOnPageChangeListener() {

    /**
     * Makes the guide run once per listener, even though the pager reaches the idle state many
     * times.
     */
    private var handled = false
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (handled) return
            handled = true
            tabView.viewPager.post(
                w1(12, tabView, this)
            )
            
            // Built before the popup so that the dismiss listener can remove this same instance if
            // the popup closes before the delay ends.
            val showTabGuideRunnable = ShowTabGuideRunnable(
                tabView, pageIndex, isCancel, hasCallbackFlowEnd, onFlowEnd, shown
            )
            
            val tipPopupWindow = TabPopupWindow(tabView.context).apply {
                setOnDismissListener(GuideDismissListener(tabView, showTabGuideRunnable))
            }
            tabView.popupWindow = tipPopupWindow
            tabView.tabLayout.getTabAt(tabIndex)?.let { tab ->
                tabView.updateTabSelectStyle(tab, true)
                // Skips the tip when tabIndex is beyond the adapter's page count or the guide has
                // been cancelled; the tab keeps its selected style either way.
                if (tabIndex < tabView.adapter.count && !isCancel.element) {
                    val customTabView = tab.customView
                    if (customTabView != null) {
                        val distance = a_2.i(TabView.TIPS_DISTANCE_DP)

                        // The anchor is supplied directly through dynamicItemViewResolver. If
                        // onFailed runs, only a log line is written and the return runnable is
                        // never posted.
                        GuidePageFinder(
                            modal = contentView as ViewGroup,
                            rv = recyclerView,
                            changePadding = true,
                            timeout = GuideConfig.findViewTimeout(),
                            viewTag = "",
                            dynamicItemViewResolver = { customTabView }, // 锚点已知，直接返回
                            onFound = { anchorView ->
                                if (!isCancel.element) {
                                    // If the popup was cleared meanwhile, nothing is shown, but
                                    // shown is still set and the return is still scheduled.
                                    tabView.popupWindow?.let { popupWindow ->
                                        val tipContentView = popupWindow.contentView
                                        val tvHint = tipContentView.findViewById<TextView>(R.id.tv_hint)
                                        val arrowUp = tipContentView.findViewById<ImageView>(R.id.arrow_up)
                                        val arrowDown = tipContentView.findViewById<ImageView>(R.id.arrow_down)
                                        tvHint.text = message
                                        val context = popupWindow.context
                                        val screenWidth = context.resources.displayMetrics.widthPixels
                                        val screenHeight = context.resources.displayMetrics.heightPixels
                                        val margin = a_2.i(12)
                                        val maxWidth = a_2.i(300)
                                        tvHint.maxWidth = maxWidth
                                        // Measures with the width capped at maxWidth and an
                                        // unbounded height, so contentWidth and contentHeight
                                        // reflect the wrapped hint before placement.
                                        tipContentView.measure(
                                            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                        )

                                        val contentWidth = tipContentView.measuredWidth
                                        val contentHeight = tipContentView.measuredHeight

                                        val anchorLocation = IntArray(2)
                                        anchorView.getLocationOnScreen(anchorLocation)
                                        val offsetX = anchorLocation[0]
                                        val offsetY = anchorLocation[1]
                                        val anchorWidth = anchorView.width
                                        val anchorHeight = anchorView.height
                                        val anchorCenterX = offsetX + anchorWidth / 2

                                        var x = anchorCenterX - contentWidth / 2
                                        val topMargin = a_2.i(5)
                                        // Shows the tip above only when the space below the anchor
                                        // is smaller than the popup height plus topMargin. For
                                        // example, with screenHeight 2000, offsetY 1800 and
                                        // anchorHeight 100, that space is 100. A popup 150 high
                                        // then goes above, at y = 1800 - 150 - topMargin.
                                        val showAbove = (screenHeight - offsetY - anchorHeight) < (contentHeight + topMargin)
                                        val y = if (showAbove) (offsetY - contentHeight - topMargin) else (offsetY + anchorHeight + topMargin)

                                        // Clamps x between margin and screenWidth - margin -
                                        // contentWidth, starting from the popup centred on the
                                        // anchor. When both limits apply, the right one wins
                                        // because it runs second.
                                        if (x < margin) x = margin
                                        val rightEdge = x + contentWidth
                                        if (rightEdge > screenWidth - margin) x = screenWidth - margin - contentWidth

                                        // arrowUp's measured width sizes the offset for both
                                        // arrows.
                                        val arrowSize = arrowUp.measuredWidth
                                        // This offset from the popup's left edge puts the arrow's
                                        // centre under the anchor's centre. For example,
                                        // anchorCenterX 500, x 400 and arrowSize 20 give 90.
                                        val arrowCenterOffset = anchorCenterX - x - arrowSize / 2

                                        if (showAbove) {
                                            arrowUp.visibility = View.GONE
                                            arrowDown.visibility = View.VISIBLE
                                            arrowDown.translationX = arrowCenterOffset.toFloat()
                                        } else {
                                            arrowUp.visibility = View.VISIBLE
                                            arrowDown.visibility = View.GONE
                                            arrowUp.translationX = arrowCenterOffset.toFloat()
                                        }

                                        // x and y are screen coordinates from getLocationOnScreen,
                                        // applied with NO_GRAVITY.
                                        popupWindow.showAtLocation(anchorView, android.view.Gravity.NO_GRAVITY, x, y)
                                    }
                                    // The runnable later passes this value to onFlowEnd.
                                    shown.element = true
                                    // After TIPS_BACK_TIME_MS the runnable dismisses the tip and
                                    // moves to pageIndex, unless the dismiss listener has already
                                    // removed it.
                                    tabView.viewPager.postDelayed(
                                        showTabGuideRunnable,
                                        TabView.TIPS_BACK_TIME_MS.toLong()
                                    )
                                }
                            },
                            onFailed = {
                                DynamoLog.logger?.i("SPPDynamicSDK_DUTabView", "showTips GuidePageFinder failed!")
                            }
                        ).apply {
                            isSearching = true
                        }.tryShowGuide(retry = false)
                    }
                }
            }
        }
    }
}
