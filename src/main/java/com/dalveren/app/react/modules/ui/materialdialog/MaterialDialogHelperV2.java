/*
 * Shows a two-button popup for the v2 React dialog bridge and reports the outcome to a
 * PromiseCallback through respond. showDialog builds an SppDialog whose negative button uses
 * DialogClickListener with type 0, while the positive button uses PositiveClickListenerV2 and
 * cancel uses CancelClickListenerV2. Each of these calls back into this helper with the same
 * callback.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.modules.ui.dialog.DialogHelper;
import com.dalveren.react.sdkv2.bridge.protocol.PopupData;
import com.dalveren.react.sdkv2.bridge.protocol.PopupResponse;
import com.ixbevo.merge_common.dialog.SppDialog;

public final class MaterialDialogHelperV2 extends DialogHelper {

  @Override
  public void showDialog(@NonNull Activity activity, PopupData popupData, PromiseCallback choice) {
    // A finishing activity gets no dialog, and choice is answered as cancelled.
    if (activity.isFinishing()) {
      respond(2, choice);
      return;
    }

    SppDialog.Builder builder = new SppDialog.Builder(activity);
    builder.title = popupData.getTitle();
    builder.negativeText = popupData.getCancelText();
    // The shared DialogClickListener with type 0 casts its owner back to this helper and calls
    // onClick, so this helper must be the one passed.
    builder.negativeListener = new DialogClickListener(0, this, choice);
    builder.positiveText = popupData.getOkText();
    builder.positiveListener = new PositiveClickListenerV2(this, choice);
    builder.content = popupData.getContent();
    // isAutoDismiss decides whether the dialog can be cancelled at all, and so whether
    // CancelClickListenerV2 can fire.
    builder.cancelable = popupData.isAutoDismiss();
    builder.onCancelListener = new CancelClickListenerV2(this, choice);

    Dialog dialog = builder.create();
    // The activity may have started finishing or been destroyed since the first check; rather than
    // showing on a dead window, the caller gets action 2, as it also does when create returns
    // null.
    if (dialog != null && !activity.isFinishing() && !activity.isDestroyed()) {
      dialog.show();
    } else {
      respond(2, choice);
    }
  }

  // action codes: 0 negative button, 1 positive button, 2 cancelled
  protected void onClick(@NonNull DialogInterface dialogInterface, PromiseCallback choice) {
    // Dismiss comes first because respond only resolves the callback and leaves the dialog open.
    dialogInterface.dismiss();
    respond(0, choice);
  }

  protected void onPositiveClick(@NonNull DialogInterface dialogInterface, PromiseCallback choice) {
    dialogInterface.dismiss();
    respond(1, choice);
  }

  protected void onCancel(PromiseCallback choice) {
    respond(2, choice);
  }

  public static void respond(int action, PromiseCallback choice) {
    // The value is always the empty string, so only action tells the caller what happened.
    PopupResponse response = new PopupResponse.Builder()
        .action(action)
        .value("")
        .build();
    choice.resolve(response);
  }
}
