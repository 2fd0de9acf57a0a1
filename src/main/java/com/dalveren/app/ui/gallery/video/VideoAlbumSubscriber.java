/*
 * Connects album loading to the video gallery presenter. While registered, each
 * VIDEO_GALLERY_ALBUM_LOCAL_LOAD event on the network bus replaces the presenter's album list and
 * asks it to redraw. The same listener instance goes to subscribe and unsubscribe, so unregister
 * removes exactly what register added.
 */
package com.dalveren.app.ui.gallery.video;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;

import java.util.List;

public final class VideoAlbumSubscriber implements IEventHandler {
    public final EventBusHandler albumListener = new EventBusHandler() {
        @Override
        public void onEvent(BusEvent event) {
            // The event data must be a list of GalleryAlbumInfo; the cast is unchecked, so other
            // element types fail only later, when the list is read.
            presenter.albums = (List<GalleryAlbumInfo>) event.data;
            presenter.refreshAlbums();
        }
    };
    public final VideoGalleryPresenter presenter;
    
    public VideoAlbumSubscriber(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final void register() {
        EventBus.subscribe("VIDEO_GALLERY_ALBUM_LOCAL_LOAD", albumListener, EventBus.BusType.NETWORK_BUS);
    }
    
    @Override
    public final void unregister() {
        EventBus.unsubscribe("VIDEO_GALLERY_ALBUM_LOCAL_LOAD", albumListener, EventBus.BusType.NETWORK_BUS);
    }
}
