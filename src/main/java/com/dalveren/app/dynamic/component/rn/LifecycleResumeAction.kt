/*
 * Per-view callback that calls onHidden only when the context key matches and isInHomeScreen is
 * true; views without a listener are skipped.
 */
package com.dalveren.app.dynamic.component.rn

/**
 * 对属于指定上下文、处于展示状态的 view 调用 onHidden
 */
internal class LifecycleResumeAction(private val contextKey: String) : Function1<DUReactView, Unit> {
    override fun invoke(rn: DUReactView) {
        if (rn.duContext.accessKey == contextKey
            && rn.isInHomeScreen) {
            rn.lifecycleListener?.onHidden()
        }
    }
}
