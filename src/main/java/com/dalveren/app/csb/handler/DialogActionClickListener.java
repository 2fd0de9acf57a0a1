/*
 * Dialog click listener whose target is read according to actionType. Type 0 casts the target to
 * an Activity and finishes it. Any other type treats the target as a Function0, runs it when it is
 * non-null, then dismisses the dialog.
 */
package com.dalveren.app.csb.handler;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public DialogActionClickListener(Object obj, int i) {
        actionType = i;
        this.target = obj;
    }

    public final int actionType;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (actionType) {
            case 0:
                ((Activity)target).finish();
                // Type 0 does not dismiss the dialog itself; finishing the activity is its only
                // step.
                break;
            default:
                Function0 callback = (Function0) target;
                if (callback != null) {
                    callback.invoke();
                }
                dialogInterface.dismiss();
                break;
        }
    }
}
