package com.dalveren.react.sdkv2.databinding;

import android.widget.ScrollView;

import com.dalveren.selectionview.SelectionView;

/**
 * View binding of layout/layout_image_bound_box_view for the fork bound-box view, which inflates
 * the layout and finds the selection view itself: a scroll view (the root) holding the selection
 * view.
 */
public final class BoundBoxViewBinding {
    public final ScrollView rootView;
    public final ScrollView scrollView;
    public final SelectionView selectionView;

    public BoundBoxViewBinding(ScrollView rootView, ScrollView scrollView, SelectionView selectionView) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.selectionView = selectionView;
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
