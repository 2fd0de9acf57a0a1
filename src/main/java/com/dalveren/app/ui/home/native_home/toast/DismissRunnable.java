/*
 * Dismisses a popup window when run. The window is held only through a weak reference, so a queued
 * runnable does not keep it alive. Any exception from dismissing is logged rather than thrown, and
 * the reference is then dropped so later runs do nothing. Tracing brackets the work only when run
 * is called on the main thread.
 */
package com.dalveren.app.ui.home.native_home.toast;

import text.LogHelper;

import android.os.Looper;
import android.widget.PopupWindow;

import com.dalveren.monitor.trace.Tracer;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class DismissRunnable implements Runnable {
  public WeakReference<PopupWindow> popupRef;

  public DismissRunnable(@NotNull PopupWindow popupWindow) {
    this.popupRef = new WeakReference<>(popupWindow);
  }

  @Override
  public final void run() {
    // Tracing is only recorded when running on the main thread.
    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (onMainThread) {
      Tracer.begin(
          "run",
          "com/dalveren/app/ui/home/native_home/toast/TopPopupToast$Companion$DismissRunnable",
          "runnable");
    }
    try {
      WeakReference<PopupWindow> weakReference = this.popupRef;
      // popupRef is set to null at the end of each run, so a repeated run lands here and skips the
      // dismiss.
      if (weakReference != null) {
        PopupWindow popupWindow = weakReference.get();
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      }
    } catch (Exception e) {
      LogHelper.logErrorWithCause("SppDynamic_TopPopupToast", "DismissRunnable.run, failed", e);
    }
    // This runs even after a caught failure, so each instance tries to dismiss at most once.
    this.popupRef = null;
    if (onMainThread) {
      Tracer.end(
          "run",
          "com/dalveren/app/ui/home/native_home/toast/TopPopupToast$Companion$DismissRunnable",
          "runnable");
    }
  }
}
