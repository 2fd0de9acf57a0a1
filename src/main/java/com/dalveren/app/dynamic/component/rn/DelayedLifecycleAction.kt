/*
 * Per-view callback: for a matching context key in the home screen, it posts a0(it, 3) on the
 * listener's mainHandler after 800 ms.
 */
package com.dalveren.app.dynamic.component.rn

import androidx.camera.core.impl.a0

/**
 * 处于展示状态的，对当前页面延迟 800 毫秒执行对应的事件
 */
internal class DelayedLifecycleAction(private val contextKey: String) : Function1<DUReactView, Unit> {
    override fun invoke(rn: DUReactView) {
        if (rn.duContext.accessKey == contextKey
            && rn.isInHomeScreen) {
            rn.lifecycleListener?.let {
                // Nothing is scheduled when lifecycleListener is null.
                it.mainHandler.postDelayed(a0(it, 3), 800L)
            }
        }
    }
}
