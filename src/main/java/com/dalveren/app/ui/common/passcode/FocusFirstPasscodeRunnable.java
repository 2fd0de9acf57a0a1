/*
 * A Runnable that takes the first passcode box of a PasscodeView and posts an
 * ObjectSwitchRunnable, built with that box and 5, onto the box's message queue, so that work runs
 * later instead of inline.
 */
package com.dalveren.app.ui.common.passcode;

import android.os.Looper;
import android.view.View;

import com.renreren.login.ui.activity.ObjectSwitchRunnable;
import com.dalveren.monitor.trace.Tracer;

public final class FocusFirstPasscodeRunnable implements Runnable {
    public final PasscodeView passcodeView;

    public FocusFirstPasscodeRunnable(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public final void run() {
        // Trace markers are written only when this runs on the main looper's thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Tracer.begin("run", "com/dalveren/app/ui/common/passcode/PasscodeView$3", "runnable");
        }
        // get(0) needs the editTexts list to be non-empty; with an empty list it throws
        // IndexOutOfBoundsException.
        View view = this.passcodeView.editTexts.get(0);
        view.post(new ObjectSwitchRunnable(view, 5));
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Tracer.end("run", "com/dalveren/app/ui/common/passcode/PasscodeView$3", "runnable");
        }
    }
}
