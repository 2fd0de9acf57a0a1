/*
 * Forwards every scroll of the list to the layout's handleScroll after the base callback.
 */
package com.renreren.common.ui.indexablerv;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final IndexableLayout layout;

    public ScrollListener(IndexableLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        IndexableLayout layout = this.layout;
        layout.handleScroll();
    }
}
