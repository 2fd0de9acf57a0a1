/*
 * Shows the single-choice list built by the selector bridge and sends the chosen entry back under
 * the callback id. The dialog is recorded as the page's current one and added to its dialog list.
 * Choosing an entry or dismissing the list clears the current slot. Nothing is shown while the
 * host activity is finishing.
 */
package com.dalveren.app.web2.addon;

import android.content.DialogInterface;
import android.os.Looper;

import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.materialdialogs.MaterialDialog;
import com.dalveren.monitor.trace.Tracer;

public final class SelectorDialogRunnable implements Runnable {
   public final String callbackId;
   public final int index;
   public final String[] labels;
   public final WebPageContainer page;
   public final String[] values;

   /**
    * The bridge passes its label strings into values and its value strings into labels. So the
    * list shows labels, and the result sent back is a value.
    */
   public SelectorDialogRunnable(WebPageContainer page, String[] values, int index, String callbackId, String[] labels) {
      this.page = page;
      this.values = values;
      this.index = index;
      this.callbackId = callbackId;
      this.labels = labels;
   }

   @Override
   public final void run() {
      boolean onMainThread;
      if (Looper.getMainLooper() == Looper.myLooper()) {
         onMainThread = true;
      } else {
         onMainThread = false;
      }

      if (onMainThread) {
         Tracer.begin("run", "com/dalveren/app/web2/addon/SelectorBridgeAddon$SelectorJSBridge$1", "runnable");
      }

      WebPageContainer container = this.page;
      if (!container.hostActivity.isFinishing()) {
         MaterialDialog.Builder builder = new MaterialDialog.Builder(container.getActivity());
         builder.items(this.values);
         builder.selectedIndex = this.index;
         builder.listCallback = null;
         builder.singleChoiceCallback = new MaterialDialog.SingleChoiceCallback() {
            @Override
            public final void onSelection(int position) {
               SelectorDialogRunnable.this.page.currentDialog = null;
               // The position indexes the shown list, which has the same length as labels, so
               // picking the second item returns the second value.
               SelectorDialogRunnable.this.page.sendResult(SelectorDialogRunnable.this.callbackId, SelectorDialogRunnable.this.labels[position]);
            }
         };
         builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
               SelectorDialogRunnable.this.page.currentDialog = null;
            }
         };
         MaterialDialog dialog = builder.show();
         SelectorDialogRunnable.this.page.dialogs.add(dialog);
         // The selector bridge checks currentDialog before posting, so this blocks further
         // selectors until a choice or a dismissal clears it.
         SelectorDialogRunnable.this.page.currentDialog = dialog;
      }

      if (onMainThread) {
         Tracer.end("run", "com/dalveren/app/web2/addon/SelectorBridgeAddon$SelectorJSBridge$1", "runnable");
      }

   }
}
