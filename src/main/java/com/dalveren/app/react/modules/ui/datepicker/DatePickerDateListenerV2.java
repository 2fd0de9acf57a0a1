/*
 * Turns the date chosen in a DatePicker into a millisecond timestamp and resolves the pending
 * second-generation request with it.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import android.widget.DatePicker;

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DatePickerResult;

import java.util.Calendar;

public final class DatePickerDateListenerV2 implements DatePicker.OnDateChangedListener {

    public final PromiseCallback callback;

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        PromiseCallback resolver = this.callback;
        Calendar cal = Calendar.getInstance();

        // The month is zero-based, and hour, minute and second become zero in the default time
        // zone. MILLISECOND is not reset, so it keeps the value captured by getInstance.
        cal.set(year, month, dayOfMonth, 0, 0, 0);

        DatePickerResult result = new DatePickerResult();
        result.setTimestamp(cal.getTimeInMillis());

        resolver.resolve(result);
    }

    public DatePickerDateListenerV2(PromiseCallback callback) {
        this.callback = callback;
    }
}
