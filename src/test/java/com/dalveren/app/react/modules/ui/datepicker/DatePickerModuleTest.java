package com.dalveren.app.react.modules.ui.datepicker;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADatePicker in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DatePickerModuleTest {

    @Test
    public void submitWaitsForAChangedDateAndCancelResolvesCancelled() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GADatePicker.show [0, \"{\\\"initialDate\\\":1700000000,\\\"minimumDate\\\":1600000000,\\\"maximumDate\\\":1800000000}\"]"), containsString("\"Select date\""));
        // the picker keeps Submit disabled until its date is changed
        assertThat(device.step("tap Submit"), containsString("not tapped, as it is disabled: MDButton \"Submit\""));
        assertThat(device.step("tap Cancel"), containsString("promise resolved: [\"{\\\"timestamp\\\":0,\\\"cancelled\\\":true"));
    }
}
