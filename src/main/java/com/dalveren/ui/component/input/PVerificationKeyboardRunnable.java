/*
 * Shows the soft keyboard for a PVerificationInput through the application's input method service,
 * wrapped in Tracer begin and end calls when it runs on the main thread.
 */
package com.dalveren.ui.component.input;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.dalveren.monitor.trace.Tracer;

public final class PVerificationKeyboardRunnable implements Runnable {

  public final PVerificationInput view;

  public PVerificationKeyboardRunnable(PVerificationInput view) {
    this.view = view;
  }

  @Override
  public final void run() {
    // tracing is only recorded on the main thread
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    // Computed once before any work, so every exit closes the trace exactly when the begin call
    // ran.
    if (isMainThread) {
      Tracer.begin("run", "com/dalveren/ui/component/input/PVerificationInput$2", "runnable");
    }

    InputMethodManager imm =
        (InputMethodManager)
            view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Without an input method service nothing can be shown, so the trace is closed and the method
    // returns early.
    if (imm == null) {
      if (isMainThread) {
        Tracer.end("run", "com/dalveren/ui/component/input/PVerificationInput$2", "runnable");
      }
      return;
    }
    // Asks the input method to show its keyboard for this view.
    imm.showSoftInput(view, 1);
    if (isMainThread) {
      Tracer.end("run", "com/dalveren/ui/component/input/PVerificationInput$2", "runnable");
    }
  }
}
