/*
 * Shows a two-button popup for the v1 React dialog bridge and reports the outcome to a
 * PromiseResolver2 through respond. showDialog builds an SppDialog wired to NegativeClickListener,
 * PositiveClickListener and CancelClickListener, each of which calls back into this helper with
 * the same resolver. Every path ends in exactly one respond call per dialog shown or refused.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.modules.ui.dialog.DialogHelper;
import com.ixbevo.merge_common.dialog.SppDialog;
import com.dalveren.react.sdk.bridge.protocol.PopupData;
import com.dalveren.react.sdk.bridge.protocol.PopupResponse;

public final class MaterialDialogHelper extends DialogHelper {

  @Override
  public void showDialog(@NonNull final Activity activity, PopupData popupData, PromiseResolver2 choice) {
    // A finishing activity gets no dialog, and choice is answered as cancelled.
    if (activity.isFinishing()) {
      respond(2, choice);
      return;
    }

    SppDialog.Builder builder = new SppDialog.Builder(activity);
    builder.title = popupData.getTitle();
    builder.negativeText = popupData.getCancelText();
    builder.negativeListener = new NegativeClickListener(this, choice);
    builder.positiveText = popupData.getOkText();
    builder.positiveListener = new PositiveClickListener(this, choice);
    builder.content = popupData.getContent();
    // isAutoDismiss decides whether the dialog can be cancelled at all, and so whether
    // CancelClickListener can fire.
    builder.cancelable = popupData.isAutoDismiss();
    builder.onCancelListener = new CancelClickListener(this, choice);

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
  void onClick(DialogInterface dialogInterface, PromiseResolver2 choice) {
    // Dismiss comes first because respond only resolves the caller and leaves the dialog open.
    dialogInterface.dismiss();
    respond(0, choice);
  }

  void onPositiveClick(DialogInterface dialogInterface, PromiseResolver2 choice) {
    dialogInterface.dismiss();
    respond(1, choice);
  }

  void onCancel(PromiseResolver2 choice) {
    respond(2, choice);
  }

  public static void respond(int action, PromiseResolver2 choice) {
    // The value is always the empty string, so only action tells the caller what happened.
    PopupResponse response = new PopupResponse.Builder().action(action).value("").build();
    choice.resolve(response);
  }
}
