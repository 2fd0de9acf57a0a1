package com.dalveren.addon.notify.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GANotify as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNNotifyModuleTest {

    @Test
    public void anEventIsSentOnToJavaScriptAndAnEmptyRequestRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GANotify.notifyAppEvent [\"{\\\"notifyType\\\":\\\"cartUpdated\\\",\\\"sendToOtherJsContexts\\\":true}\"]"), containsString("cartUpdated"));
        assertThat(device.step("rn GANotify.notifyAppEvent [\"\"]"), containsString("Request must not be null"));
    }

    @Test
    public void anEventIsAnsweredAndOneWithoutItsTypeRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GANotify.notifyAppEvent [\"{\\\"notifyType\\\":\\\"cartUpdated\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GANotify.notifyAppEvent [\"{}\"]"), containsString("notifyType must not be null"));
    }
}
