/*
 * Passes a chosen album to the view's current listener and drops it when no listener is set.
 */
package com.dalveren.react.modules.albumlist

import com.dalveren.react.modules.model.AlbumInfo

class AlbumInfoForwarder(private val view: AlbumListView) : (AlbumInfo) -> Unit {
    override fun invoke(albumInfo: AlbumInfo) {
        view.listener?.onAlbumSelected(albumInfo)
    }
}
