package com.dalveren.app.react.modules.app.QALogin;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** QALogin in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class QALoginModuleV2Test {

    @Test
    public void aLoginIsSentWithoutAThrow() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn2 QALogin.login [\"qa-user\", \"pw-1\"]");
        assertThat(out, containsString("-> com.dalveren.app.react.modules.app.QALogin.QALoginModuleV2.login [\"qa-user\",\"pw-1\"]"));
        assertThat(out, org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
    }
}
