/*
 * Keeps up to MeasureViewPool.MAXIMUM_POOL_SIZE text views whose native views are already built.
 * obtainText returns a pooled instance rebound to the caller's context, or builds a new
 * CalculateNativeText when the pool is empty.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode

import android.view.ViewGroup

import androidx.core.util.Pools

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.CalculateNativeText
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeText

/**
 *
 * Text Node 的管理者
 */
internal class TextNodeManager {

    private val textPool = Pools.SynchronizedPool<DRENativeText>(MeasureViewPool.MAXIMUM_POOL_SIZE)

    private fun createTv(context: VafContext): DRENativeText {
        return CalculateNativeText(context)
            .apply {
                this.createNativeView(context.forViewConstruction())
                // The !! throws if createNativeView left nativeView null. A native view made on
                // its own has no parent to supply layout params, so WRAP_CONTENT ones are set
                // here.
                this.nativeView!!.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
    }

    /**
     * 获取 TextView 实例，如果没有的话会进行创建
     *
     * @return TextView 实例
     */
    fun obtainText(context: VafContext): DRENativeText {
        val text = textPool.acquire()
        if (text != null) {
            // The context is rebound because MeasureViewPool.release may have cleared it.
            text.resetVafContext(context)
            return text
        }
        return createTv(context)
    }

    /**
     * 归还 text 到管理器中，方便复用
     *
     * @param text TextView
     */
    fun release(text: DRENativeText) {
        // Any DRENativeText is accepted, not only CalculateNativeText, so a later obtainText may
        // return either. A full pool drops the instance.
        textPool.release(text)
    }
}
