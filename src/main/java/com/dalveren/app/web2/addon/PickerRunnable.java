/*
 * Builds and shows the date, month or time picker for one bridge request, seeded from the request
 * value or else the current time. It acts only when the page exists and has no open dialog. It
 * then records the new dialog as the page's current one and in its dialog list, and hands the
 * choice to the matching set listener. Trace markers wrap the work only on the main looper.
 */
package com.dalveren.app.web2.addon;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.beeasy.toppay.R;
import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.app.web2.addon.PickerBridgeAddon.PickerJSBridge;
import com.dalveren.monitor.trace.Tracer;

import java.util.Calendar;

public final class PickerRunnable implements Runnable {
   public final String callbackId;
   // 0 = date, 1 = month, 2 = time
   public final int mode;
   public final PickerJSBridge owner;
   public final String value;

   public PickerRunnable(PickerJSBridge owner, String callbackId, String value, int mode) {
      this.owner = owner;
      this.callbackId = callbackId;
      this.value = value;
      this.mode = mode;
   }

   @Override
   public final void run() {
      boolean onMainThread;
      // Computed once, so the end marker is written exactly when the begin marker was, even on the
      // skipped path.
      if (Looper.getMainLooper() == Looper.myLooper()) {
         onMainThread = true;
      } else {
         onMainThread = false;
      }

      if (onMainThread) {
         Tracer.begin("run", "com/dalveren/app/web2/addon/PickerBridgeAddon$PickerJSBridge$7", "runnable");
      }

      pickerBlock: {
         PickerJSBridge bridge = this.owner;
         String callbackId = this.callbackId;
         String value = this.value;
         int mode = this.mode;
         WebPageContainer page = (WebPageContainer)bridge.addon.b;
         // A dialog already open blocks a second picker, and the request is then dropped without
         // any result.
         if (page != null && page.currentDialog == null) {
            // Defaults come from the current time, using the Calendar field numbers for YEAR,
            // MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(1);
            int month = calendar.get(2);
            int day = calendar.get(5);
            int hour = calendar.get(11);
            int minute = calendar.get(12);
            // Both splits run on the same value whatever the mode, and a part that fails to parse
            // keeps its default. A time like "09:30" gives the single date part "09:30", which
            // fails as a year, so the date defaults stay. A dashed date likewise fails as an hour,
            // so the time defaults stay.
            String[] dateParts = value.split("-");
            if (dateParts.length >= 1) {
               String part = dateParts[0];

               try {
                  year = Integer.parseInt(part);
               } catch (Exception ignored) {
                  ;
               }
            }

            // The month part is read as 1 to 12 and shifted down by one, so "03" gives index 2,
            // and "0" stays at 0 rather than becoming -1.
            if (dateParts.length >= 2) {
               String part = dateParts[1];

               try {
                  month = Integer.parseInt(part);
               } catch (Exception ignored) {
                  ;
               }

               // Calendar months are zero-based.
               month = Math.max(0, month - 1);
            }

            if (dateParts.length >= 3) {
               String part = dateParts[2];

               try {
                  day = Integer.parseInt(part);
               } catch (Exception ignored) {
                  ;
               }
            }

            String[] timeParts = value.split(":");
            if (timeParts.length >= 1) {
               String part = timeParts[0];

               try {
                  hour = Integer.parseInt(part);
               } catch (Exception ignored) {
                  ;
               }
            }

            if (timeParts.length >= 2) {
               String part = timeParts[1];

               try {
                  minute = Integer.parseInt(part);
               } catch (Exception ignored) {
                  ;
               }
            }

            // Mode 2 builds a 24-hour time picker, and TimeSetListener formats its result.
            if (mode == 2) {
               TimeSetListener listener = new TimeSetListener(bridge, page, callbackId);
               TimePickerDialog dialog = new TimePickerDialog(bridge.addon.a(), listener, hour, minute, true);
               dialog.setOnDismissListener(new TimePickerDismissListener(page));
               // While the activity is finishing, the built dialog is neither shown nor recorded
               // as current.
               if (page.hostActivity.isFinishing()) {
                  break pickerBlock;
               }

               // Recording it as currentDialog makes the check above reject later requests until
               // it is cleared.
               page.currentDialog = dialog;
               page.dialogs.add(dialog);
               dialog.show();
            } else if (mode == 1) {
               MonthSetListener listener = new MonthSetListener(bridge, page, callbackId);
               DatePickerDialog dialog = new DatePickerDialog(bridge.addon.a(), R.style.SpinnerDateDialogTheme, listener, year, month, day);

               // Hide the day column so only month and year can be picked.
               try {
                  // The day column is looked up by the platform id name "day". A zero id, a
                  // missing view or any exception just leaves the column visible.
                  int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
                  if (dayId != 0) {
                     View dayView = dialog.getDatePicker().findViewById(dayId);
                     if (dayView != null) {
                        dayView.setVisibility(View.GONE);
                     }
                  }
               } catch (Exception ignored) {
                  ;
               }

               dialog.setOnDismissListener(new MonthPickerDismissListener(page));
               if (page.hostActivity.isFinishing()) {
                  break pickerBlock;
               }

               page.currentDialog = dialog;
               dialog.show();
               page.dialogs.add(dialog);
            } else {
               // Any mode other than 1 or 2, including 0, falls back to the plain date picker.
               Dialog dialog = new DatePickerDialog(bridge.addon.a(), new DateSetListener(bridge, page, callbackId), year, month, day);
               dialog.setOnDismissListener(new DatePickerDismissListener(page));
               if (page.hostActivity.isFinishing()) {
                  break pickerBlock;
               }

               page.currentDialog = dialog;
               dialog.show();
               page.dialogs.add(dialog);
            }
         }
      }

      if (onMainThread) {
         Tracer.end("run", "com/dalveren/app/web2/addon/PickerBridgeAddon$PickerJSBridge$7", "runnable");
      }

   }
}
