package com.dalveren.react.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.beeasy.toppay.R;
import com.dalveren.selectionview.SelectionView;

/**
 * View binding of layout/layout_image_bound_box_view for the classic bound-box view: a scroll
 * view (the root) holding the selection view.
 */
public final class ImageBoundBoxViewBinding {
    public final ScrollView rootView;
    public final ScrollView scrollView;
    public final SelectionView selectionView;

    private ImageBoundBoxViewBinding(ScrollView rootView, ScrollView scrollView, SelectionView selectionView) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.selectionView = selectionView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ImageBoundBoxViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_image_bound_box_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageBoundBoxViewBinding bind(View rootView) {
        SelectionView selectionView = rootView.findViewById(R.id.selection_view);
        if (selectionView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.selection_view));
        }
        return new ImageBoundBoxViewBinding((ScrollView) rootView, (ScrollView) rootView, selectionView);
    }
}
