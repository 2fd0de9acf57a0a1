/*
 * Base FrameLayout for the gallery grid that gets its dependencies by injection from the hosting
 * context and reacts to adapter callbacks. The constructor requires the context to be a Supplier
 * whose get() returns a GalleryComponent2, and calls injectGalleryViewBase on this view. The
 * setters update the album label, the grid items, the counter and the album list. onItemClicked
 * does one of three things: it reports a failed item, opens GalleryBrowserActivity_ for
 * multi-select under request 10092, or returns the single picked file through activity. The
 * presenter's selection state is saved and restored inside a nested Bundle.
 */
package com.dalveren.app.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;
import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.GalleryFilters;
import com.dalveren.app.util.Supplier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryViewBase extends FrameLayout implements GalleryAdapter.SelectionCallback {
    public GalleryAdapter adapter;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public TextView filterView;
    public TextView counterView;
    public AlbumListView albumList;
    public GalleryAlbumPresenter galleryPresenter;

    public Attachable presenter;

    public EventBusUtil tracker;

    public Runnable addItemListener;
    public final int maxCount;
    public Activity activity;

    public final String filterCode;

    public boolean multiSelect;

    public GalleryViewBase(int maxCount,
                           Context context,
                           String filterCode,
                           boolean multiSelect) {
        super(context);
        this.maxCount = maxCount;
        this.filterCode = filterCode;
        this.multiSelect = multiSelect;
        // A fixed id is needed because Android saves and restores view state only for views that
        // have an id.
        this.setId(R.id.view);

        ((GalleryComponent2) ((Supplier) context).get()).injectGalleryViewBase(this);

        this.setBackgroundColor(Color.parseColor("#161719"));
    }

    public int getCheckedCount() {
        return galleryPresenter.countSelected();
    }

    public List<String> getSelected() {
        return galleryPresenter.getSelectedPaths();
    }

    public void setOnAddItemClickListener(Runnable runnable) {
        this.addItemListener = runnable;
    }

    public void setSelectedAlbum(String albumName) {
        filterView.setText(albumName);
    }

    /** Shows an album's items; an empty album clears the grid and shows the empty label. */
    public void setItems(List<GalleryItemInfo> items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? VISIBLE : GONE);
    }

    /** The counter shows the selected count against maxCount, for example 2/5. */
    public void setSelectedCount(int count) {
        counterView.setText(new StringBuilder().append(count).append("/").append(maxCount).toString());
    }

    public void showMaxReachedError(String message) {
        ToastManager.show(null, message);
    }

    public void setAlbums(List<GalleryAlbumInfo> albums) {
        albumList.setData(albums);
    }

    /**
     * Runs the listener set through setOnAddItemClickListener, and does nothing when none is set.
     */
    @Override
    public final void onSelectionLimitReached() {
        if (addItemListener != null) {
            addItemListener.run();
        }
    }

    @Override
    public final void onItemClicked(ArrayList list, int pos, GalleryData data) {
        // A failed item shows the filter's own error message when filterCode is registered in
        // GalleryFilters.filterRegistry, and the generic unable-to-load text otherwise; an empty
        // message shows no toast.
        if (data.failed) {
            final String filter = filterCode;

            String msg = "";

            if (GalleryFilters.filterRegistry.containsKey(filter)) {
                msg = GalleryFilters.filterRegistry.get(filter).getErrorMessage();
            } else {
                msg = o0.t(R.string.sp_unable_to_load_image);
            }

            if (!TextUtils.isEmpty(msg)) {
                ToastManager.show(null, msg);
            }

        } else if (multiSelect) {
            // In multi-select mode the browser receives the whole current list, the tapped item,
            // the album id and the counts, and the hosting activity gets its result under request
            // code 10092.
            Context ctx = this.getContext();
            Intent intent = new Intent(ctx, GalleryBrowserActivity_.class);
            intent.putExtra("imageList", new ArrayList(list));
            intent.putExtra("currentAlbumId", this.galleryPresenter.selectedAlbumId);
            intent.putExtra("maxCount", this.maxCount);
            intent.putExtra("imageCount", this.galleryPresenter.countSelected());
            intent.putExtra("selectedImage", data);
            intent.putExtra("filterCode", this.filterCode);
            if (ctx instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) ctx, intent, 10092, null);
            } else {
                ctx.startActivity(intent, null);
            }

        } else {
            // Single selection returns the picked file straight to the caller.
            String filePath = data.path;
            Intent intent = new Intent();
            ArrayList imageList = new ArrayList();
            imageList.add(Uri.fromFile(new File(filePath)).toString());
            intent.putStringArrayListExtra("imageList", imageList);
            // activity is dereferenced here, so it must be set before a single-select tap; -1 is
            // Activity.RESULT_OK.
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle produced by onSaveInstanceState is unpacked; any other state goes straight
        // to FrameLayout.
        if (state instanceof Bundle) {
            GalleryAlbumPresenter presenter = galleryPresenter;
            Bundle presenterBundle = ((Bundle) state).getBundle("state");
            // The selection map and album id are put back into the presenter, after which the
            // counter is redrawn from the restored map and the interactor runs again.
            presenter.selectionMap = (HashMap) presenterBundle.getSerializable("map");
            presenter.selectedAlbumId = presenterBundle.getLong("album");
            GalleryViewBase view = presenter.value;
            int count = view.galleryPresenter.countSelected();
            EventBusUtil.getInstance().eventBus.notifyListeners();
            view.counterView.setText(new StringBuilder().append(count).append("/")
                .append(view.maxCount)
                .toString());
            presenter.interactor.execute();
            // FrameLayout's own state is taken back out of the instanceState key, so the parent
            // gets exactly what it saved.
            Parcelable s = ((Bundle) state).getParcelable("instanceState");
            super.onRestoreInstanceState(s);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // FrameLayout's state is nested under instanceState, and the presenter's selectionMap and
        // selectedAlbumId under state, which is the layout onRestoreInstanceState reads back.
        Parcelable superState = super.onSaveInstanceState();
        Bundle ss = new Bundle();
        ss.putParcelable("instanceState", superState);

        GalleryAlbumPresenter presenter = galleryPresenter;
        Bundle presenterBundle = new Bundle();
        presenterBundle.putSerializable("map", presenter.selectionMap);
        presenterBundle.putLong("album", presenter.selectedAlbumId);
        ss.putBundle("state", presenterBundle);

        return ss;
    }
}
