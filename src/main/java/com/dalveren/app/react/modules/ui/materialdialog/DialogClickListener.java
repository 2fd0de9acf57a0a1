/*
 * Dispatches a dialog button click by type: 0 goes to MaterialDialogHelperV2.onClick, which
 * answers with action 0, and every other value goes to ReactNfcHceModule.onCancelClicked along
 * with the button index.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import android.content.DialogInterface;

import com.dalveren.nfc.hce.bridge.ReactNfcHceModule;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

public final class DialogClickListener implements DialogInterface.OnClickListener {

  /**
   * owner and payload are untyped, so their runtime types must match type or the casts in onClick
   * throw ClassCastException; for example type 0 needs a MaterialDialogHelperV2 and a
   * PromiseCallback.
   */
  public final Object owner;
  public final Object payload;
  public final int type;

  public DialogClickListener(int type, Object owner, Object payload) {
    this.type = type;
    this.owner = owner;
    this.payload = payload;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    switch (type) {
      case 0:
        ((MaterialDialogHelperV2) owner).onClick(dialogInterface, (PromiseCallback) payload);
        break;
      default:
        ReactNfcHceModule.onCancelClicked((ReactNfcHceModule) owner,
            (PromiseResolver2) payload, dialogInterface, i);
        break;
    }
  }
}
