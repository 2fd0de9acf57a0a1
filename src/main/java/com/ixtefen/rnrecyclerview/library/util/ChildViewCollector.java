package com.ixtefen.rnrecyclerview.library.util;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.views.image.ReactImageView;

/**
 * Walks a row view depth-first and puts every React image view under it into the buffer, so the
 * holder can clear the row's images when it is bound to another row.
 */
public final class ChildViewCollector {
    public final ChildViewBuffer storage;

    public ChildViewCollector(ChildViewBuffer storage) {
        this.storage = storage;
    }

    public void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ReactImageView) {
                storage.views.add(child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }
}
