package com.dalveren.app.sdk.chat.bizchat;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The business chat screen with its title bar. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NewBizChatActivityTest {

    @Test
    public void theChatShowsItsTitle() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.sdk.chat.bizchat.NewBizChatActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.sdk.chat.bizchat.NewBizChatActivity"));
        assertThat(s0, containsString("#title_container"));
    }
}
