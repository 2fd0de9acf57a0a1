package com.dalveren.app.ui.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Assumes a three-column grid. Outer edges get no side offset, and inner gaps are two halves of
 * spacing.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Add left right spacing to every item in the grid
        // Left item don't have left spacing and last item don't have right spacing
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            // With spacing 16, neighbours sit 8 + 8 = 16 apart. Integer division drops an odd
            // pixel, e.g. 15 gives 7 + 7.
            outRect.right = spacing / 2;
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.right = spacing / 2;
            outRect.left = spacing / 2;
        } else {
            outRect.left = spacing / 2;
        }

        // Add top spacing to every item in the grid view
        outRect.top = spacing;
    }

}
