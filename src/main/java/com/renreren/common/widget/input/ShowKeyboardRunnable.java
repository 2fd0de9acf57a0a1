/*
 * Asks the system input method service to show the soft keyboard for the EditText it was built
 * with, wrapping that work in Tracer begin/end calls when it runs on the main thread.
 */
package com.renreren.common.widget.input;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdkv2.SdkHelper;

public final class ShowKeyboardRunnable implements Runnable {
    public final View view;

    public ShowKeyboardRunnable(EditText editText) {
        this.view = editText;
    }

    @Override
    public final void run() {
        boolean isMainThread;
        // Tracer begin and end must pair, so each exit path below repeats the same main-thread
        // check before it calls end.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            isMainThread = true;
        } else {
            isMainThread = false;
        }
        if (isMainThread) {
            Tracer.begin("run", "com/renreren/common/widget/input/BBKeyboard$1", "runnable");
        }
        InputMethodManager inputMethodManager = (InputMethodManager) SdkHelper.application.getSystemService("input_method");
        // getSystemService may return null; the early return skips showSoftInput but still closes
        // the trace on the main thread.
        if (inputMethodManager == null) {
            if (isMainThread) {
                Tracer.end("run", "com/renreren/common/widget/input/BBKeyboard$1", "runnable");
                return;
            }
            return;
        }
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        inputMethodManager.showSoftInput(this.view, 1);
        if (isMainThread) {
            Tracer.end("run", "com/renreren/common/widget/input/BBKeyboard$1", "runnable");
        }
    }
}
