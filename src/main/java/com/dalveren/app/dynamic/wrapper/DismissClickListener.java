/*
 * Dialog button listener that closes the dialog when any of its buttons is pressed.
 */
package com.dalveren.app.dynamic.wrapper;

import android.content.DialogInterface;

/** @noinspection ALL*/
public final class DismissClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
