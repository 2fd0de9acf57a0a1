/*
 * Clears a row of passcode boxes when the delete key is reported, then resets the owning
 * PasscodeView's input state after a delay. The listener works directly on PasscodeView's fields:
 * its textWatcher, its editTexts list, its currentIndex and its passcodeBuilder. The boxes are
 * emptied at once, while the index, focus, builder contents and redraw are reset 400 ms later by a
 * posted task.
 */
package com.dalveren.app.ui.common.passcode;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.dalveren.monitor.trace.Tracer;

public final class ClearPasscodeOnKeyListener implements View.OnKeyListener {
    public final PasscodeEditText editText;

    public final PasscodeView passcodeView;

    public ClearPasscodeOnKeyListener(PasscodeView passcodeView, PasscodeEditText passcodeEditText) {
        this.passcodeView = passcodeView;
        this.editText = passcodeEditText;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the delete key (KEYCODE_DEL) clears the entered passcode.
        if (keyEvent.getKeyCode() != 67) {
            return false;
        }
        // The watcher is detached from this box while all boxes are emptied, so these setText
        // calls do not reach it as typed input. It is attached again straight after.
        this.editText.removeTextChangedListener(this.passcodeView.textWatcher);
        for (PasscodeEditText text : this.passcodeView.editTexts) {
            text.setText("");
        }
        this.editText.addTextChangedListener(this.passcodeView.textWatcher);
        // The reset runs 400 ms later through ThreadManager2. currentIndex is set to 0 before it
        // is read, so focus goes to the first box. The builder is then emptied from 0 to its
        // length and refresh redraws the view.
        ThreadManager2.getInstance().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Tracing brackets the task only when it runs on the main looper's thread.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/app/ui/common/passcode/PasscodeView$2$1", "runnable");
                }
                ClearPasscodeOnKeyListener.this.passcodeView.currentIndex = 0;
                ClearPasscodeOnKeyListener.this.passcodeView.editTexts.get(ClearPasscodeOnKeyListener.this.passcodeView.currentIndex).requestFocus();
                ClearPasscodeOnKeyListener.this.passcodeView.passcodeBuilder.delete(0, ClearPasscodeOnKeyListener.this.passcodeView.passcodeBuilder.length());
                ClearPasscodeOnKeyListener.this.passcodeView.refresh();
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/app/ui/common/passcode/PasscodeView$2$1", "runnable");
                }
            }
        }, 400);
        // Returning true marks the delete event as consumed.
        return true;
    }
}
