/*
 * Frame holding the album list. setData swaps the adapter's items and redraws, a click on the
 * frame hides it, and a selection listener can be stored for callers.
 */
package com.dalveren.app.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;
import com.dalveren.app.ui.base.BindableListAdapter;

import java.util.List;

public class AlbumListView extends FrameLayout implements View.OnClickListener {
    public static final class AlbumAdapter extends BindableListAdapter<GalleryAlbumInfo> {
    }

    public ListView albumList;
    public AlbumAdapter adapter;

    public interface OnAlbumSelectListener {
        void onAlbumSelected(GalleryAlbumInfo albumInfo);
    }

    public OnAlbumSelectListener albumSelectListener;

    public void setData(List<GalleryAlbumInfo> items) {
        // The caller's list itself is kept, so later changes to it show after the next notify;
        // adapter must already be assigned or this throws NullPointerException.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    public AlbumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any click on the frame hides the whole view; GONE also frees its layout space.
     */
    @Override
    public final void onClick(View v) {
        setVisibility(GONE);
    }

    public void setAlbumSelectListener(OnAlbumSelectListener albumSelectListener) {
        this.albumSelectListener = albumSelectListener;
    }
}
