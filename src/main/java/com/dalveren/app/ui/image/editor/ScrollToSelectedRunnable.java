/*
 * Centres one preset button in a PresetToolbar by scrolling, wrapped in trace begin and end calls
 * when it runs on the main thread.
 */
package com.dalveren.app.ui.image.editor;

import android.os.Looper;

import com.dalveren.app.ui.image.editor.item.view.SelectableItemView;
import com.dalveren.monitor.trace.Tracer;

public final class ScrollToSelectedRunnable implements Runnable {
    public final PresetToolbar toolbar;
    public final SelectableItemView item;

    public ScrollToSelectedRunnable(PresetToolbar toolbar, SelectableItemView item) {
        this.toolbar = toolbar;
        this.item = item;
    }

    @Override
    public final void run() {
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/app/ui/image/editor/PresetToolbar$2", "runnable");
        }
        int left = item.getLeft();
        int right = item.getRight();
        // Same centring as the toolbar's own posted scroll: left 100, right 200, width 600 gives
        // (300 - 600) / 2 = -150, clamped to 0, so the strip stays at its start.
        int scrollX = Math.max((right + left - toolbar.getWidth()) / 2, 0);

        toolbar.smoothScrollTo(scrollX, 0);
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/app/ui/image/editor/PresetToolbar$2", "runnable");
        }
    }
}
