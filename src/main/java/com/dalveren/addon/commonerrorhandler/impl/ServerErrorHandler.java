package com.dalveren.addon.commonerrorhandler.impl;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.addon.commonerrorhandler.ErrorHandlerActions;

/**
 * Base of the host's error handler: the server error dialog that React Native pages ask for with
 * an error code. The page actions and the JS crash dialog are left to the subclass.
 */
public abstract class ServerErrorHandler implements ErrorHandlerActions {

    /**
     * The generic server error text, with the code appended when there is one, e.g. 500 gives
     * "<server error> (code: 500)". OK only closes the dialog.
     */
    @Override
    public void showDialog(int errorCode, @NonNull Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        String content = activity.getString(R.string.msg_server_error)
                + (errorCode != 0 ? " (code: " + errorCode + ")" : "");
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(R.string.sp_label_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
