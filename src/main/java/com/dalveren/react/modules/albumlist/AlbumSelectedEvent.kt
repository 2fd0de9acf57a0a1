package com.dalveren.react.modules.albumlist

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dalveren.react.modules.model.AlbumInfo

/**
 * Sent when an album row is tapped. The payload names the album as the bridge's album list does
 * (AlbumInfoDto): albumId, name and count.
 */
class AlbumSelectedEvent(reactTag: Int, val albumInfo: AlbumInfo) :
    Event<AlbumSelectedEvent>(reactTag) {
    override fun getEventName(): String {
        return RNAlbumListViewManager.EVENT_ALBUM_SELECTED
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(this.viewTag, eventName, Arguments.createMap().apply {
            putString("albumId", albumInfo.id)
            putString("name", albumInfo.name)
            putInt("count", albumInfo.images.size)
        })
    }
}
