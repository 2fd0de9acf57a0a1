/*
 * Shows native date and time dialogs for the first-generation bridge and wires their outcomes back
 * to the request's resolver. The date dialog gets a listener that resolves with a day-start
 * timestamp and a negative-button listener that resolves as cancelled. The time dialog gets a
 * time-set listener and a dismiss listener in resolver mode. When the activity is finishing,
 * nothing is shown and the resolver is left untouched.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import android.app.Activity;

import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.modules.ui.datepicker.BaseDatePickerHelper;
import com.dalveren.react.sdk.bridge.protocol.DatePickerOption;
import com.dalveren.react.sdk.bridge.protocol.DatePickerResult;
import com.dalveren.react.sdk.bridge.protocol.TimePickerOption;
import com.dalveren.react.sdk.bridge.protocol.TimePickerResult;

public final class DatePickerHelper extends BaseDatePickerHelper {

    @Override
    public void showDatePicker(Activity act, DatePickerOption option, PromiseResolver2<DatePickerResult> callback) {
        if (!act.isFinishing()) {
            DialogHelper.showDatePickerDialog(act, option.getTimestamp(), option.getMinDate(), option.getMaxDate(), option.isHideDay(), new DatePickerDateListener(callback), new DatePickerCancelListener(callback));
        }
    }

    @Override
    public void showTimePickerDialog(Activity act, TimePickerOption option, PromiseResolver2<TimePickerResult> callback) {
        if (!act.isFinishing()) {
            boolean isMilitaryTime;

            // Only time format 1 turns on the military-time flag; every other value leaves it off.
            if (option.getTimeFormat() == 1) {
                isMilitaryTime = true;
            } else {
                isMilitaryTime = false;
            }

            // Type 0 makes DialogDismissListener treat the resolver as its target and resolve it
            // as cancelled when the dialog is dismissed.
            DialogHelper.showTimePickerDialog(act, option.getTimestamp(), isMilitaryTime, option.getMinuteInterval(), new TimePickerListener(callback), new DialogDismissListener(callback, 0));
        }
    }
}
