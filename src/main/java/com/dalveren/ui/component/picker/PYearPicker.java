package com.dalveren.ui.component.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The year wheel of PDatePicker: years minYear..maxYear (100 years back to 100 ahead of now until
 * a date limit narrows them), this year selected at first.
 */
public class PYearPicker extends WheelPicker<Integer> {
    public int minYear;
    public int maxYear;
    public int selectedYear;
    public WheelPicker.OnWheelChangeListener<Integer> yearChangeListener;

    public PYearPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setItemMaximumWidthText("0000");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setYearRange(year - 100, year + 100);
        setSelectedYear(year, false);
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                selectedYear = item;
                if (yearChangeListener != null) {
                    yearChangeListener.onWheelSelected(item, position);
                }
            }
        });
    }

    /** Lists the years minYear..maxYear and keeps the selection inside them. */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        List<Integer> list = new ArrayList<>();
        for (int i = minYear; i <= maxYear; i++) {
            list.add(i);
        }
        setDataList(list);
        setSelectedYear(Math.max(minYear, Math.min(selectedYear, maxYear)), false);
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(int year) {
        setSelectedYear(year, true);
    }

    public void setSelectedYear(int year, boolean animated) {
        selectedYear = year;
        setSelectedItemPosition(year - minYear, animated);
    }
}
