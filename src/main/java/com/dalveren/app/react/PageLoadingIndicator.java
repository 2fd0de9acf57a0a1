package com.dalveren.app.react;

import android.view.View;

/**
 * The progress view a React page shows over its root view until the JS page has mounted.
 */
public final class PageLoadingIndicator {
    public final View view;

    public PageLoadingIndicator(View view) {
        this.view = view;
    }

    /** May be called from any thread (bus events arrive off the main thread). */
    public void setVisible(final boolean visible) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
