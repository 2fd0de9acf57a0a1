/*
 * Registers and unregisters impression tracking for a tree of virtual views with
 * ImpressionManager, and checks whether a view is on screen. Binding walks DRELayout children. A
 * template view backed by a DREFrameLayout is registered using its inner view's data and delay.
 * Unbinding walks the same shapes and also handles leaf views. isVisibleWithMinPercent compares
 * the global visible rectangle with the measured size.
 */
@file:JvmName("DREImpressionBinderKt")

package com.dalveren.leego.renderv3.vaf.virtualview.helper

import android.graphics.Rect

import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.impression.dre.util.ViewVisibility
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.render.v3.DREFrameLayout
import com.dalveren.leego.render.v3.DRETemplateView
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

/**
 * A view with no mergedImpressionData is skipped.
 */
fun DREViewBase.bindImpression(impressionManager: ImpressionManager) {
    mergedImpressionData?.let {
        impressionManager.bindVirtualImpressionView(this, it, this.getImpressionDelay())
    }
}

/**
 * Only layouts and template views are handled here; a leaf child reached by recursion matches no
 * branch, so it is not bound.
 */
fun DREViewBase.checkAndBindImpression(impressionManager: ImpressionManager) {
    when (this) {
        is DRELayout -> {
            bindImpression(impressionManager)
            this.subViews.forEach {
                it.checkAndBindImpression(impressionManager)
            }
        }

        is DRETemplateView -> {
            if (this.nativeView is DREFrameLayout) {
                // With the switch on, the template view and its inner subtree are not bound at
                // all.
                if (!DRERuntimeSwitch.isLifeCycleToggleOn("dre_template_view_impression_toggle")) {
                    bindImpression(impressionManager, this.innerDREViewBase)
                    if (this.innerDREViewBase is DRELayout) {
                        (this.innerDREViewBase as DRELayout).subViews.forEach {
                            it.checkAndBindImpression(impressionManager)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Layouts and template views recurse; a template view unbinds itself and its inner children.
 */
fun DREViewBase.checkAndUnbindImpression(impressionManager: ImpressionManager) {
    when (this) {
        is DRELayout -> {
            if (mergedImpressionData != null) {
                impressionManager.unBindVirtualImpressionView(this)
            }
            subViews.forEach {
                it.checkAndUnbindImpression(impressionManager)
            }
        }

        is DRETemplateView -> {
            // Either condition is checked because binding used the inner view's data.
            if (mergedImpressionData != null || this.innerDREViewBase?.mergedImpressionData != null) {
                impressionManager.unBindVirtualImpressionView(this)
            }
            (this.innerDREViewBase as? DRELayout)?.subViews?.forEach {
                it.checkAndUnbindImpression(impressionManager)
            }
        }

        else -> {
            // A leaf view is unbound only if it has impression data.
            this.unbindImpression(impressionManager)
        }
    }
}

/**
 * A single Rect is reused by every isVisibleWithMinPercent call, and each call overwrites it.
 */
private val clipRect = android.graphics.Rect()

fun DREViewBase.isViewTreeVisible(): Boolean {
    // A null native view gives false.
    return this.isVisible && nativeView?.let {
        ViewVisibility.isAttachedAndVisible(it)
    } == true
}

/**
 * For example, a visible area of 100x50 = 5000 against a measured 100x100 = 10000 with minPercent
 * 50 gives 500000 >= 500000, so the result is true. A measured area of zero always gives false.
 */
fun DREViewBase.isVisibleWithMinPercent(minPercent: Int): Boolean {
    // 0) 基础可见性（不可见/不在 window 树）
    if (!isViewTreeVisible()) return false

    // 1) 是否在屏幕可视区域
    val globalVisiableRectResult = getGlobalVisibleRect(clipRect)
    if (!globalVisiableRectResult) return false
    val vw = clipRect.width()
    val vh = clipRect.height()
    val visibleArea = vw * vh

    // 2) 原始尺寸
    val tw = comMeasuredWidth
    val th = comMeasuredHeight
    val totalArea = tw * th

    // 3) 面积比例判定（用乘法避免浮点误差和除零）
    return totalArea > 0 && visibleArea * 100 >= minPercent * totalArea
}


fun DREViewBase.unbindImpression(impressionManager: ImpressionManager) {
    mergedImpressionData?.let {
        impressionManager.unBindVirtualImpressionView(this)
    }
}

/**
 * The template view is the one registered, while the data and the delay come from innerViewBase.
 * If innerViewBase is null, nothing is bound.
 */
fun DREViewBase.bindImpression(impressionManager: ImpressionManager, innerViewBase: DREViewBase?) {
    innerViewBase?.mergedImpressionData?.let { it ->
        impressionManager.bindVirtualImpressionView(
            this,
            it,
            innerViewBase.getImpressionDelay()
        )
    }
}
