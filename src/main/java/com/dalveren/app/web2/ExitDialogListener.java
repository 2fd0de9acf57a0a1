/*
 * Dialog callback whose positive choice does nothing and whose negative choice restarts the
 * application to its splash screen.
 */
package com.dalveren.app.web2;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.dialog.DialogHelper;

public final class ExitDialogListener implements DialogHelper.DialogCallback {

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {
        ShopeeApplication.restartToSplash(false, null, null);
    }
}
