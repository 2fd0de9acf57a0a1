package com.dalveren.react.modules.albumlist

import com.dalveren.react.modules.model.AlbumInfo

/**
 * What an AlbumListView reports: a tapped album, the list settling at its top, and a drag starting
 * at the given vertical offset.
 */
interface AlbumListListener {
    fun onAlbumSelected(albumInfo: AlbumInfo)

    fun onScrollToTop()

    fun onScrollWillStart(offsetY: Int)
}
