/*
 * Shows native date and time dialogs for the second-generation bridge and routes each outcome to
 * the request's callback. Date dialogs resolve with a day-start timestamp from the date listener,
 * or resolve as cancelled from the negative button. Time dialogs resolve with today's date at the
 * chosen time, or resolve as cancelled when dismissed. A finishing activity gets no dialog, and
 * the callback is not resolved.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import android.app.Activity;

import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.modules.ui.datepicker.BaseDatePickerHelper;
import com.dalveren.react.sdkv2.bridge.protocol.DatePickerOption;
import com.dalveren.react.sdkv2.bridge.protocol.DatePickerResult;
import com.dalveren.react.sdkv2.bridge.protocol.TimePickerOption;
import com.dalveren.react.sdkv2.bridge.protocol.TimePickerResult;

public final class DatePickerHelperV2 extends BaseDatePickerHelper {

    @Override
    public void showDatePicker(Activity act, DatePickerOption option, PromiseCallback<DatePickerResult> callback) {
        if (!act.isFinishing()) {
            DialogHelper.showDatePickerDialog(act, option.getTimestamp(), option.getMinDate(), option.getMaxDate(), option.isHideDay(), new DatePickerDateListenerV2(callback), new DatePickerCancelListenerV2(callback));
        }
    }

    @Override
    public void showTimePickerDialog(Activity act, TimePickerOption option, PromiseCallback<TimePickerResult> callback) {
        if (!act.isFinishing()) {
            boolean isMilitaryTime;

            // The military-time flag is true only for time format 1.
            if (option.getTimeFormat() == 1) {
                isMilitaryTime = true;
            } else {
                isMilitaryTime = false;
            }

            // DialogDismissListenerV2 has no mode switch; it always resolves this callback as
            // cancelled when the dialog is dismissed.
            DialogHelper.showTimePickerDialog(act, option.getTimestamp(), isMilitaryTime, option.getMinuteInterval(), new TimePickerListenerV2(callback), new DialogDismissListenerV2(callback));
        }
    }
}
