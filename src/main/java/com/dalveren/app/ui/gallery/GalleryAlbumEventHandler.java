/*
 * Connects the event bus to the album presenter. When a "GALLERY_ALBUM_LOCAL_LOAD" event arrives
 * on the network bus, the payload is stored as the presenter's album list and the presenter
 * redraws. register and unregister pass the same listener instance, so the unsubscribe matches the
 * earlier subscribe.
 */
package com.dalveren.app.ui.gallery;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;

import java.util.List;

public final class GalleryAlbumEventHandler implements IEventHandler {

    public final GalleryAlbumPresenter presenter;

    public GalleryAlbumEventHandler(GalleryAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    public final EventBusHandler albumLoadedListener = new EventBusHandler() {
        @Override
        public void onEvent(BusEvent event) {
            // This is an unchecked cast. A payload that is not a List fails here. Elements of
            // another type fail only later, when refreshAlbums reads them.
            List<GalleryAlbumInfo> data = (List<GalleryAlbumInfo>) (event.data);

            // The list is stored before refreshAlbums runs because that method iterates
            // presenter.albums.
            presenter.albums = data;

            presenter.refreshAlbums();
        }
    };

    @Override
    public void register() {
        EventBus.subscribe("GALLERY_ALBUM_LOCAL_LOAD", albumLoadedListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public void unregister() {
        EventBus.unsubscribe("GALLERY_ALBUM_LOCAL_LOAD", albumLoadedListener, EventBus.BusType.NETWORK_BUS);
    }

}
