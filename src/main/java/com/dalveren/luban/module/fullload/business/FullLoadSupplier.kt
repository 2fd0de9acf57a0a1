/*
 * Builds a fresh FullLoadGestureListener around the same tracker on each invocation.
 */
package com.dalveren.luban.module.fullload.business

class FullLoadSupplier(val tracker: FullLoadModel) : () -> FullLoadGestureListener {
    override fun invoke(): FullLoadGestureListener {
        return FullLoadGestureListener(tracker)
    }
}
