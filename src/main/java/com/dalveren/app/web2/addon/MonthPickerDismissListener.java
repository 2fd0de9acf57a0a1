package com.dalveren.app.web2.addon;

import android.content.DialogInterface;

import com.dalveren.app.web2.WebPageContainer;

/**
 * Frees the page for the next picker when the month picker closes; a dismissal sends no result.
 */
public final class MonthPickerDismissListener implements DialogInterface.OnDismissListener {
   public final WebPageContainer page;

   public MonthPickerDismissListener(WebPageContainer page) {
      this.page = page;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.page.currentDialog = null;
   }
}
