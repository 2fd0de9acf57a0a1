/*
 * Handles a dialog being dismissed in one of two modes chosen by type. With type 0, the target is
 * a resolver that receives a cancelled time-picker result. With any other type, the target is a
 * PopupState whose active flag is cleared.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import android.content.DialogInterface;

import com.dalveren.app.ui.auth2.spp.PopupState;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.TimePickerResult;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int type;
    public final Object target;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The target must match the type; a mismatch makes the cast throw ClassCastException.
        if (type != 0) {
            ((PopupState) target).active = false;
            return;
        }
        PromiseResolver2 resolver = (PromiseResolver2) target;

        TimePickerResult result = new TimePickerResult();
        result.setCancelled(true);

        resolver.resolve(result);
    }

    public DialogDismissListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
