package com.dalveren.app.ui.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * A time picker whose minutes go in steps of the interval: the picked minute is read back rounded
 * down to a multiple of it (an interval of 15 turns 07:44 into 07:30).
 */
// The picker calls the platform TimePicker's Integer hour/minute accessors, which API 21 has.
@SuppressWarnings("deprecation")
public class IntervalTimePicker extends FrameLayout {
	private final TimePicker timePicker;
	private int interval = 1;

	public IntervalTimePicker(Context context) {
		super(context);
		timePicker = new TimePicker(context);
		addView(timePicker);
	}

	public TimePicker getTimePicker() {
		return timePicker;
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}

	/** Minutes between two selectable times; values below 1 count as 1. */
	public void setInterval(int minuteInterval) {
		interval = Math.max(1, minuteInterval);
	}

	public void setCurrentHour(int hour) {
		timePicker.setCurrentHour(hour);
	}

	public void setCurrentMinute(int minute) {
		timePicker.setCurrentMinute(minute);
	}

	public int getCurrentHour() {
		return timePicker.getCurrentHour();
	}

	public int getCurrentMinute() {
		int minute = timePicker.getCurrentMinute();
		return minute - minute % interval;
	}

	public void setOnTimeChangedListener(TimePicker.OnTimeChangedListener listener) {
		timePicker.setOnTimeChangedListener(listener);
	}
}
