package com.renreren.common.ui.indexablerv;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds and binds the rows of an extra view type (neither index title nor content) that the
 * index adapter serves.
 */
public interface ViewHolderFactory {
    RecyclerView.ViewHolder createViewHolder();

    void bindViewHolder();
}
