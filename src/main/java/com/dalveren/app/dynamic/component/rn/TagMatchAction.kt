/*
 * Per-view callback filtering by reactTag alone, so context key and home-screen state are ignored.
 */
package com.dalveren.app.dynamic.component.rn

/**
 * 对 reactTag 匹配的 view 重新应用内容高度
 */
internal class TagMatchAction(private val reactTag: Int) : Function1<DUReactView, Unit> {
    override fun invoke(rn: DUReactView) {
        if (reactTag == rn.reactTag) {
            rn.applyContentHeight()
        }
    }
}
