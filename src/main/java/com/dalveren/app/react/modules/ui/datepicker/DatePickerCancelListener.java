/*
 * Settles a date-picker request as cancelled when the dialog's negative button is pressed, by
 * resolving the stored resolver with a result whose cancelled flag is set.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import com.dalveren.materialdialogs.MaterialDialog;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DatePickerResult;

public final class DatePickerCancelListener extends MaterialDialog.ButtonCallback {

    public final PromiseResolver2 callback;

    @Override
    public void onNegative(MaterialDialog dialog) {
        DatePickerResult result = new DatePickerResult();
        result.setCancelled(true);

        // No timestamp is set, so the cancelled flag is what tells this outcome apart from a
        // picked date.
        callback.resolve(result);
    }

    public DatePickerCancelListener(PromiseResolver2 callback) {
        super();
        this.callback = callback;
    }
}
