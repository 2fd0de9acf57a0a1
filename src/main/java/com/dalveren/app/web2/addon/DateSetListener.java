/*
 * Turns a date chosen in the plain date picker into a year-month-day string joined by dashes and
 * sends it to the page under the caller's callback id. Before sending, it clears the page's
 * open-dialog slot so another picker can open.
 */
package com.dalveren.app.web2.addon;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.app.web2.addon.PickerBridgeAddon.PickerJSBridge;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
   public final String callbackId;
   public final WebPageContainer fragment;
   public final PickerJSBridge owner;

   public DateSetListener(PickerJSBridge owner, WebPageContainer fragment, String callbackId) {
      this.owner = owner;
      this.fragment = fragment;
      this.callbackId = callbackId;
   }

   @Override
   public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
      this.fragment.currentDialog = null;
      StringBuilder result = new StringBuilder().append(year).append("-");
      PickerJSBridge bridge = this.owner;
      // DatePicker months are zero-based, so month index 2 becomes 3 here and is padded to "03".
      result.append(PickerJSBridge.padTwoDigits(bridge, month + 1));
      result.append('-');
      result.append(PickerJSBridge.padTwoDigits(bridge, dayOfMonth));
      this.fragment.sendResult(this.callbackId, result.toString());
   }
}
