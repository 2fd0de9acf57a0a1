package com.dalveren.dalnezo.common.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout holding a single fragment container.
 */
public final class FragmentContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * Stores both views as given, and callers must pass non-null views.
     */
    public FragmentContainerBinding(@NonNull final FrameLayout rootFrame,
                                    @NonNull final FragmentContainerView fragmentContainer) {
        this.rootFrame = rootFrame;
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * The outer frame is the root, not the fragment container.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootFrame;
    }
}
