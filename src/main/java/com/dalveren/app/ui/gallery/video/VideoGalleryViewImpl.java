/*
 * Binds the video gallery's layout and wires it up through the AndroidAnnotations view-change
 * protocol. The constructor registers the view with its own notifier. The first onFinishInflate
 * inflates gallery_view_layout and fires that notifier, which calls onViewChanged to find the
 * widgets, connect the presenter, adapter and album list, and start loading albums. Later
 * onFinishInflate calls skip inflation because viewInflated_ is already set.
 */
package com.dalveren.app.ui.gallery.video;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.ui.gallery.GalleryAdapter;
import com.dalveren.app.ui.gallery.GridSpacingDecoration;

public final class VideoGalleryViewImpl extends VideoGalleryView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    
    public boolean viewInflated_ = false;
    
    public final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ =
            new org.androidannotations.api.view.OnViewChangedNotifier();
    
    public VideoGalleryViewImpl(Context context, int totalCount) {
        super(context, totalCount);
        // Register this view as a listener while its own notifier is the current one
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restoring the previous notifier lets views built around this one keep registering with
        // their own notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
    public final void onFinishInflate() {
        if (!viewInflated_) {
            viewInflated_ = true;
            inflate(getContext(), R.layout.gallery_view_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
    
    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        recyclerView = hasViews
                .internalFindViewById(R.id.recycler_view);
        albumFilterView = hasViews
                .internalFindViewById(R.id.album_filter);
        albumList =
                hasViews
                        .internalFindViewById(R.id.album_list);
        albumCounter = hasViews.internalFindViewById(R.id.album_counter);
        emptyLabel = hasViews
                .internalFindViewById(R.id.empty_view_label);
        if (albumFilterView != null) {
            // Tapping the album filter toggles the album list between visible and gone.
            albumFilterView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    View albumList = VideoGalleryViewImpl.this.albumList;
                    if (albumList.getVisibility() == View.VISIBLE) {
                        albumList.setVisibility(View.GONE);
                    } else {
                        albumList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        
        // The presenter is attached and updated with this view before the adapter is built. The
        // adapter's checker is the presenter, so canSelect and isPathSelected decide its
        // checkmarks.
        fragmentAttacher.attach(presenter);
        presenter.update(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView
                .addItemDecoration(new GridSpacingDecoration(SampleTimestamps.spacing));
        adapter = new GalleryAdapter(false, "");
        adapter.callback = this;
        adapter.setHasStableIds(true);
        adapter.checker = presenter;
        recyclerView.setAdapter(adapter);
        // maxCount is copied from totalCount before albums load, so the first tap is judged
        // against the constructor's limit.
        presenter.maxCount = totalCount;
        // Loaded albums come back through the event bus and reach the presenter only while its
        // subscriber is registered.
        presenter.albumInteractor.load();
        albumList.setAlbumSelectListener(presenter);
        emptyLabel.setText(o0.t(R.string.sp_label_no_videos));
        // The counter starts with zero selected, for example 0/1 for a limit of one.
        albumCounter.setText(new StringBuilder().append(0).append("/").append(totalCount).toString());
    }
    
    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // The generic return is an unchecked cast, so each field receives whatever view type the
        // id holds.
        return findViewById(id);
    }
}
