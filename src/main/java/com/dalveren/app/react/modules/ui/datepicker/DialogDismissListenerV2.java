/*
 * Resolves the pending second-generation time-picker request as cancelled whenever its dialog is
 * dismissed.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import android.content.DialogInterface;

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.TimePickerResult;

public final class DialogDismissListenerV2 implements DialogInterface.OnDismissListener {

    public final PromiseCallback callback;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PromiseCallback resolver = callback;

        // Only the cancelled flag is set; no timestamp is filled in.
        TimePickerResult result = new TimePickerResult();
        result.setCancelled(true);

        resolver.resolve(result);
    }

    public DialogDismissListenerV2(PromiseCallback callback) {
        this.callback = callback;
    }
}
