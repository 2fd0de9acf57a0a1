/*
 * Adds scroll-end detection by debounce: each dispatchScroll runs the base check and then restarts
 * a single delayed endRunnable on the main-thread handler, so notifyEnd fires once per pause in
 * scrolling.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DebouncedScrollableView<T extends View> extends AbsScrollableView<T> {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ScrollEndRunnable endRunnable = new ScrollEndRunnable(DebouncedScrollableView.this);

    public DebouncedScrollableView(int scrollType, View view) {
        super(scrollType, view);
    }

    // 滚动停止 400ms 后通知结束
    @Override
    public final void dispatchScroll(int type) {
        super.dispatchScroll(type);
        // Removing first keeps at most one end callback pending.
        handler.removeCallbacks(endRunnable);
        handler.postDelayed(endRunnable, 400L);
    }

    @Override
    public void detach() {

    }
}
