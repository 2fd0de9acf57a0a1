package com.dalveren.app.react.modules.ui.datepicker;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * GADatePicker in the fork's V2 instance: a date and a time changed in the picker, then Submit. The graphics are
 * the start's (AppHost's native runtime), with which the month picker shows the month names ("Jun") that are typed.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatePickerModuleV2Test {

    @Test
    public void submitResolvesThePickedDaysLocalMidnight() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 GADatePicker.show [0, \"{}\"]"));
        device.step("rn2 GADatePicker.show [" + tag + ", \"{\\\"initialDate\\\":1750000000,\\\"minimumDate\\\":1600000000,\\\"maximumDate\\\":1800000000}\"]");
        device.step("type month/numberpicker_input Aug");
        device.step("done");
        device.step("type day/numberpicker_input 3");
        device.step("done");
        Calendar midnight = Calendar.getInstance();
        midnight.clear();
        midnight.set(2025, Calendar.AUGUST, 3);
        // the app's Calendar keeps the milliseconds of now
        assertThat(device.step("tap Submit"), containsString("promise resolved: [\"{\\\"timestamp\\\":" + midnight.getTimeInMillis() / 1000));
    }

    @Test
    public void submitResolvesTodayAtThePickedTime() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 GADatePicker.show [0, \"{}\"]"));
        device.step("rn2 GADatePicker.showTimePicker [" + tag + ", \"{\\\"initialTime\\\":1750000000,\\\"timeFormat\\\":1}\"]");
        device.step("tap toggle_mode");
        device.step("type input_hour 09");
        device.step("type input_minute 45");
        device.step("done");
        String submitted = device.step("tap Submit");
        long timestamp = Long.parseLong(submitted.replaceAll("(?s).*promise resolved: \\[\"\\{\\\\\"timestamp\\\\\":(\\d+).*", "$1"));
        assertThat(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp)), is(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:45"));
    }

    @Test
    public void anEmptyOptionResolvesWithAnError() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 GADatePicker.show [0, \"{}\"]"));
        assertThat(device.step("rn2 GADatePicker.show [" + tag + ", \"\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"invalid option\\\"}\"]"));
    }
}
