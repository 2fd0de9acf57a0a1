/*
 * Runs the stored Function0 on a click of any dialog button. It neither dismisses the dialog nor
 * checks the callback for null.
 */
package com.dalveren.app.csb.handler;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class InvokeCallbackClickListener implements DialogInterface.OnClickListener {
    public final Function0 callback;

    public InvokeCallbackClickListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        callback.invoke();
    }
}
