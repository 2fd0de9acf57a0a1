/*
 * Page transformer that offsets each page vertically by a cubic Bezier of its distance from the
 * current position, optionally fading pages on the negative side.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2

import android.view.View

import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.pow

class BezierTransformer(private val enableAlpha: Boolean = false) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val viewHeight = page.height // 获取当前页面的高度
        // 检查页面是否在合法的位置范围内
        if (position >= -1 && position <= 1) {
            // 计算出变化的Y轴百分比（绝对值）
            val v = abs(position)
            // 根据百分比计算贝塞尔曲线的Y值
            val newTy = viewHeight * calculateBezier(v.toDouble())
            // view.top为-1时不处理
            if (page.top == -1) return
            // Subtracting page.top cancels the layout offset, placing the drawn top at newTy or,
            // for negative positions, at -newTy.
            if (position >= 0) {
                // 如果需要改变透明度，则改变透明度
                if (enableAlpha) {
                    page.alpha = 1f
                }
                // 设置View的Y轴偏移量
                page.translationY = newTy.toFloat() - page.top
            } else {
                // 设置View的Y轴偏移量
                page.translationY = -newTy.toFloat() - page.top
                // 如果需要改变透明度，则改变透明度
                if (enableAlpha) {
                    // Falls linearly to 0 at position -1, e.g. 0.75 at -0.25.
                    page.alpha = 1 - v
                }
            }
        }
    }

    /**
     * 根据t（0-1）计算三次贝塞尔值
     * b(t) = 3 * t * (1-t)² * 0.25 + 3 * t² * (1-t) * 0.75 + t³
     */
    private fun calculateBezier(t: Double): Double {
        // b(0)=0, b(1)=1, and b(0.5)=0.09375+0.28125+0.125=0.5, so a page halfway off shifts by
        // half its height.
        return 3 * t * (1 - t).pow(2.0) * 0.25 + 3 * t.pow(2.0) * (1 - t) * 0.75 + t.pow(3.0) * 1
    }
}
