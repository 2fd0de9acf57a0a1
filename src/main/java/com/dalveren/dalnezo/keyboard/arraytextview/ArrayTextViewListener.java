package com.dalveren.dalnezo.keyboard.arraytextview;

/**
 * Notified when an item is added or removed.
 */
public interface ArrayTextViewListener {
    /**
     * Callback for item added
     */
    void onItemAdded();

    /**
     * Callback for item removed
     */
    void onItemRemoved();
}
