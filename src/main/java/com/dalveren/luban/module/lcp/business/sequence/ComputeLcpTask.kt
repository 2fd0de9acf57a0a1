/*
 * Reports, through callback, the percentage of screen area covered by visible, loaded views. Views
 * pass two collector filters: first acceptance plus on-screen position, then load state. Each
 * stage's list goes into sequenceState, and collector counters are bumped for RecordLcpAction to
 * read.
 */
package com.dalveren.luban.module.lcp.business.sequence

import androidx.core.a_2
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.ScreenSizes
import com.dalveren.luban.common.lcp.ViewInfo
import com.dalveren.luban.common.lcp.collectors.ViewCollector
import kotlin.math.ceil

class ComputeLcpTask(
    val viewInfos: ArrayList<ViewInfo>,
    val sequenceState: ScreenSequenceState?,
    val callback: SequenceCallbackLambda,
    val collectors: ArrayList<ViewCollector>
) : () -> Unit {
    override fun invoke() {
        val list = ArrayList<ViewInfo>()
        for (item in viewInfos) {
            // A partly visible view still counts: posX -50 with width 100 ends at 50, which is
            // above 0. The break means only one collector is credited for each view.
            for (collector in collectors) {
                // 只有被收集器接受且位于屏幕内的 View 才计入
                if (collector.acceptsView(item.view) &&
                    item.posX + item.width > 0 && item.posX < ScreenSizes.getScreenWidth() &&
                    item.posY + item.height > 0 && item.posY < ScreenSizes.getScreenHeight()
                ) {
                    collector.loadedViewCount++
                    list.add(item)
                    break
                }
            }
        }
        sequenceState?.inScreens = list

        if (list.isEmpty()) {
            // An empty screen reports -2 and leaves computeAreas unset.
            callback.invoke(-2, sequenceState)
            return
        }

        val viewsInScreen = ArrayList<ViewInfo>()
        for (view in list) {
            for (collector in collectors) {
                if (collector.isViewLoaded(view)) {
                    collector.customizedCount++
                    viewsInScreen.add(view)

                    break
                }
            }
        }
        sequenceState?.computeAreas = viewsInScreen

        val computeArea: Int = if (a_2.f?.calOverlappingArea == true) {
            with(LcpHelper) { viewsInScreen.computeArea() }
        } else {
            with(LcpHelper) { viewsInScreen.computeCombinedArea() }
        }

        // A negative area reports -3, while a zero area still reports 0.
        if (computeArea < 0) {
            callback.invoke(-3, sequenceState)
            return
        }

        val size = ScreenSizes.getScreenArea()
        // ceil rounds up: area 200,000 on a 2,160,000 screen gives 9.26, reported as 10, so any
        // covered area yields at least 1.
        val r = ceil(((computeArea * 100).toDouble()).div(size.toInt())).toInt()

        callback.invoke(r, sequenceState)
    }
}
