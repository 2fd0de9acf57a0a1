package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

import io.reactivex.disposables.CompositeDisposable

data class DeliveryStatusViewModel(val images: List<String>) : DeliveryStatusContract {
    /**
     * Declared outside the constructor, so equals, hashCode and copy() ignore it, and copies start
     * empty.
     */
    val imageScores = HashMap<String, Float>()

    /** Loads started for the bound view; cleared (and so disposed) when a view is bound anew. */
    val disposeOnUnBind = CompositeDisposable()

    override fun toString(): String = "SpxDeliveryStatusImagesViewModel(images=$images)"
}
