/*
 * Turns the hour and minute chosen in the time picker into an HH:mm string for the page's
 * callback. It clears the page's open-dialog slot first so another picker can open.
 */
package com.dalveren.app.web2.addon;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.app.web2.addon.PickerBridgeAddon.PickerJSBridge;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   public final String callbackId;
   public final WebPageContainer fragment;
   public final PickerJSBridge owner;

   public TimeSetListener(PickerJSBridge owner, WebPageContainer fragment, String callbackId) {
      this.owner = owner;
      this.fragment = fragment;
      this.callbackId = callbackId;
   }

   @Override
   public final void onTimeSet(TimePicker picker, int hour, int minute) {
      this.fragment.currentDialog = null;
      StringBuilder result = new StringBuilder();
      PickerJSBridge bridge = this.owner;
      // Hour 9 and minute 5 give "09:05". The picker is created in 24-hour mode, so hours run from
      // 0 to 23.
      result.append(PickerJSBridge.padTwoDigits(bridge, hour));
      result.append(':');
      result.append(PickerJSBridge.padTwoDigits(bridge, minute));
      this.fragment.sendResult(this.callbackId, result.toString());
   }
}
