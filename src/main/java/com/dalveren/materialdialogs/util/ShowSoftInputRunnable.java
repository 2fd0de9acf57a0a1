/*
 * Moves focus to the dialog's input view and requests the soft keyboard for it through the input
 * method manager obtained from the builder's context. Trace markers wrap the work only when it
 * runs on the main thread.
 */
package com.dalveren.materialdialogs.util;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.dalveren.materialdialogs.MaterialDialog;
import com.dalveren.monitor.trace.Tracer;

public final class ShowSoftInputRunnable implements Runnable {

  public final MaterialDialog dialog;

  public final MaterialDialog.MaterialDialogBuilder builder;

  @Override
  public final void run() {
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) {
      Tracer.begin("run", "com/dalveren/materialdialogs/util/DialogUtils$1", "runnable");
    }
    // Focus is requested first because the input method shows the keyboard for the view that holds
    // focus.
    dialog.inputView.requestFocus();
    InputMethodManager imm =
            (InputMethodManager) builder.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
    // If no input method manager is returned, the request is skipped without failing.
    if (imm != null) {
      // SHOW_IMPLICIT marks the request as one the user did not ask for directly.
      imm.showSoftInput(dialog.inputView, InputMethodManager.SHOW_IMPLICIT);
    }
    if (isMainThread) {
      Tracer.end("run", "com/dalveren/materialdialogs/util/DialogUtils$1", "runnable");
    }
  }

  public ShowSoftInputRunnable(MaterialDialog dialog, MaterialDialog.MaterialDialogBuilder builder) {
    this.dialog = dialog;
    this.builder = builder;
  }
  
}
