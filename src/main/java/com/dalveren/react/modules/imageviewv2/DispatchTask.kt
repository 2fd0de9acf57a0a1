/*
 * One Runnable type does one of two jobs, chosen by the constructor that built it. It either
 * reloads a lazily loaded image view or forwards a ready result to RiskTokenManager2.
 */
package com.dalveren.react.modules.imageviewv2

import com.dalveren.shpssdk.risk.RiskTokenManager2

class DispatchTask : Runnable {
    private val kind: Int
    private val flag: Boolean
    private val target: Any?

    constructor(view: ShopeeImageView, dirty: Boolean) {
        kind = 0
        flag = dirty
        target = view
    }

    constructor(proxy: RiskTokenManager2?, ok: Boolean) {
        kind = 1
        target = proxy
        flag = ok
    }

    override fun run() {
        // Any kind other than 0 takes the else branch.
        when (kind) {
            0 -> {
                val view = target as ShopeeImageView
                // The reload runs only when the flag passed in is true and the view is
                // lazy-loading. Otherwise the task does nothing.
                if (flag && view.lazyLoad) {
                    view.dirty = true
                    view.loadImage()
                }
            }
            else -> {
                val proxy = target as RiskTokenManager2?
                RiskTokenManager2.accessNotifyReady(proxy, flag)
            }
        }
    }
}
