/*
 * Closes the popup menu's window on the first scroll change, then unregisters itself, so it acts
 * once.
 */
package com.dalveren.plugins.chat.common.ui.popupmenu;

import android.view.ViewTreeObserver;

public final class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewTreeObserver observer;
    public final PopupMenu menu;

    @Override
    public final void onScrollChanged() {
        if (this.menu.window.isShowing()) {
            this.menu.window.dismiss();
        }

        // Removing a listener from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, so the check must come first.
        if (this.observer.isAlive()) {
            this.observer.removeOnScrollChangedListener(this);
        }
    }

    public PopupScrollListener(PopupMenu menu, ViewTreeObserver observer) {
        this.menu = menu;
        this.observer = observer;
    }
}
