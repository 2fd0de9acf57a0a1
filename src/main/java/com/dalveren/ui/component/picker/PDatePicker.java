package com.dalveren.ui.component.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A date picker of three wheels side by side, year, month (1-12) and day, kept inside the max and
 * min dates when they are set: changing the year or month narrows the months and days to match.
 */
public class PDatePicker extends LinearLayout {
    public final PYearPicker yearPicker;
    public final PMonthPicker monthPicker;
    public final PDayPicker dayPicker;
    /** The picker's style; DatePickerAdapter sets 0, the year, month and day wheels. */
    public int type;
    public long maxDate;
    public long minDate;
    public boolean maxDateSet;
    public boolean minDateSet;

    public PDatePicker(Context context) {
        this(context, null);
    }

    public PDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = new PYearPicker(context, null);
        monthPicker = new PMonthPicker(context, null);
        dayPicker = new PDayPicker(context, null);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(yearPicker, params);
        addView(monthPicker, new LayoutParams(params));
        addView(dayPicker, new LayoutParams(params));
        yearPicker.yearChangeListener = new WheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                updateRanges();
            }
        };
        monthPicker.monthChangeListener = new WheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                updateRanges();
            }
        };
    }

    public void setType(int type) {
        this.type = type;
    }

    public PYearPicker getYearPicker() {
        return yearPicker;
    }

    public void setMaxDate(long timestamp) {
        maxDate = timestamp;
        maxDateSet = true;
        dayPicker.setMaxDate(timestamp);
        updateRanges();
    }

    public void setMinDate(long timestamp) {
        minDate = timestamp;
        minDateSet = true;
        dayPicker.setMinDate(timestamp);
        updateRanges();
    }

    /** The year range follows the limits, then the months of the selected year, then its days. */
    public final void updateRanges() {
        Calendar calendar = Calendar.getInstance();
        int minYear = yearPicker.minYear;
        int maxYear = yearPicker.maxYear;
        int minMonthOfMinYear = 1;
        int maxMonthOfMaxYear = 12;
        if (minDateSet) {
            calendar.setTimeInMillis(minDate);
            minYear = calendar.get(Calendar.YEAR);
            minMonthOfMinYear = calendar.get(Calendar.MONTH) + 1;
        }
        if (maxDateSet) {
            calendar.setTimeInMillis(maxDate);
            maxYear = calendar.get(Calendar.YEAR);
            maxMonthOfMaxYear = calendar.get(Calendar.MONTH) + 1;
        }
        yearPicker.setYearRange(minYear, maxYear);
        int year = yearPicker.getSelectedYear();
        monthPicker.setMonthRange(minDateSet && year == minYear ? minMonthOfMinYear : 1,
                maxDateSet && year == maxYear ? maxMonthOfMaxYear : 12);
        dayPicker.updateDayRange(year, monthPicker.getSelectedMonth());
    }

    public int getYear() {
        return yearPicker.getSelectedYear();
    }

    public int getMonth() {
        return monthPicker.getSelectedMonth();
    }

    public int getDay() {
        return dayPicker.getSelectedDay();
    }
}
