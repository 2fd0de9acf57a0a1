/*
 * Walks a view tree depth first and appends each descendant whose tag equals the holder's tag to
 * the holder's list. The root passed in is never checked itself, and the list is not cleared, so
 * repeated walks append again.
 */
package com.ixtefen.rnrecyclerview.libraryv2.util;

import android.view.View;
import android.view.ViewGroup;

public final class TaggedViewFinder {

    public final TagHolder tagHolder;

    public TaggedViewFinder(ClearImageTagHolder tagHolder) {
        this.tagHolder = tagHolder;
    }

    // Recursively collects every descendant whose tag matches the holder's tag
    public void collectTaggedViews(ViewGroup view) {
        for (int i = 0, count = view.getChildCount(); i < count; i++) {
            View child = view.getChildAt(i);
            // The constructor only accepts a ClearImageTagHolder, so this cast back to the
            // concrete type holds.
            ClearImageTagHolder holder = (ClearImageTagHolder) tagHolder;
            Object tag = child.getTag();
            if (tag != null && tag.equals(holder.tag)) {
                holder.views.add(child);
            }
            if (child instanceof ViewGroup) {
                collectTaggedViews((ViewGroup) child);
            }
        }
    }

    public interface TagHolder {
    }
}
