package com.dalveren.app.ui.auth2.otp.spp.verify;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The verification method choice: the channel list and confirm. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SppSelectVerificationActivity_Test {

    @Test
    public void theChoiceShowsTheChannels() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.otp.spp.verify.SppSelectVerificationActivity_");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.otp.spp.verify.SppSelectVerificationActivity_"));
        assertThat(s0, containsString("RecyclerView #rvChannelMethods"));
        assertThat(s0, containsString("#tvConfirm"));
    }
}
