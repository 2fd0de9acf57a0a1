/*
 * Supplies the VNode processing thread priority as a function returning Int.
 */
package com.dalveren.leego.dre.base.toggle

/**
 * 从渲染优化配置读取VNode处理线程优先级
 */
internal object ToggleManagerVNodeProcessingThreadPriority : () -> Int {
    /**
     * Nothing is cached; each call reads the config property again.
     */
    override fun invoke(): Int {
        return ToggleManager.renderOptConfig.dreVNodeProcessingThreadPriority
    }
}
