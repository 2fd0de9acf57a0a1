/*
 * Dialog click listener that, for any button, passes the held status-check activity to
 * ActivateCancelFlow.returnHomeAfterCancel with both remaining arguments null.
 */
package com.dalveren.app.ui.home.active;

import android.content.DialogInterface;

import com.dalveren.app.ui.auth2.flow.spp.ActivateCancelFlow;

public final class StatusCheckRetryListener implements DialogInterface.OnClickListener {
    public final ActiveStatusCheckActivity activity;

    public StatusCheckRetryListener(ActiveStatusCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ActiveStatusCheckActivity activityRef = activity;
        ActivateCancelFlow.returnHomeAfterCancel(activityRef, null, null);
    }
}
