/*
 * Clears a PasscodeView's passcode boxes on touch events other than ACTION_DOWN, then resets its
 * shared input state after a delay. The steps match the delete-key listener: the boxes are emptied
 * with the watcher detached, and a posted task resets the index, focus, builder and display. Each
 * qualifying event repeats this work, so a gesture that reports several ACTION_MOVE events before
 * ACTION_UP empties the boxes and posts a reset once for each of them.
 */
package com.dalveren.app.ui.common.passcode;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.dalveren.monitor.trace.Tracer;

public final class ClearPasscodeOnTouchListener implements View.OnTouchListener {
    public final PasscodeEditText editText;

    public final PasscodeView passcodeView;

    public ClearPasscodeOnTouchListener(PasscodeView passcodeView, PasscodeEditText passcodeEditText) {
        this.passcodeView = passcodeView;
        this.editText = passcodeEditText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch other than ACTION_DOWN clears the entered passcode and restarts input shortly after.
        if (motionEvent.getAction() != 0) {
            // Removing textWatcher from this box keeps the setText("") calls below from being
            // treated as user input. It is re-added once every box is empty.
            this.editText.removeTextChangedListener(this.passcodeView.textWatcher);
            for (PasscodeEditText text : this.passcodeView.editTexts) {
                text.setText("");
            }
            this.editText.addTextChangedListener(this.passcodeView.textWatcher);
            // After 400 ms, currentIndex is set to 0, the first box gets focus, the builder is
            // emptied and refresh is called. Tracing happens only on the main thread.
            ThreadManager2.getInstance().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/dalveren/app/ui/common/passcode/PasscodeView$1$1", "runnable");
                    }
                    ClearPasscodeOnTouchListener.this.passcodeView.currentIndex = 0;
                    ClearPasscodeOnTouchListener.this.passcodeView.editTexts.get(ClearPasscodeOnTouchListener.this.passcodeView.currentIndex).requestFocus();
                    ClearPasscodeOnTouchListener.this.passcodeView.passcodeBuilder.delete(0, ClearPasscodeOnTouchListener.this.passcodeView.passcodeBuilder.length());
                    ClearPasscodeOnTouchListener.this.passcodeView.refresh();
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/app/ui/common/passcode/PasscodeView$1$1", "runnable");
                    }
                }
            }, 400);
        }
        // Returns false in every case, including after clearing, so the touch is never consumed
        // and still reaches the view's own handling.
        return false;
    }
}
