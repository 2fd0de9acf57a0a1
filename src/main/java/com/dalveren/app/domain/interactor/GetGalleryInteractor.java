/*
 * Loads the gallery images on the worker thread and publishes them on the bus's gallery load
 * event. load is the gallery-facing entry that runs the interactor.
 */
package com.dalveren.app.domain.interactor;

import com.ixtefen.andriod.appkit.eventbus.BusEvents;
import com.dalveren.app.manager.image.gallery.GalleryImageManager;
import com.dalveren.app.util.EventBusHelper;

public final class GetGalleryInteractor extends AbstractInteractor {

    public final GalleryImageManager gallery;

    public GetGalleryInteractor(EventBusHelper dataManager, GalleryImageManager gallery) {
        super(dataManager);
        this.gallery = gallery;
    }

    /** Loads the gallery (runs the interactor), under the name the gallery views use. */
    public final void load() {
        executeAndTrace();
    }

    @Override
    public final void doWork() {
        gallery.loadGallery();
        // images is read only after loadGallery returns, so the event carries whatever loadGallery
        // left in that field.
        BusEvents.GalleryLoadEvent event = EventBusHelper.getBus().galleryLoadEvent;
        event.data = gallery.images;
        event.send();
    }

    @Override
    public final String getInteractorName() {
        return "GetGalleryInteractor";
    }
}
