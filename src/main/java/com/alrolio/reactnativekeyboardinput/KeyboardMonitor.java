package com.alrolio.reactnativekeyboardinput;

import android.view.ViewTreeObserver;

/**
 * The soft keyboard monitor of the keyboard input package: its layout listener a goes on the
 * current window's decor view, and d tells that it has been registered there.
 */
public final class KeyboardMonitor {
    public final ViewTreeObserver.OnGlobalLayoutListener a;
    public boolean d;

    public KeyboardMonitor(ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.a = listener;
    }
}
