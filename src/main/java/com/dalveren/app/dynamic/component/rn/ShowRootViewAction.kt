/*
 * Per-view callback run on show; views with another context key or outside the home screen are
 * skipped. hasPendingUpdate serves as the first-show flag and is set right after the first post.
 */
package com.dalveren.app.dynamic.component.rn

/**
 * show 时对对应的 view 执行对应的事件
 * 1. 通知生命周期监听器
 * 2. 首次执行 viewWillAppear 事件
 * 3. 之后执行 viewWillReappear 事件
 */
internal class ShowRootViewAction(private val contextKey: String) : Function1<DUReactView, Unit> {
    override fun invoke(rn: DUReactView) {
        if (rn.duContext.accessKey == contextKey
            && rn.isInHomeScreen) {
            rn.lifecycleListener?.onShown()

            if (!rn.hasPendingUpdate) {
                rn.post(rn.viewWillAppearEvent)
                rn.hasPendingUpdate = true
            } else {
                rn.post(rn.viewWillReappearEvent)
            }
        }
    }
}
