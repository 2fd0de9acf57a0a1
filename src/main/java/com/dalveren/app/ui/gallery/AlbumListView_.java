/*
 * Subclass of AlbumListView that inflates its own layout and wires up the album list once its
 * views exist. The constructor registers this object as a listener on its own notifier. The first
 * onFinishInflate inflates album_list_layout into this view and fires that notifier, which calls
 * onViewChanged. onViewChanged looks up the list, attaches an item click handler and sets a new
 * AlbumAdapter. Tapping an album passes its GalleryAlbumInfo to albumSelectListener, if one is
 * set, and then hides this whole view.
 */
package com.dalveren.app.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.beeasy.toppay.R;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumListView_ extends AlbumListView implements HasViews, OnViewChangedListener {
    public boolean initialized = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public AlbumListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        // The initialized flag stops a repeat call from inflating the layout again, which would
        // add its children a second time.
        if (!this.initialized) {
            this.initialized = true;
            inflate(this.getContext(), R.layout.album_list_layout, this);
            this.viewNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.albumList = hasViews.internalFindViewById(R.id.listView);
        if (this.albumList != null) {
            AdapterView.OnItemClickListener lstener = new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlbumListView_ AlbumListView_ = AlbumListView_.this;
                    final GalleryAlbumInfo info = (GalleryAlbumInfo) parent.getAdapter().getItem(position);
                    final OnAlbumSelectListener listener = AlbumListView_.albumSelectListener;
                    if (null != listener) {
                        listener.onAlbumSelected(info);
                    }

                    AlbumListView_.setVisibility(GONE);
                }
            };
            this.albumList.setOnItemClickListener(lstener);
        }

        this.adapter = new AlbumAdapter();
        this.albumList.setAdapter(this.adapter);
        // Passing this requires AlbumListView to implement View.OnClickListener, so clicks on the
        // view itself go to its own handler.
        this.setOnClickListener(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int resId) {
        return this.findViewById(resId);
    }
}
