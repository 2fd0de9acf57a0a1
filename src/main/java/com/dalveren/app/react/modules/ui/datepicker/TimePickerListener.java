/*
 * Turns a time chosen in a TimePickerDialog into a millisecond timestamp on the current date and
 * resolves the pending request with it.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.TimePickerResult;

import java.util.Calendar;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

    public final PromiseResolver2 callback;


    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        PromiseResolver2 resolver = this.callback;
        Calendar cal = Calendar.getInstance();

        // Only hour of day (0–23) and minute are replaced. The date, second and millisecond stay
        // as getInstance captured them in the default time zone, so picking 14:05 at 09:30:12
        // gives today at 14:05:12.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        TimePickerResult result = new TimePickerResult();
        result.setTimestamp(cal.getTimeInMillis());

        resolver.resolve(result);
    }

    public TimePickerListener(PromiseResolver2 callback) {
        this.callback = callback;
    }
}
