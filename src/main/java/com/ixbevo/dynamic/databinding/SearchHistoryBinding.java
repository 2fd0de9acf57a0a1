/*
 * Inflates or wraps the search history layout and finds its container, history list, delete icon
 * and title text by id. Both inflate overloads end in bind. bind rejects the root if any of the
 * four views is absent, and only then does the private constructor store them.
 */
package com.ixbevo.dynamic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.ixbevo.dynamic.render.view.DUTextView;
import com.ixbevo.dynamic.render.view.searchhistory.HistoryListLayout;

/**
 * Holds typed references to the search history layout's views (search_history.xml), with the
 * root kept as a RelativeLayout.
 */
public final class SearchHistoryBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final HistoryListLayout historyList;

    @NonNull
    public final ImageView imageDelete;

    @NonNull
    public final DUTextView tvTitle;

    /**
     * Private, so callers must go through inflate or bind, which check the views first.
     */
    private SearchHistoryBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
                                 @NonNull HistoryListLayout historyList, @NonNull ImageView imageDelete,
                                 @NonNull DUTextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.historyList = historyList;
        this.imageDelete = imageDelete;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching, so the root gets no parent layout params.
     */
    @NonNull
    public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Passing false keeps inflate's return value as the layout root itself; the optional
        // attach happens on the next lines.
        View root = inflater.inflate(R.layout.search_history, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHistoryBinding bind(@NonNull View rootView) {
        RelativeLayout container = rootView.findViewById(R.id.container);
        HistoryListLayout historyList = rootView.findViewById(R.id.history_list);
        ImageView imageDelete = rootView.findViewById(R.id.image_delete);
        DUTextView tvTitle = rootView.findViewById(R.id.tv_title);
        // A single check covers all four views, so the message does not name the missing id.
        if (container == null || historyList == null || imageDelete == null || tvTitle == null) {
            throw new NullPointerException("Missing required view in search_history layout");
        }
        // Throws ClassCastException if the layout's root is not a RelativeLayout.
        return new SearchHistoryBinding((RelativeLayout) rootView, container, historyList, imageDelete,
                tvTitle);
    }
}
