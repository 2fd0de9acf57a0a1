package com.dalveren.livechat.addon.chat.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GACSLiveChat (the livechat plugin, set up through DynamicFeatures) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LiveChatSDKModuleTest {

    @Test
    public void theFeedbackIsShownAndAMalformedRequestIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 DynamicFeatures.initDFModules [\"{\\\"moduleNames\\\":[\\\"nfc\\\",\\\"spp_vneid\\\",\\\"livechat\\\"]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GACSLiveChat.liveChatFeedbackShow [\"{\\\"show\\\":true,\\\"url\\\":\\\"wss://chat.test/feed\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GACSLiveChat.liveChatFeedbackShow [\"not json\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"parameter invalid\\\"}\"]"));
    }
}
