/*
 * Holds the views of a list screen rooted at a ConstraintLayout: a header LinearLayout, an
 * emptyContainer RelativeLayout, a FrameLayout list container, a RecyclerView, a divider, and
 * title and subtitle texts. The class only stores views passed to its constructor and returns the
 * root from getRoot; it has no inflate or bind.
 */
package com.dalveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout emptyContainer;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final FrameLayout listContainer;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View divider;

    /**
     * Parameters run header, empty, list container, RecyclerView, divider, title, subtitle, which
     * is not the field order. Title and subtitle are both TextViews, so swapping them still
     * compiles, and callers must keep this exact order.
     */
    public RecyclerListBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout headerContainer, @NonNull RelativeLayout emptyContainer, @NonNull FrameLayout listContainer, @NonNull RecyclerView recyclerView, @NonNull View divider, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.headerContainer = headerContainer;
        this.emptyContainer = emptyContainer;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
