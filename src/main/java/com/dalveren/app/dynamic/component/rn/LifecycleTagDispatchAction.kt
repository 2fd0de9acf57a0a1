/*
 * Per-view callback filtering by reactTag alone, ignoring context key and home-screen state; a
 * view without a listener does nothing.
 */
package com.dalveren.app.dynamic.component.rn

/**
 * 对 reactTag 匹配的 view 通知生命周期监听器
 */
internal class LifecycleTagDispatchAction(private val reactTag: Int) : Function1<DUReactView, Unit> {
    override fun invoke(rn: DUReactView) {
        if (rn.reactTag == reactTag) {
            rn.lifecycleListener?.onTagReady(rn.reactTag)
        }
    }
}
