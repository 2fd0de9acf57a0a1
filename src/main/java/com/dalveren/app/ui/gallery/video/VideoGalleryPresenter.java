/*
 * Decides what the video gallery grid shows and which videos may be checked. Album lists arrive
 * through the event subscriber; refreshAlbums re-applies the chosen album, and onAlbumSelected
 * pushes its items into the view's adapter. The adapter calls canSelect on each tap and
 * isPathSelected when drawing. Selection lives only in checkedPaths, which the view also reads,
 * and every UI step goes through the bound view, value.
 */
package com.dalveren.app.ui.gallery.video;

import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;
import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.domain.interactor.VideoFileConstants;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.ui.base.BasePresenter;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.ui.gallery.AlbumListView;
import com.dalveren.app.ui.gallery.GalleryAdapter;
import com.dalveren.app.util.EventBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoGalleryPresenter extends BasePresenter<VideoGalleryView> implements AlbumListView.OnAlbumSelectListener, GalleryAdapter.SelectionChecker {
    public List<GalleryAlbumInfo> albums;
    /**
     * Maps each touched path to its current flag. Unchecked paths stay in the map as false, so
     * counts must look at the values, not the size.
     */
    public HashMap<String, Boolean> checkedPaths;
    public VideoFileConstants albumInteractor;
    public VideoAlbumSubscriber eventSubscriber;
    public int maxCount;
    /**
     * Stays -1 until an album is picked; refreshAlbums re-applies only an album whose id equals
     * it.
     */
    public long selectedAlbumId = -1L;
    
    public VideoGalleryPresenter(VideoFileConstants galleryAlbumInteractor) {
        albumInteractor = galleryAlbumInteractor;
        checkedPaths = new HashMap<>();
        albums = new ArrayList<>();
        eventSubscriber = new VideoAlbumSubscriber(this);
    }
    
    @Override
    public final void initView() {
        eventSubscriber.unregister();
    }
    
    @Override
    public final void refreshView() {
        // Album events reach the presenter only between refreshView and the next initView, because
        // registration happens only here.
        eventSubscriber.register();
    }
    
    @Override
    public final void onAlbumSelected(GalleryAlbumInfo galleryAlbumInfo) {
        selectedAlbumId = galleryAlbumInfo.getId();
        
        value.setSelectedAlbum(galleryAlbumInfo.getName());
        List<GalleryItemInfo> items = galleryAlbumInfo.getImageList();
        // An empty album clears the grid and shows the empty label.
        GalleryAdapter adapter = value.adapter;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        value.emptyLabel.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public final boolean canSelect(GalleryItemInfo galleryItemInfo, boolean selected) {
        int additionalCount = selected ? 1 : -1;
        // Count as it will be once this change is applied
        int newCount = getCount() + additionalCount;
        
        // The duration check comes first and applies whether the item is being checked or
        // unchecked; a time of 3000 or less is refused.
        if (galleryItemInfo.getVideoTime() < 3001L) {
            ToastManager.show(null, o0.t(R.string.sp_minimum_video_duration_error));
            return false;
        }
        
        // A limit of 0 asks the user whether to replace the video instead of refusing outright;
        // ReplaceVideoCallback raises the limit to 1 and retries this item.
        if (maxCount == 0 && selected) {
            VideoGalleryView galleryView = value;
            DialogHelper.showTwoButtonDialog(0, R.string.sp_video_gallery_replace_text,
                    R.string.sp_label_cancel, R.string.sp_label_replace, galleryView.getContext(),
                    new ReplaceVideoCallback(galleryView, galleryItemInfo), false);
            return false;
        }
        
        // Example: with maxCount 1 and one path already true, checking another gives newCount 2
        // and is refused. Unchecking always passes this test.
        if (newCount > maxCount && selected) {
            ToastManager.show(null, o0.t(R.string.sp_maximum_images_reached));
            return false;
        }
        
        // Only an accepted change reaches the map, so a refused tap leaves both the state and the
        // counter as they were.
        checkedPaths.put(galleryItemInfo.getPath(), selected);
        
        EventBusUtil.getInstance().eventBus.notifyListeners();
        
        // The counter reads newCount over the view's totalCount, for example 1/1 after the first
        // of one allowed video.
        value.albumCounter.setText(new StringBuilder().append(newCount).append("/")
                .append(value.totalCount).toString());
        
        return true;
    }
    
    public final void refreshAlbums() {
        // Every album with the selected id is re-applied, so a fresh list updates the open grid
        // before the album list itself is refreshed.
        for (GalleryAlbumInfo album : albums) {
            if (album.getId() == selectedAlbumId) {
                onAlbumSelected(album);
            }
        }
        value.albumList.setData(albums);
    }
    
    @Override
    public final boolean isPathSelected(String path) {
        if (checkedPaths.containsKey(path)) {
            return checkedPaths.get(path);
        }
        return false;
    }
    
    /**
     * Example: {a: true, b: false, c: true} gives 2.
     */
    public final int getCount() {
        int count = 0;
        for (Boolean value : checkedPaths.values()) {
            if (value) {
                count++;
            }
        }
        return count;
    }
}
