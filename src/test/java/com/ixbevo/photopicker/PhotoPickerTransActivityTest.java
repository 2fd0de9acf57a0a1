package com.ixbevo.photopicker;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The photo picker relay with no request closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PhotoPickerTransActivityTest {

    @Test
    public void noRequestClosesTheRelay() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.ixbevo.photopicker.PhotoPickerTransActivity");
        assertThat(s0, containsString("-> start com.ixbevo.photopicker.PhotoPickerTransActivity"));
        assertThat(s0, containsString("<- finished com.ixbevo.photopicker.PhotoPickerTransActivity"));
    }
}
