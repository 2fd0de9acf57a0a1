/*
 * Shows the soft keyboard for a given view when run, which lets callers post it to a handler, for
 * example after a delay. When it runs on the main thread, the work is wrapped in a Tracer span,
 * and the span is closed on both exit paths.
 */
package com.dalveren.dalnezo.auth.common.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalveren.monitor.trace.Tracer;

 public final class KeyboardShowTask implements Runnable {
    public final Context context;

    public final View view;

    @Override
    public final void run() {
        // Tracer is called only on the main thread, and every begin is matched by an end before
        // each return.
        boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
        if (isMainThread)
            Tracer.begin("run", "com/dalveren/dalnezo/auth/common/util/KeyboardUtil$1", "runnable");
        // The system service is looked up through the application context. When it is unavailable,
        // the method returns without showing the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager)this.context.getApplicationContext().getSystemService("input_method");
        if (null == inputMethodManager) {
            if (isMainThread)
                Tracer.end("run", "com/dalveren/dalnezo/auth/common/util/KeyboardUtil$1", "runnable");
            return;
        }
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT, so the system may decline to show the
        // keyboard.
        inputMethodManager.showSoftInput(this.view, 1);
        if (isMainThread)
            Tracer.end("run", "com/dalveren/dalnezo/auth/common/util/KeyboardUtil$1", "runnable");
    }

    public KeyboardShowTask(Context context, EditText editText) {
        this.context = context;
        this.view = editText;
    }
}
