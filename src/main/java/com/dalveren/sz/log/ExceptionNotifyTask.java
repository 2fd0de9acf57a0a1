/*
 * Runs on the main thread to show one error notice, first as a popup and, if that throws, as a
 * toast. Tracer begin and end calls bracket the work when it runs on the main looper.
 */
package com.dalveren.sz.log;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class ExceptionNotifyTask implements Runnable {

    public final String stackTrace;
    public final String message;
    public final ExceptionNotifier notifier;

    public ExceptionNotifyTask(ExceptionNotifier notifier, String stackTrace, String message) {
        this.notifier = notifier;
        this.stackTrace = stackTrace;
        this.message = message;
    }

    @Override
    public final void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/sz/log/ExceptionNotifier$1", "runnable");
        }
        // Falls back to a toast when the popup cannot be shown
        boolean success = true;
        // The flag is cleared only after showPopup returns, so the toast is tried only when
        // creating or showing the popup threw an Exception.
        try {
            if (this.notifier.popupNotifier == null) {
                this.notifier.popupNotifier = new ErrorPopupWindow();
            }
            this.notifier.popupNotifier.showPopup(this.stackTrace, this.message);
            success = false;
        } catch (Exception e) {
        }
        if (success) {
            try {
                // The toast notifier is created once and kept on the notifier for later notices.
                if (this.notifier.toastNotifier == null) {
                    this.notifier.toastNotifier = new ErrorToast(this.notifier.context);
                }
                this.notifier.toastNotifier.showToast(this.stackTrace, this.message);
            } catch (Throwable e) {
            }
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/sz/log/ExceptionNotifier$1", "runnable");
        }
    }
}
