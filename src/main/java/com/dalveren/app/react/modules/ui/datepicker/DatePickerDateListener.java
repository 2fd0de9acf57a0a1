/*
 * Turns the date chosen in a DatePicker into a millisecond timestamp and resolves the pending
 * request with it.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import android.widget.DatePicker;

import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DatePickerResult;

import java.util.Calendar;

public final class DatePickerDateListener implements DatePicker.OnDateChangedListener {

    public final PromiseResolver2 callback;

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        PromiseResolver2 resolver = this.callback;
        Calendar cal = Calendar.getInstance();

        // The month is zero-based (0 is January), and hour, minute and second are zeroed in the
        // default time zone. Calendar.set leaves MILLISECOND as it was from getInstance, so the
        // timestamp keeps the current clock's milliseconds.
        cal.set(year, month, dayOfMonth, 0, 0, 0);

        DatePickerResult result = new DatePickerResult();
        result.setTimestamp(cal.getTimeInMillis());

        resolver.resolve(result);
    }

    public DatePickerDateListener(PromiseResolver2 callback) {
        this.callback = callback;
    }
}
