/*
 * Handles the answer to the replace-video dialog that the presenter shows when its limit is 0.
 * onNegative selects the tapped video; onPositive does nothing.
 */
package com.dalveren.app.ui.gallery.video;

import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.ui.dialog.DialogHelper;

public final class ReplaceVideoCallback implements DialogHelper.DialogCallback {
    public final GalleryItemInfo videoItem;
    public final VideoGalleryView view;
    
    public ReplaceVideoCallback(VideoGalleryView view, GalleryItemInfo videoItem) {
        this.view = view;
        this.videoItem = videoItem;
    }
    
    @Override
    public final void onPositive() {
    }
    
    @Override
    public final void onNegative() {
        // The view's counter limit and the presenter's limit both become 1 before canSelect runs,
        // so the count check has room for this one video; the grid then redraws its checkmarks.
        view.totalCount = 1;
        VideoGalleryPresenter presenter = view.presenter;
        presenter.maxCount = 1;
        presenter.canSelect(videoItem, true);
        presenter.value.adapter.notifyDataSetChanged();
    }
}
