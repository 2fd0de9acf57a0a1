/*
 * Binds the spp_base_fragment_activity layout to typed fields: inflate builds the view tree, looks
 * up the fragment container by id and wraps both, and getRoot returns the FrameLayout root that a
 * caller would set as its content view.
 */
package com.dalveren.dalnezo.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding for a layout holding a single fragment container.
 */
public final class FragmentContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    public FragmentContainerBinding(@NonNull final FrameLayout rootFrame,
                                    @NonNull final FragmentContainerView fragmentContainer) {
        this.rootFrame = rootFrame;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootFrame;
    }

    /**
     * Inflates spp_base_fragment_activity without a parent.
     */
    @NonNull
    public static FragmentContainerBinding inflate(@NonNull final LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root view, so the cast
        // holds only when that root is a FrameLayout; any other root type throws
        // ClassCastException here.
        final FrameLayout root = (FrameLayout) inflater.inflate(R.layout.spp_base_fragment_activity, null, false);
        // The container must exist under nav_host_fragment_container in that layout, since
        // findViewById returns null when no view has the id.
        final FragmentContainerView container = root.findViewById(R.id.nav_host_fragment_container);
        return new FragmentContainerBinding(root, container);
    }
}
