package com.dalveren.leego.render.common.prefetch

import android.graphics.drawable.Drawable

/**
 * Told how a prefetched image's request ended: its drawable (null when the prefetch hit gave
 * none), or why it failed.
 */
interface IGetBitmap {
    fun prefetchSuccess(url: String?, drawable: Drawable?)

    fun prefetchFailed(url: String?, failReason: String?)
}
