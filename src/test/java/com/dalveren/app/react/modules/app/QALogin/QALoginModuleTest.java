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

/** QALogin in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class QALoginModuleTest {

    @Test
    public void aLoginIsSentWithoutAThrow() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn QALogin.login [\"qa-user\", \"pw-1\"]");
        assertThat(out, containsString("-> com.dalveren.app.react.modules.app.QALogin.QALoginModule.login [\"qa-user\",\"pw-1\"]"));
        assertThat(out, org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
    }
}
