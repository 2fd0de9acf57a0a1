/*
 * Hands out Yoga layout nodes from one process-wide pool of up to 10 * 1024 = 10240 entries, or
 * new DREYogaNode instances when the reuse switch is off or the pool is empty. release pools only
 * nodes with no children and no owner, after resetting them; once the pool refuses a node, isFull
 * makes later releases return false at once until an acquire takes a node out.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.pool

import androidx.annotation.Keep
import androidx.core.util.Pools

import com.facebook.yoga.YogaNode
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.virtualview.layout.DREYogaNode

/**
 * @ClassName DREYogaPool
 * 全局只允许一份
 */
@Keep
object DREYogaPool {
    private val yogaPool: Pools.SynchronizedPool<YogaNode> = Pools.SynchronizedPool(10 * 1024)

    /**
     * 是否开启复用
     */
    val enableReuse = DRERuntimeSwitch.isLifeCycleToggleOn("dre_yoga_reuse")

    /**
     * 为true的时候意味着pool一定满了，true表示满了
     * 不需要每次复用都检测一次
     */
    private var isFull = false

    fun acquire(): YogaNode {
        if (enableReuse) {
            return yogaPool.acquire()?.also { isFull = false } ?: DREYogaNode()
        }
        return DREYogaNode()
    }

    /**
     * 还有子节点或仍挂在父节点上的不回收
     */
    fun release(yoga: YogaNode): Boolean {
        if (!enableReuse || isFull) {
            return false
        }
        if (yoga.childCount > 0 || yoga.owner != null) {
            return false
        }
        // Reset runs before the pool is asked, so a node refused because the pool is full has
        // still been reset.
        yoga.reset()
        return yogaPool.release(yoga).also { released ->
            if (!released) {
                isFull = true
            }
        }
    }
}
