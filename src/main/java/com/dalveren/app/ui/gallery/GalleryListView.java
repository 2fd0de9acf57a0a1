/*
 * Gallery grid view, created in code, that inflates gallery_view_layout into itself once and then
 * wires up its views in onViewChanged. The constructor registers this object on its own notifier,
 * and the first onFinishInflate inflates the layout and fires that notifier. View lookups, click
 * handlers, presenter attachment, the three-column RecyclerView with its GalleryAdapter, and the
 * first album load therefore all happen inside onViewChanged. The filter label shows or hides the
 * album list. The counter opens GalleryBrowserActivity_ with the current selection under request
 * code 10092.
 */
package com.dalveren.app.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.util.EventBusUtil;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class GalleryListView extends GalleryViewBase implements HasViews, OnViewChangedListener {
    public boolean initialized = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public GalleryListView(int maxCount, Context context, String filterCode, boolean multiSelect) {
        super(maxCount, context, filterCode, multiSelect);
        // Listeners registered while this notifier is current attach to it; the previous notifier
        // is restored afterwards so that other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        // The initialized flag keeps a repeat call from inflating the layout a second time.
        if (!this.initialized) {
            this.initialized = true;
            inflate(this.getContext(), R.layout.gallery_view_layout, this);
            this.viewNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        this.filterView = hasViews.internalFindViewById(R.id.album_filter);
        this.albumList = hasViews.internalFindViewById(R.id.album_list);
        this.counterView = hasViews.internalFindViewById(R.id.album_counter);
        this.emptyView = hasViews.internalFindViewById(R.id.empty_view_label);
        if (this.filterView != null) {
            this.filterView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    View albumListView = GalleryListView.this.albumList;
                    if (albumListView.getVisibility() == VISIBLE) {
                        albumListView.setVisibility(GONE);
                    } else {
                        albumListView.setVisibility(VISIBLE);
                    }
                }
            });
        }

        if (this.counterView != null) {
            this.counterView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    GalleryListView lv = GalleryListView.this;
                    // Tapping the counter does nothing while no path is selected.
                    if (lv.galleryPresenter.getSelectedPaths().size() > 0) {
                        Context context = lv.getContext();
                        Intent intent = new Intent(context, GalleryBrowserActivity_.class);
                        GalleryAlbumPresenter presenter = lv.galleryPresenter;
                        ArrayList selectedList = new ArrayList();
                        // Only paths mapped to true in selectionMap are sent, and each one becomes
                        // a GalleryData with the default size fields.
                        for (String path : presenter.selectionMap.keySet()) {
                            if (presenter.selectionMap.get(path).booleanValue()) {
                                selectedList.add(new GalleryData(path));
                            }
                        }

                        intent.putExtra("imageList", new ArrayList(selectedList));
                        intent.putExtra("maxCount", lv.maxCount);
                        intent.putExtra("imageCount", lv.galleryPresenter.countSelected());
                        intent.putExtra("filterCode", lv.filterCode);
                        // startActivityForResult needs an Activity; any other context starts the
                        // browser without a result.
                        if (context instanceof Activity) {
                            ActivityCompat.startActivityForResult((Activity) context, intent, 10092, null);
                        } else {
                            context.startActivity(intent, null);
                        }
                    }

                }
            });
        }

        // Setup order: the presenter is attached and handed this view, and the adapter and
        // maxSelectable are set, all before interactor.execute runs.
        this.presenter.attach(this.galleryPresenter);
        this.galleryPresenter.update(this);
        // A maxCount of 1 means single mode: the adapter is told so and the counter is hidden.
        boolean isSingleMode = this.maxCount == 1;
        this.recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        GridSpacingDecoration decoration = new GridSpacingDecoration(SampleTimestamps.spacing);
        this.recyclerView.addItemDecoration(decoration);
        this.adapter = new GalleryAdapter(isSingleMode, filterCode);
        this.adapter.callback = this;
        // Stable ids let RecyclerView keep item views across notifyDataSetChanged; this holds only
        // while the adapter returns a fixed id for each item.
        this.adapter.setHasStableIds(true);
        // galleryPresenter acts as both the adapter's checker and the album list's select
        // listener, so both selection state and album picks go through it.
        this.adapter.checker = this.galleryPresenter;
        this.recyclerView.setAdapter(this.adapter);
        this.galleryPresenter.maxSelectable = this.maxCount;
        this.galleryPresenter.interactor.execute();
        this.albumList.setAlbumSelectListener(this.galleryPresenter);
        if (isSingleMode) {
            this.counterView.setVisibility(GONE);
        }

        this.emptyView.setText(o0.t(R.string.sp_label_no_photos));
        // The counter starts from the presenter's selected count; for example, a fresh view with
        // maxCount 9 shows 0/9.
        int count = this.galleryPresenter.countSelected();
        EventBusUtil.getInstance().eventBus.notifyListeners();
        this.counterView.setText(new StringBuilder().append(count).append("/")
            .append(this.maxCount)
            .toString());
    }

    @Override
    public final <T extends View> T internalFindViewById(int resId) {
        return this.findViewById(resId);
    }
}
