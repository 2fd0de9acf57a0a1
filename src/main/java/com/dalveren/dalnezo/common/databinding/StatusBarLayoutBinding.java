/*
 * Binds the spp_base_activity layout to typed fields: inflate builds the tree without a parent,
 * finds the status bar view and the top bar frame by id, and wraps them together with the root.
 * getRoot returns the root RelativeLayout, the view a caller attaches as its content.
 */
package com.dalveren.dalnezo.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

import com.dalveren.dalnezo.common.ui.StatusBarView;

/**
 * View binding for a layout with a status bar and a frame container.
 */
public final class StatusBarLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final StatusBarView statusBar;

    @NonNull
    public final FrameLayout frameContainer;

    public StatusBarLayoutBinding(@NonNull final RelativeLayout rootLayout,
                                  @NonNull final RelativeLayout contentLayout,
                                  @NonNull final StatusBarView statusBar,
                                  @NonNull final FrameLayout frameContainer) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.statusBar = statusBar;
        this.frameContainer = frameContainer;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    /**
     * Inflates spp_base_activity without a parent; the root layout also holds the content.
     */
    @NonNull
    public static StatusBarLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root view, so the cast
        // holds only when that root is a RelativeLayout.
        final RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.spp_base_activity, null, false);
        final StatusBarView statusBar = root.findViewById(R.id.status_bar_background_view);
        final FrameLayout topBarContainer = root.findViewById(R.id.top_bar_container);
        // The same root is passed twice, so rootLayout and contentLayout are one object, and
        // frameContainer holds the view found under top_bar_container.
        return new StatusBarLayoutBinding(root, root, statusBar, topBarContainer);
    }
}
