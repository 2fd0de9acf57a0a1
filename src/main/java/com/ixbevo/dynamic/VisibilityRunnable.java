/*
 * Holds a render callback and a visibility flag, and passes the flag to onResult when run.
 * listener must be non-null.
 */
package com.ixbevo.dynamic;

public final class VisibilityRunnable implements Runnable {

    public final DynamicView.RenderCallback listener;
    public final boolean visible;

    public VisibilityRunnable(DynamicView.RenderCallback listener, boolean visible) {
        this.listener = listener;
        this.visible = visible;
    }

    @Override
    public final void run() {
        listener.onResult(visible);
    }
}
