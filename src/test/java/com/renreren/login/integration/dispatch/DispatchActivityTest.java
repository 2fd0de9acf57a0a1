package com.renreren.login.integration.dispatch;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The integration dispatch screen, as a link opens it, with no link. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DispatchActivityTest {

    @Test
    public void theDispatchOpensWithNoLink() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.renreren.login.integration.dispatch.DispatchActivity");
        assertThat(s0, containsString("-> start com.renreren.login.integration.dispatch.DispatchActivity"));
        assertThat(s0, containsString("now on com.renreren.login.integration.dispatch.DispatchActivity"));
    }
}
