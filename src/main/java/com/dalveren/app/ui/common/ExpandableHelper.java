package com.dalveren.app.ui.common;

import android.view.View;

/**
 * Ties an expandable list to its host: the listener (the action box presenter) that the list's
 * tasks report to, and the content view that the list shows as its header.
 */
public class ExpandableHelper {

    /** The party that an expandable list's items and tasks report to. */
    public interface ItemHostListener {
    }

    public ItemHostListener listener;
    public View contentView;

    public View getContentView() {
        return contentView;
    }
}
