/*
 * A long-click handler that keeps the layout and adapter but always returns false, so the long
 * click is never consumed here.
 */
package com.renreren.common.ui.indexablerv;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final IndexableLayout layout;
    public final IndexableAdapter callback;

    public ItemLongClickListener(IndexableLayout layout, IndexableAdapter callback) {
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
