/*
 * Moves focus to the dialog's input view and asks the system input method manager to hide the soft
 * keyboard for that view's window. The view comes from the dialog and the system service from the
 * builder's context. Trace begin and end calls wrap the work only when it runs on the main
 * looper's thread.
 */
package com.dalveren.materialdialogs.util;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.dalveren.materialdialogs.MaterialDialog;
import com.dalveren.monitor.trace.Tracer;

public final class HideSoftInputRunnable implements Runnable {
    public final MaterialDialog dialog;

    public final MaterialDialog.MaterialDialogBuilder builder;

    @Override
    public final void run(){
      // Compares loopers to detect the main thread; both trace calls sit under this same check so
      // they stay paired.
      boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
      if (isMainThread) {
        Tracer.begin("run", "com/dalveren/materialdialogs/util/DialogUtils$2", "runnable");
      }
      InputMethodManager imm = null;
      dialog.inputView.requestFocus();
      imm = (InputMethodManager) builder.context.getSystemService(Context.INPUT_METHOD_SERVICE);

      if(imm != null) {
        // Flags of 0 ask for the keyboard to be hidden however it was shown.
        imm.hideSoftInputFromWindow(dialog.inputView.getWindowToken(), 0);
      }
      if (isMainThread) {
        Tracer.end("run", "com/dalveren/materialdialogs/util/DialogUtils$2", "runnable");
      }
    }

    public HideSoftInputRunnable(MaterialDialog dialog, MaterialDialog.MaterialDialogBuilder builder) {
      this.dialog = dialog;
      this.builder = builder;
    }

}
