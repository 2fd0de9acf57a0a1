package com.ixbevo.dynamic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixbevo.dynamic.render.view.DUTextView;
import com.ixbevo.dynamic.render.view.searchhistory.HistoryListLayout;

/**
 * Holds typed references to the search history layout's views, with the root kept as a
 * RelativeLayout.
 */
public final class SearchHistoryBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final HistoryListLayout historyList;

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final DUTextView titleText;

    /**
     * rootView and container are both RelativeLayout, so argument order matters: swapping them
     * compiles but makes getRoot return the wrong layout.
     */
    public SearchHistoryBinding(@NonNull RelativeLayout rootView, @NonNull HistoryListLayout historyList,
                                @NonNull ImageView closeIcon, @NonNull RelativeLayout container,
                                @NonNull DUTextView titleText) {
        this.rootView = rootView;
        this.historyList = historyList;
        this.closeIcon = closeIcon;
        this.container = container;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
