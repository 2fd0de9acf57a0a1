/*
 * Dialog button handler that opens customer service for the current region and then dismisses the
 * dialog. Two regions open a URL read from the config key customer_service_url, each with its own
 * fallback URL. Every other region uses the dispatcher's default customer-service entry.
 */
package com.renreren.login.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyDowngradeDispatcher;
import com.ixbevo.merge_common.ccms2.CcmsConfigReader;
import com.ixbevo.merge_common.utils.EnvUtils;

public final class CustomerServiceClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public CustomerServiceClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Both regional branches read the same config key, so one configured value replaces the
        // fallback in whichever region matches.
        if (EnvUtils.isThailand()) {
            VerifyDowngradeDispatcher.openCustomServiceWithUrl(
                    activity,
                    CcmsConfigReader.getString(
                            "customer_service_url",
                            "https://support-th.example/portal/webform/form-th"
                    )
            );
        } else if (EnvUtils.isVietnam()) {
            VerifyDowngradeDispatcher.openCustomServiceWithUrl(
                    activity,
                    CcmsConfigReader.getString(
                            "customer_service_url",
                            "https://support-vn.example/portal/webform/form-vn"
                    )
            );
        } else {
            VerifyDowngradeDispatcher.openCustomService(activity);
        }

        // The dialog is dismissed after the service entry opens, on all three paths.
        dialog.dismiss();
    }
}
