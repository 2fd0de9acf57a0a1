package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * Told once every package of a download request is prepared or failed; success means all were
 * prepared.
 */
interface IItemCardPrepareCallback {
    fun onPrepared(success: Boolean)
}
