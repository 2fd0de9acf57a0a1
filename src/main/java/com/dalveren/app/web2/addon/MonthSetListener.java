/*
 * Turns the year and month chosen in the month picker into a year-month string for the page's
 * callback. The day the picker still reports is dropped.
 */
package com.dalveren.app.web2.addon;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.app.web2.addon.PickerBridgeAddon.PickerJSBridge;

public final class MonthSetListener implements DatePickerDialog.OnDateSetListener {
   public final String callbackId;
   public final WebPageContainer fragment;
   public final PickerJSBridge owner;

   public MonthSetListener(PickerJSBridge owner, WebPageContainer fragment, String callbackId) {
      this.owner = owner;
      this.fragment = fragment;
      this.callbackId = callbackId;
   }

   @Override
   public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
      // Clearing currentDialog first lets the page open another picker once this result is sent.
      this.fragment.currentDialog = null;
      StringBuilder result = new StringBuilder().append(year).append("-");
      PickerJSBridge bridge = this.owner;
      // Month index 11 becomes "12", and no day part is appended after it.
      result.append(PickerJSBridge.padTwoDigits(bridge, month + 1));
      this.fragment.sendResult(this.callbackId, result.toString());
   }
}
