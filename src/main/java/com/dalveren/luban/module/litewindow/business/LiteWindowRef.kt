/*
 * Compares soft references to a LiteWindow by their referents, so once the window is collected the
 * reference equals nothing and hashes to 0.
 */
package com.dalveren.luban.module.litewindow.business

import com.dalveren.luban.litewindow.LiteWindow
import java.lang.ref.SoftReference

class LiteWindowRef(liteWindow: LiteWindow): SoftReference<LiteWindow>(liteWindow) {

    override fun equals(other: Any?): Boolean {
        return if (other !is LiteWindowRef) {
            false
        } else {
            this.get()?.equals(other.get()) ?: false
        }
    }

    override fun hashCode(): Int {
        return this.get()?.hashCode() ?: 0
    }
}
