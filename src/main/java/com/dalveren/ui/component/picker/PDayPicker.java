/*
 * Shows the days of a month as two-digit wheel items and tracks the selected day. It starts with
 * every day of the current month and today selected. updateDayRange rebuilds the list for a chosen
 * year and month, trims the start to the minimum date's day and the end to the maximum date's day
 * when that month matches, and clamps the selection into the new range. selectDay turns a day into
 * a list position by subtracting minDay, so the data list must always run without gaps from minDay
 * to maxDay.
 */
package com.dalveren.ui.component.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PDayPicker extends WheelPicker<Integer> {

    public interface OnDaySelectedListener {
    }

    /**
     * minDay and maxDay are the inclusive bounds of the current data list. selectedDay is a day
     * number, not a list position.
     */
    public int minDay;
    public int maxDay;
    public int selectedDay;
    public long maxDate;
    public long minDate;
    /**
     * maxDateSet makes updateDayRange ignore maxDate until setMaxDate has run. minDate has no such
     * flag.
     */
    public boolean maxDateSet;
    public OnDaySelectedListener daySelectedListener;

    public PDayPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Sizes the items for two characters, which matches the two minimum integer digits below,
        // so 7 shows as 07.
        setItemMaximumWidthText("00");
        NumberFormat dataFormat = NumberFormat.getNumberInstance();
        dataFormat.setMinimumIntegerDigits(2);
        setDataFormat(dataFormat);
        minDay = 1;
        maxDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> list = new ArrayList<>();
        for (int i = minDay; i <= maxDay; i++) {
            list.add(i);
        }
        setDataList(list);
        selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        selectDay(selectedDay, false);
        setOnWheelChangeListener(new DayWheelChangeListener(this));
    }

    @Override
    public final String formatItem(int position) {
        return getDataFormat().format(getDataList().get(position));
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setMaxDate(long timestamp) {
        this.maxDate = timestamp;
        this.maxDateSet = true;
    }

    public void setMinDate(long timestamp) {
        this.minDate = timestamp;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.daySelectedListener = listener;
    }

    public void setSelectedDay(int selectedDay) {
        selectDay(selectedDay, true);
    }

    public void setSelectedDay(int selectedDay, boolean animated) {
        selectDay(selectedDay, animated);
    }

    public final void updateDayRange(int selectedYear, int selectedMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(maxDate);
        int maxYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to compare with the one-based
        // selectedMonth. The set call below subtracts it again.
        int maxMonth = calendar.get(Calendar.MONTH) + 1;
        int maxMonthDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (maxDateSet && maxYear == selectedYear && maxMonth == selectedMonth) {
            maxDay = maxMonthDay;
        } else {
            // Setting day 1 keeps the calendar from rolling into the next month before the month's
            // real maximum is read. For example, selectedMonth 2 gives 29 in a leap year and 28
            // otherwise.
            calendar.set(selectedYear, selectedMonth - 1, 1);
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        calendar.setTimeInMillis(minDate);
        int minYear = calendar.get(Calendar.YEAR);
        int minMonth = calendar.get(Calendar.MONTH) + 1;
        int minMonthDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (minYear == selectedYear && minMonth == selectedMonth) {
            minDay = minMonthDay;
        } else {
            minDay = 1;
        }

        List<Integer> list = new ArrayList<>();
        for (int i = minDay; i <= maxDay; i++) {
            list.add(i);
        }

        setDataList(list);

        // Clamps the old selection into the new range, so day 31 becomes 30 after a switch to a
        // 30-day month. A day already in range is selected again because its position moves when
        // minDay changes.
        if (selectedDay < minDay) {
            selectDay(minDay, false);
        } else if (selectedDay > maxDay) {
            selectDay(maxDay, false);
        } else {
            selectDay(selectedDay, false);
        }
    }

    public final void selectDay(int day, boolean animated) {
        // For example, minDay 5 and day 7 give position 2.
        int dayPosition = day - minDay;
        setSelectedItemPosition(dayPosition, animated);
        selectedDay = day;
    }
}
