/*
 * Presenter for GalleryBrowser that holds the album list and selected album id, which its
 * AlbumEventSubscriber updates on each load event; refreshView registers that subscriber and
 * initView unregisters it.
 */
package com.dalveren.app.ui.gallery;

import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;
import com.dalveren.app.domain.interactor.GetGalleryInteractor;
import com.dalveren.app.ui.base.BasePresenter;

import java.util.List;

public final class AlbumPresenter extends BasePresenter<GalleryBrowser> {
    public GetGalleryInteractor interactor;
    public AlbumEventSubscriber eventSubscriber;
    public List<GalleryAlbumInfo> albums;
    /**
     * Compared with each album's id on every load event; the matching album's paths are pushed
     * into value.
     */
    public long selectedAlbumId;

    public AlbumPresenter(GetGalleryInteractor interactor) {
        this.interactor = interactor;
        eventSubscriber = new AlbumEventSubscriber(this);
    }

    @Override
    public final void initView() {
        eventSubscriber.unregister();
    }

    @Override
    public final void refreshView() {
        eventSubscriber.register();
    }
}
