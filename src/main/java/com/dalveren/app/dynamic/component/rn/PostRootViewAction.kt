/*
 * Per-view callback that requires both a matching context key and isInHomeScreen before posting
 * viewDidDisappearEvent.
 */
package com.dalveren.app.dynamic.component.rn

/**
 * 对属于指定上下文的 view 执行一次 disappear 事件
 */
internal class PostRootViewAction(private val contextKey: String) : Function1<DUReactView, Unit> {
    override fun invoke(rn: DUReactView) {
        if (rn.duContext.accessKey == contextKey) {
            if (rn.isInHomeScreen) {
                // post only queues the event, so it runs after this call returns.
                rn.post(rn.viewDidDisappearEvent)
            }
        }
    }
}
