/*
 * Keeps up to MeasureViewPool.MAXIMUM_POOL_SIZE DRENativeInput instances whose native views are
 * already built. obtainInput returns a pooled instance rebound to the caller's context, or builds
 * a new one when the pool is empty.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode

import android.view.ViewGroup

import androidx.core.util.Pools

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInput

/**
 *
 * Input Node 的管理者
 */
internal class InputNodeManager {
    private val inputPool = Pools.SynchronizedPool<DRENativeInput>(MeasureViewPool.MAXIMUM_POOL_SIZE)

    private fun createInput(context: VafContext): DRENativeInput {
        return DRENativeInput(context, null)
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
     * 获取 input 实例，如果没有的话会进行创建
     *
     * @return input 实例
     */
    fun obtainInput(context: VafContext): DRENativeInput {
        val input = inputPool.acquire()
        if (input != null) {
            // The context is rebound because MeasureViewPool.release may have cleared it.
            input.resetVafContext(context)
            return input
        }
        return createInput(context)
    }

    /**
     * 归还 input 实例到管理器中，方便复用
     *
     * @param input input 实例
     */
    fun release(input: DRENativeInput) {
        // A full pool drops the instance. Pools throws IllegalStateException if this instance is
        // already in the pool.
        inputPool.release(input)
    }
}
