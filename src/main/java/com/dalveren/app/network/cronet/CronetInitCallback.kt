package com.dalveren.app.network.cronet

import com.dalveren.app.cws.net.PrepareCancelAction

/**
 * PrepareCancelAction is assigned to a () -> Unit field, so it must be that function type.
 */
internal class CronetInitCallback(callback: PrepareCancelAction) : () -> Unit {
    private val callback: () -> Unit = callback

    // The stored callback is kept but not run here.
    override fun invoke() {
    }
}
