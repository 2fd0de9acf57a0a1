/*
 * Listens for local album-load events on the event bus and writes the result into an
 * AlbumPresenter. The whole album list replaces presenter.albums, and the album whose id equals
 * presenter.selectedAlbumId supplies its path list to presenter.value. register and unregister
 * pass the same key, the same handler instance and the same bus type, which is what lets
 * unregister remove this exact registration.
 */
package com.dalveren.app.ui.gallery;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;

import java.util.List;

public final class AlbumEventSubscriber implements IEventHandler {
    public AlbumEventSubscriber(AlbumPresenter presenter) {
        this.presenter = presenter;
    }
    public final AlbumPresenter presenter;

    public final EventBusHandler handler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // The payload must be a List: a non-List throws ClassCastException here, and a null
            // payload is stored and then throws NullPointerException at the loop.
            List<GalleryAlbumInfo> nativeAlbums = (List<GalleryAlbumInfo>) event.data;
            presenter.albums = nativeAlbums;
            // The loop has no break, so if several albums share the selected id the last one's
            // paths win; with no match the image list is left as it was.
            for (GalleryAlbumInfo info : nativeAlbums) {
                if (info.getId() == presenter.selectedAlbumId) {
                    presenter.value.setImageList(info.getPathList());
                }
            }
        }
    };

    @Override
    public final void register() {
        EventBus.register("GALLERY_ALBUM_LOCAL_LOAD", handler, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("GALLERY_ALBUM_LOCAL_LOAD", handler, EventBus.BusType.NETWORK_BUS);
    }
}
