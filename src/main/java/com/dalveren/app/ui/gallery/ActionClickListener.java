/*
 * Click handler that GalleryAdapter attaches to its add-item cell on Android 13 and later; each
 * click is forwarded to the adapter's SelectionCallback.
 */
package com.dalveren.app.ui.gallery;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final GalleryAdapter owner;

    public ActionClickListener(final GalleryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The callback is read at click time, not at bind time, so a callback set after binding
        // still receives the click; with none set the click is ignored.
        GalleryAdapter.SelectionCallback callback = owner.callback;
        if (callback != null) {
            callback.onSelectionLimitReached();
        }
    }
}
