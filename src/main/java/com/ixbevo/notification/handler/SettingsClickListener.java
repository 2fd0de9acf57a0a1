/*
 * Passes the held activity to SupportContactUtils.openSupportContact on any dialog click,
 * whichever button was pressed; the dialog itself is not touched.
 */
package com.ixbevo.notification.handler;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixbevo.merge_common.utils.SupportContactUtils;

public final class SettingsClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public SettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SupportContactUtils.openSupportContact(activity);
    }
}
