package com.dalveren.ui.component.picker;

/**
 * The day wheel's listener: the day turned to becomes the picker's selected day.
 */
public final class DayWheelChangeListener implements WheelPicker.OnWheelChangeListener<Integer> {
    public final PDayPicker picker;

    public DayWheelChangeListener(PDayPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onWheelSelected(Integer item, int position) {
        picker.selectedDay = item;
    }
}
