package com.dalveren.livechat.chatcore.view;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The live chat proxy opens. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ProxyActivityTest {

    @Test
    public void theProxyOpens() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.livechat.chatcore.view.ProxyActivity");
        assertThat(s0, containsString("-> start com.dalveren.livechat.chatcore.view.ProxyActivity"));
        assertThat(s0, containsString("now on com.dalveren.livechat.chatcore.view.ProxyActivity"));
    }

    @Test
    public void backOnTheCloseConfirmationClosesTheProxy() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.livechat.chatcore.view.ProxyActivity KEY_JUMP_DES=2");
        assertThat(s0, containsString("dialog com.dalveren.materialdialogs.MaterialDialog"));
        String s1 = device.step("back");
        assertThat(s1, containsString("<- finished com.dalveren.livechat.chatcore.view.ProxyActivity"));
    }
}
