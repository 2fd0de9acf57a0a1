package com.dalveren.ui.component.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The month wheel of PDatePicker: months minMonth..maxMonth (1-12 until a date limit narrows them,
 * shown with two digits), this month selected at first.
 */
public class PMonthPicker extends WheelPicker<Integer> {
    public int minMonth;
    public int maxMonth;
    public int selectedMonth;
    public WheelPicker.OnWheelChangeListener<Integer> monthChangeListener;

    public PMonthPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setItemMaximumWidthText("00");
        NumberFormat dataFormat = NumberFormat.getNumberInstance();
        dataFormat.setMinimumIntegerDigits(2);
        setDataFormat(dataFormat);
        setMonthRange(1, 12);
        setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1, false);
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                selectedMonth = item;
                if (monthChangeListener != null) {
                    monthChangeListener.onWheelSelected(item, position);
                }
            }
        });
    }

    /** Lists the months minMonth..maxMonth (1-based) and keeps the selection inside them. */
    public void setMonthRange(int minMonth, int maxMonth) {
        this.minMonth = minMonth;
        this.maxMonth = maxMonth;
        List<Integer> list = new ArrayList<>();
        for (int i = minMonth; i <= maxMonth; i++) {
            list.add(i);
        }
        setDataList(list);
        setSelectedMonth(Math.max(minMonth, Math.min(selectedMonth, maxMonth)), false);
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(int month, boolean animated) {
        selectedMonth = month;
        setSelectedItemPosition(month - minMonth, animated);
    }
}
