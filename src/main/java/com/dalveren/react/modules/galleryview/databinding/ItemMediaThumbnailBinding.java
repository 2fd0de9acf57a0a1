package com.dalveren.react.modules.galleryview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beeasy.toppay.R;

/**
 * View binding of layout/item_media_thumbnail: the thumbnail image is the root.
 */
public final class ItemMediaThumbnailBinding {
    public final ImageView root;

    private ItemMediaThumbnailBinding(ImageView root) {
        this.root = root;
    }

    public ImageView getRoot() {
        return root;
    }

    public static ItemMediaThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_media_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMediaThumbnailBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemMediaThumbnailBinding((ImageView) rootView);
    }
}
