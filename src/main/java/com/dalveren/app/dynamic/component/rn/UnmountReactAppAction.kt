/*
 * Per-view callback that ignores isInHomeScreen and acts on every view whose context key matches.
 */
package com.dalveren.app.dynamic.component.rn

/**
 * 对属于指定上下文的 view：
 * 1. 取消尚未执行的生命周期事件
 * 2. 卸载对应的 React 应用，并清除 root view
 */
internal class UnmountReactAppAction(private val contextKey: String) : Function1<DUReactView, Unit> {
    override fun invoke(rn: DUReactView) {
        if (rn.duContext.accessKey == contextKey) {
            rn.viewWillAppearEvent.stopped = true
            rn.viewWillReappearEvent.stopped = true
            rn.viewDidDisappearEvent.stopped = true
            rn.reactRootView?.apply {
                // rootView is preferred; legacyRootView is unmounted only when rootView is null.
                if (this.rootView != null) {
                    this.rootView!!.unmountReactApplication()
                } else {
                    this.legacyRootView?.unmountReactApplication()
                }
                // A second call then finds reactRootView null and only sets the stopped flags
                // again.
                rn.reactRootView = null
            }
        }
    }
}
