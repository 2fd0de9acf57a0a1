package com.dalveren.leego.comp.live.wrapper.abs

import com.dalveren.leego.comp.live.utils.DREViewContext

/**
 * Makes the live video view for a native live player: no live player is plugged into this app,
 * so it is the empty video view.
 */
object ViewViewProviderFactory {
    fun create(viewContext: DREViewContext): EmptyVideoView {
        return EmptyVideoView(viewContext)
    }
}
