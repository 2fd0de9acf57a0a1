/*
 * Holds the album list and the per-path selection state for a gallery view, and caps how many
 * items can be selected. Album data comes in through GalleryAlbumEventHandler, which sets albums
 * and calls refreshAlbums. refreshAlbums then pushes the chosen album's items and the full album
 * list to the view. The view calls isPathSelected and canSelect, which read and update
 * selectionMap. The current total is the count of its true entries.
 */
package com.dalveren.app.ui.gallery;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;
import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.domain.interactor.GetGalleryInteractor;
import com.dalveren.app.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GalleryAlbumPresenter extends BasePresenter<GalleryViewBase>
        implements AlbumListView.OnAlbumSelectListener, GalleryAdapter.SelectionChecker {

    public List<GalleryAlbumInfo> albums;

    public GetGalleryInteractor interactor;
    public GalleryAlbumEventHandler eventHandler;

    /**
     * -1 stands for "no album chosen yet". refreshAlbums then reselects nothing, unless some album
     * actually has id -1.
     */
    public long selectedAlbumId = -1;

    /**
     * Deselecting stores false instead of removing the key. For that reason countSelected and
     * getSelectedPaths filter on true values.
     */
    public HashMap<String, Boolean> selectionMap;
    /**
     * This starts at 0. Until it is set, every selection attempt in canSelect is refused, because
     * newCount would be 1.
     */
    public int maxSelectable;

    public GalleryAlbumPresenter(GetGalleryInteractor interactor) {
        this.interactor = interactor;
        this.selectionMap = new HashMap<>();
        this.albums = new ArrayList<>();

        this.eventHandler = new GalleryAlbumEventHandler(this);
    }

    @Override
    public void onAlbumSelected(GalleryAlbumInfo info) {
        selectedAlbumId = info.getId();
        GalleryViewBase view = value;

        view.setSelectedAlbum(info.getName());
        view.setItems(info.getImageList());
    }

    public int countSelected() {
        int count = 0;

        for (boolean selected : selectionMap.values()) {
            if (selected) {
                count++;
            }
        }

        return count;
    }

    @Override
    public boolean isPathSelected(String path) {
        if (selectionMap.containsKey(path)) {
            return selectionMap.get(path);
        }
        return false;
    }

    @Override
    public boolean canSelect(GalleryItemInfo info, boolean isSelecting) {
        // Example with maxSelectable 2 and 2 already selected: selecting gives newCount 3, which
        // is refused and shows the error. Deselecting gives 1 and always passes.
        int modifier = isSelecting ? 1 : -1;
        int newCount = countSelected() + modifier;
        if (newCount <= maxSelectable || !isSelecting) {
            selectionMap.put(info.getPath(), isSelecting);
            GalleryViewBase view = value;

            view.setSelectedCount(newCount);

            view.tracker.eventBus.notifyListeners();

            return true;
        } else {
            value.showMaxReachedError(o0.t(R.string.sp_maximum_images_reached));
            return false;
        }
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (String path : this.selectionMap.keySet()) {
            // Entries left as false after deselection are skipped, so only currently selected
            // paths are returned.
            if (selectionMap.get(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    public void refreshAlbums() {
        // Refresh album items
        for (GalleryAlbumInfo album : albums) {
            // There is no break. If several albums share the id, each one is selected in turn and
            // the last one wins.
            if (album.getId() == selectedAlbumId) {
                onAlbumSelected(album);
            }
        }
        // Refresh album list
        value.setAlbums(albums);
    }

    @Override
    public final void initView() {
        eventHandler.unregister();
    }

    @Override
    public final void refreshView() {
        eventHandler.register();
    }
}
