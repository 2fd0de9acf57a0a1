/*
 * Settles a second-generation date-picker request as cancelled when the dialog's negative button
 * is pressed, by resolving the stored callback with a cancelled result.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import com.dalveren.materialdialogs.MaterialDialog;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DatePickerResult;

public final class DatePickerCancelListenerV2 extends MaterialDialog.ButtonCallback {

    public final PromiseCallback callback;

    @Override
    public void onNegative(MaterialDialog dialog) {
        DatePickerResult result = new DatePickerResult();
        result.setCancelled(true);

        // Only the cancelled flag is filled in; the result carries no timestamp.
        callback.resolve(result);
    }

    public DatePickerCancelListenerV2(PromiseCallback callback) {
        super();
        this.callback = callback;
    }
}
