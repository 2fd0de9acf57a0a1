package com.dalveren.app.react.modules.ui.datepicker;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADatePicker in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DatePickerModuleV2Test {

    @Test
    public void theDatePickerOpensAndBackCancelsIt() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 GADatePicker.show [0, \"{}\"]"));
        assertThat(device.step("rn2 GADatePicker.show [" + tag + ", \"{\\\"initialDate\\\":1700000000,\\\"minimumDate\\\":1600000000,\\\"maximumDate\\\":1800000000}\"]"), containsString("\"Select date\""));
        assertThat(device.step("back"), containsString("promise resolved: [\"{\\\"timestamp\\\":0,\\\"cancelled\\\":true}\"]"));
    }
}
