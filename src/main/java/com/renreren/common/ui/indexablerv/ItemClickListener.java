/*
 * Handles a click by firing the adapter's title listener for the first row visible in the layout's
 * list, and does nothing when no such listener is set.
 */
package com.renreren.common.ui.indexablerv;

import android.view.View;

import java.util.ArrayList;

public final class ItemClickListener implements android.view.View.OnClickListener {
    public final IndexableLayout layout;
    public final IndexableAdapter callback;

    public ItemClickListener(IndexableLayout layout, IndexableAdapter callback) {
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        IndexableLayout layout = this.layout;
        IndexableAdapter adapter = this.callback;
        if (adapter.titleClickListener != null) {
            int position = layout.layoutManager.findFirstVisibleItemPosition();
            ArrayList indexItems = layout.indexAdapter.items;
            // findFirstVisibleItemPosition gives -1 when no row is visible, and `items` may have
            // shrunk since layout, so both bounds are checked before the get.
            if (indexItems.size() > position && position >= 0) {
                IndexableAdapter.OnTitleClickListener listener = adapter.titleClickListener;
                IndexItem item = (IndexItem) indexItems.get(position);
                String title = item.indexTitle;
                listener.onTitleClick();
            }
        }
    }
}
