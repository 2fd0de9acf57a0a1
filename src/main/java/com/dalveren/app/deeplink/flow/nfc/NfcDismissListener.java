/*
 * Dialog dismiss listener that only writes a log line under the NFCStickerHelper tag and changes
 * no state.
 */
package com.dalveren.app.deeplink.flow.nfc;

import android.content.DialogInterface;

import com.dalveren.sz.picuploadsdk.Logger2;

public final class NfcDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Logger2.info("NFCStickerHelper", "user cancel NFC no support popup!");
    }
}
