/*
 * Dialog button handler that only dismisses the dialog it was clicked in. The button that was
 * pressed makes no difference.
 */
package com.renreren.login.ui.activity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        int defaultFlag = THVNLinkShopeeActivity.DEFAULT_FLAG;
        dialog.dismiss();
    }
}
