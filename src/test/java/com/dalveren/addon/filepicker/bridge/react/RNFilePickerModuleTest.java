package com.dalveren.addon.filepicker.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAFilePicker as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNFilePickerModuleTest {

    @Test
    public void theSystemChooserIsAskedForTheFile() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAFilePicker.pickFile [0, \"{\\\"fileTypes\\\":[\\\"pdf\\\"],\\\"multipleSelection\\\":false}\"]"), containsString("act=android.intent.action.CHOOSER"));
    }
}
