package com.dalveren.app.react.modules.ui.datepicker;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * GADatePicker in the app's classic instance: a date and a time changed in the picker, then Submit. The graphics are
 * the start's (AppHost's native runtime), with which the month picker shows the month names ("Jun") that are typed.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatePickerModuleTest {

    @Test
    public void submitResolvesThePickedDaysLocalMidnight() {
        Device device = new Device();
        device.launch();

        device.step("rn GADatePicker.show [0, \"{\\\"initialDate\\\":1750000000,\\\"minimumDate\\\":1600000000,\\\"maximumDate\\\":1800000000}\"]");
        device.step("type day/numberpicker_input 16");
        device.step("done");
        device.step("type month/numberpicker_input Jul");
        device.step("done");
        Calendar midnight = Calendar.getInstance();
        midnight.clear();
        midnight.set(2025, Calendar.JULY, 16);
        // the app's Calendar keeps the milliseconds of now
        assertThat(device.step("tap Submit"), containsString("promise resolved: [\"{\\\"timestamp\\\":" + midnight.getTimeInMillis() / 1000));
    }

    @Test
    public void submitResolvesTodayAtThePickedTime() {
        Device device = new Device();
        device.launch();

        device.step("rn GADatePicker.showTimePicker [0, \"{\\\"initialTime\\\":1750000000,\\\"timeFormat\\\":1}\"]");
        device.step("tap toggle_mode");
        device.step("type input_hour 18");
        device.step("type input_minute 05");
        device.step("done");
        String submitted = device.step("tap Submit");
        long timestamp = Long.parseLong(submitted.replaceAll("(?s).*promise resolved: \\[\"\\{\\\\\"timestamp\\\\\":(\\d+).*", "$1"));
        assertThat(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp)), is(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 18:05"));
    }
}
