package com.dalveren.sz.log;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The error info screen; Close ends it. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ErrorInfoActivityTest {

    @Test
    public void closeEndsTheErrorInfo() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.sz.log.ErrorInfoActivity");
        assertThat(s0, containsString("-> start com.dalveren.sz.log.ErrorInfoActivity"));
        assertThat(s0, containsString("#close_id \"Close\""));

        String s1 = device.step("tap close_id");
        assertThat(s1, containsString("<- finished com.dalveren.sz.log.ErrorInfoActivity"));
    }
}
